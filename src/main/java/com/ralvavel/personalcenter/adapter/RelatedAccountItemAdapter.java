/*
 * Shows a fixed list of four linked-account rows (phone, QQ, WeChat, Weibo) and runs the bind and
 * unbind actions behind each row's button. getView reads the shared static UserCenter.userInfo,
 * fills the row and records a per-row state in the public fields bindPhoneBtn, qqstate, wxstate
 * and wbstate. A click on a row's button is routed by position, and the toggle methods read that
 * recorded state to choose between binding and unbinding. Binding starts ThirdBindActivity or a
 * WXUtil login, while unbinding goes through cancleBind, which confirms, posts to the unbind URL
 * and refreshes the list. The context must be an Activity, because the WeChat and unbind paths
 * cast it.
 */
package com.ralvavel.personalcenter.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvavel.netframework.OkHttpUtils;
import com.ralvavel.netframework.callback.JsonCallback;
import com.ralvavel.personalcenter.Jsonsolver.PersonalCenterJsonUtils;
import com.ralvavel.personalcenter.activity.ThirdBindActivity;
import com.ralvavel.personalcenter.dialog.BindSettingDialog;
import com.ralvavel.personalcenter.dialog.BindTelephoneDialog;
import com.ralvavel.personalcenter.dialog.BindTelephoneFirstDialog;
import com.ralvavel.personalcenter.dialog.CancelBindDialog;
import com.ralvavel.usercenter.PlatmInfo;
import com.ralvavel.usercenter.Url;
import com.ralvavel.usercenter.UserCenter;
import com.ralvavel.usercenter.entity.UserInfo;
import com.ralvavel.usercenter.interfaces.BindThirdListener;
import com.ralvavel.usercenter.jsonresolver.UserCenterParams;
import com.ralvavel.usercenter.service.StatusUtil;
import com.ralvavel.usercenter.thridplugin.wbplugin.listener.StateListener;
import com.ralvavel.usercenter.thridplugin.wxplugin.WXUtil;
import com.ralvavel.usercenter.utils.L;
import com.ralvavel.usercenter.utils.MResource;
import com.ralvavel.usercenter.utils.ProgressDialogBuilder;
import com.ralvavel.usercenter.utils.SharedPreferencesUtil;
import com.ralvavel.usercenter.utils.ToastUtils;

import java.util.HashMap;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Rows are identified only by position, so positions 0 to 3 must stay in step with the switch
 * blocks in getView, in the click listener and in getCount.
 */
public class RelatedAccountItemAdapter extends BaseAdapter {
    /**
     * Used both to inflate rows and to start activities and dialogs; the WeChat login and
     * CancelBindDialog cast it to Activity and throw ClassCastException otherwise.
     */
    public Context mContext;
    /**
     * Row count returned by getCount; it matches the four cases handled in getView.
     */
    private int mAccountTotal = 4;

    /**
     * Written by getView for row 2 and read by toggleWxBinding, so a click acts on the state from
     * the last render. The value stays 0 until that row is drawn, and 0 falls into the unbind
     * branch, which then does nothing unless an openid is present.
     */
    public int wxstate = 0; // 微信状态 0:初始化 1：绑定 2：解绑

    /**
     * Same scheme as wxstate for the QQ row: getView sets 1 when no QQ openid is stored and 2 when
     * one is, and toggleQqBinding branches on it.
     */
    public int qqstate = 0;

    /**
     * Same scheme as wxstate for the Weibo row, set from the Weibo openid and read by
     * toggleWbBinding.
     */
    public int wbstate = 0;

    private static final String TAG = "RelatedAccountItemAdapter";

    /**
     * The hosting settings dialog; the phone row dismisses it before opening a phone dialog so the
     * two are not shown together.
     */
    public BindSettingDialog bindDialog;

    public RelatedAccountItemAdapter(Context mContext, BindSettingDialog bindDialog) {
        super();
        this.mContext = mContext;
        this.bindDialog = bindDialog;
    }

    @Override
    public int getCount() {
        // Always 4, whatever data is present; every row is drawn even when nothing is bound.
        return mAccountTotal;
    }

    @Override
    public Object getItem(int position) {
        // No backing item objects exist, because each row's content is read directly from
        // UserCenter.userInfo.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Inflates the layout and looks up the child views only for a new row, then caches them in
        // a ViewHolder stored as the view's tag. A recycled view reuses that holder and skips the
        // lookups.
        if (convertView == null) {
            convertView = View.inflate(mContext, MResource.getIdByName(mContext, "layout", "pc_dialog_item_related_account"), null);
            viewHolder = new ViewHolder();
            viewHolder.mAccountImg =
                (ImageView)convertView.findViewById(MResource.getIdByName(mContext, "id",
                    "lgsp_item_related_account_type_image"));
            viewHolder.mAccountType =
                (TextView)convertView.findViewById(MResource.getIdByName(mContext, "id",
                    "lgsp_item_related_account_type_text"));
            viewHolder.mAccount =
                (TextView)convertView.findViewById(MResource.getIdByName(mContext, "id",
                    "lgsp_item_related_account_number_text"));
            viewHolder.mBindBotton =
                (TextView)convertView.findViewById(MResource.getIdByName(mContext, "id",
                    "lgsp_item_related_account_binding_text"));
            convertView.setTag(viewHolder);
        }
        else {
            viewHolder = (ViewHolder)convertView.getTag();
        }
        String accounttype = "";
        switch (position) {
            case 0:
                accounttype = "手机";
                viewHolder.mAccountImg.setImageResource(MResource.getIdByName(mContext, "drawable",
                    "pc_dialog_item_phone_icon"));
                // A null or empty phone counts as unbound. bindPhoneBtn becomes 1 so the click
                // opens the bind dialog, otherwise 2 so it opens the change flow.
                if (UserCenter.userInfo.getUserPhone() == null || UserCenter.userInfo.getUserPhone().equals("")) {
                    viewHolder.mAccount.setText("尚未绑定手机号");
                    viewHolder.mBindBotton.setText("绑定");
                    bindPhoneBtn = 1;
                }
                else {
                    viewHolder.mAccount.setText(UserCenter.userInfo.getUserPhone());
                    viewHolder.mBindBotton.setText("更换");
                    bindPhoneBtn = 2;
                }
                break;
            case 1:
                accounttype = "Q  Q";
                viewHolder.mAccountImg.setImageResource(MResource.getIdByName(mContext, "drawable",
                    "pc_dialog_item_qq_icon"));
                // If either the QQ nickname or the QQ openid is missing, the saved UserInfo under
                // key "UserInfo" replaces the shared static instance before the openid is checked
                // again. This reassignment affects every later reader of UserCenter.userInfo, not
                // only this row.
                if (UserCenter.userInfo.getQqNickName() == null || "".equals(UserCenter.userInfo.getQqNickName())
                    || UserCenter.userInfo.getQqOpenid() == null || "".equals(UserCenter.userInfo.getQqOpenid())) {
                    UserInfo userInfo = (UserInfo)SharedPreferencesUtil.getObject(mContext, "UserInfo");
                    UserCenter.userInfo = userInfo;
                }
                boolean qqopenidEmpty = TextUtils.isEmpty(UserCenter.userInfo.getQqOpenid());
                Log.e(TAG, "getView qq qqOpenid = " + UserCenter.userInfo.getQqOpenid());
                // Binding status depends only on the openid; the nickname is just displayed. For
                // example, an openid with an empty nickname still gives an empty label with an
                // unbind button and qqstate 2.
                if (qqopenidEmpty != true) {
                    Log.e(TAG, "   GameServerUserInfo.qqNickName=" + UserCenter.userInfo.getQqNickName());
                    viewHolder.mAccount.setText(UserCenter.userInfo.getQqNickName());
                    viewHolder.mBindBotton.setText("解绑");
                    qqstate = 2;
                }
                else {
                    viewHolder.mAccount.setText("尚未绑定QQ账号");
                    viewHolder.mBindBotton.setText("绑定");
                    qqstate = 1;
                }
                break;
            case 2:
                accounttype = "微信";
                viewHolder.mAccountImg.setImageResource(MResource.getIdByName(mContext, "drawable",
                    "pc_dialog_item_wx_icon"));
                boolean wxOpenidIsEmpty = TextUtils.isEmpty(UserCenter.userInfo.getWxOpenid());
                Log.d(TAG, "wxOpenidIsEmpty=" + wxOpenidIsEmpty);
                // Unlike the QQ row, the cached UserInfo is reloaded here only after a WeChat
                // openid has been found, to fill in a missing nickname.
                if (wxOpenidIsEmpty != true) {// 微信已经绑定
                    if (UserCenter.userInfo.getWxNickName() == null || "".equals(UserCenter.userInfo.getWxNickName())
                        || UserCenter.userInfo.getWxOpenid() == null || "".equals(UserCenter.userInfo.getWxOpenid())) {
                        UserCenter.userInfo = (UserInfo)SharedPreferencesUtil.getObject(mContext, "UserInfo");
                    }
                    viewHolder.mAccount.setText(UserCenter.userInfo.getWxNickName());
                    viewHolder.mBindBotton.setText("解绑");
                    wxstate = 2;
                }
                else {
                    viewHolder.mAccount.setText("尚未绑定微信账号");
                    viewHolder.mBindBotton.setText("绑定");
                    wxstate = 1;
                }
                break;
            case 3:
                accounttype = "微博";
                viewHolder.mAccountImg.setImageResource(MResource.getIdByName(mContext, "drawable",
                    "pc_dialog_wb_icon"));
                boolean wbOpenidIsEmpty = TextUtils.isEmpty(UserCenter.userInfo.getWbOpenId());
                Log.d(TAG, "wbOpenidIsEmpty=" + wbOpenidIsEmpty);
                // The cached reload here checks only the Weibo nickname, since the openid is
                // already known to be non-empty.
                if (wbOpenidIsEmpty != true) {
                    Log.e(TAG, "点击绑定wb   adapter");
                    if (UserCenter.userInfo.getWbNickName() == null
                        || "".equals(UserCenter.userInfo.getWbNickName())) {
                        UserCenter.userInfo = (UserInfo)SharedPreferencesUtil.getObject(mContext, "UserInfo");
                    }
                    viewHolder.mAccount.setText(UserCenter.userInfo.getWbNickName());
                    viewHolder.mBindBotton.setText("解绑");
                    wbstate = 2;
                }
                else {
                    viewHolder.mAccount.setText("尚未绑定微博账号");
                    viewHolder.mBindBotton.setText("绑定");
                    wbstate = 1;
                }
                break;
        }
        viewHolder.mAccountType.setText(accounttype);
        // A new listener is set on every getView call, because recycled views would otherwise keep
        // a listener bound to an older position.
        viewHolder.mBindBotton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (position) {
                    case 0: // 手机号绑定
                        // Relies on bindPhoneBtn having been set when row 0 was rendered. Value 2
                        // (a phone is bound) opens BindTelephoneFirstDialog, and any other value
                        // opens BindTelephoneDialog with argument 0.
                        if (bindPhoneBtn == 2) {
                            bindDialog.dismiss();
                            new BindTelephoneFirstDialog(mContext).show();
                        }
                        else {
                            bindDialog.dismiss();
                            new BindTelephoneDialog(mContext, 0).show();
                        }
                        break;
                    case 1: // QQ绑定
                        toggleQqBinding();
                        break;
                    case 2: // 微信绑定
                        toggleWxBinding();
                        break;
                    case 3: // 微博绑定
                        toggleWbBinding();
                        break;
                }

            }
        });
        return convertView;
    }

    /**
     * qq绑定
     */
    void toggleQqBinding() {
        // State 1 (no QQ openid at render time) starts ThirdBindActivity with type 1. Any other
        // state unbinds, but only if an openid is still present, and an account type of "2" shows
        // a toast instead of the confirmation dialog.
        if (qqstate == 1) {
            Intent intent = new Intent(mContext, ThirdBindActivity.class);
            intent.putExtra("type", 1);
            // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when mContext is not an
            // Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }
        else {
            if (!TextUtils.isEmpty(UserCenter.userInfo.getQqOpenid())) {
                if (UserCenter.userInfo.getAccountType().equals("2")) {
                    ToastUtils.showShort(mContext, "当前号码首次登录时已被平台注册，不能解除绑定");
                }
                else {
                    cancleBind(2);
                }
            }
        }
    }

    /**
     * 微信绑定
     */
    void toggleWxBinding() {
        // State 1 starts a WeChat authorization through WXUtil. The listener must be set before
        // login is called so the result reaches this adapter.
        if (wxstate == 1) {
            WXUtil wxutil = WXUtil.getInstance(mContext);
            wxutil.setStateListener(new StateListener<String>() {

                @Override
                public void onError(String arg0) {
                    ToastUtils.showShort(mContext, "微信授权失败");

                }

                @Override
                public void onComplete(String result) {
                    try {
                        // The authorization result is expected as a JSON string. getString throws
                        // JSONException when openid, nickname or headimgurl is missing, and that
                        // leads to the failure toast below.
                        JSONObject wxuser = new JSONObject(result);
                        String wxOpenid = wxuser.getString("openid");
                        String nickname = wxuser.getString("nickname");
                        String headimgurl = wxuser.getString("headimgurl");

                        UserCenter.doBindWeChat(mContext, wxOpenid, nickname, headimgurl, new BindThirdListener() {

                            @Override
                            public void onBindSuccess(String s, String s1) {
                                // Redrawing the rows makes getView read the updated user info and
                                // switch this row to its unbind state.
                                notifyDataSetChanged();
                            }

                            // A failed bind leaves the row unchanged and gives no feedback.
                            @Override
                            public void onBindFailure(int arg0) {

                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtils.showShort(mContext, "微信授权绑定失败");
                    }

                }

                @Override
                public void onCancel() {
                    ToastUtils.showShort(mContext, "取消微信授权");

                }
            });
            // Casts mContext to Activity, so this path requires an Activity context; the second
            // argument, 2, is passed through to WXUtil.
            wxutil.login((Activity)mContext, 2);
        }
        else {
            // Unbinding WeChat is blocked with a toast when the account type is "3"; otherwise
            // cancleBind(3) asks for confirmation.
            if (!TextUtils.isEmpty(UserCenter.userInfo.getWxOpenid())) {
                if (UserCenter.userInfo.getAccountType().equals("3")) {
                    ToastUtils.showShort(mContext, "当前号码首次登录时已被平台注册，不能解除绑定");
                }
                else {
                    cancleBind(3);
                }
            }
        }
    }

    /**
     * 微博绑定
     */
    void toggleWbBinding() {
        // Mirrors the QQ flow: state 1 opens ThirdBindActivity with type 2, and otherwise
        // unbinding is allowed unless the account type is "4".
        if (wbstate == 1) {
            Intent intent = new Intent(mContext, ThirdBindActivity.class);
            intent.putExtra("type", 2);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }
        else {
            if (!TextUtils.isEmpty(UserCenter.userInfo.getWbOpenId())) {
                if (UserCenter.userInfo.getAccountType().equals("4")) {
                    ToastUtils.showShort(mContext, "当前号码首次登录时已被平台注册，不能解除绑定");
                }
                else {
                    cancleBind(4);
                }
            }
        }

    }

    /**
     * 解除绑定
     * 
     * @param unBindingType 2:QQ 3:微信 4:微博
     */
    public void cancleBind(final int unBindingType) {
        L.d(TAG, "cancleBind");

        CancelBindDialog cancelDialog =
            new CancelBindDialog((Activity)mContext, new android.content.DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == CancelBindDialog.CANCLE_BINDDLG_CONFIRM) {
                        // The openid is chosen by unBindingType. Any other value leaves it null,
                        // and the request is still sent with that null.
                        String openId = null;
                        if (unBindingType == 2) {
                            openId = UserCenter.userInfo.getQqOpenid();
                        }
                        else if (unBindingType == 3) {
                            openId = UserCenter.userInfo.getWxOpenid();
                        }
                        else if (unBindingType == 4) {
                            openId = UserCenter.userInfo.getWbOpenId();
                        }
                        // The progress dialog shown here is dismissed on both the error and the
                        // success callbacks, so it never stays on screen after a response.
                        ProgressDialogBuilder.buildProgressDialog(mContext);
                        HashMap<String, Object> map = new HashMap<String, Object>();
                        // The request body carries the platform id, the channel version, the
                        // session token, the user id, the openid and the unbind type, and
                        // UserCenterParams.Params converts the map before it is posted as JSON.
                        map.put("platId", "1");
                        map.put("chanAppVerSeq", PlatmInfo.chanAppVerSeq);
                        map.put("token", UserCenter.userInfo.getToken());
                        map.put("userId", UserCenter.userInfo.getUserId());
                        map.put("openId", openId);
                        map.put("unbindingType", unBindingType);
                        OkHttpUtils.post(Url.GetUnBindURL)/* 请求方式和请求url */
                            .postJson(UserCenterParams.Params(map))/* 上传json格式 */
                            .execute(new JsonCallback<String>(String.class) {

                                @Override
                                public void onErrorResponse(Response response, Exception e) {
                                    // A failed request only closes the progress dialog; no message
                                    // is shown and the row is unchanged.
                                    ProgressDialogBuilder.dismissProgressDialog();
                                }

                                @Override
                                public void onSuccessResponse(String response) {
                                    ProgressDialogBuilder.dismissProgressDialog();
                                    int state = PersonalCenterJsonUtils.getUnBindData(response);
                                    // A state of 1 means success: the current static UserInfo is
                                    // saved under "UserInfo", passed to the login listener and the
                                    // list is redrawn. Any other state is turned into a message by
                                    // StatusUtil.getStatusMsg.
                                    if (state == 1) {

                                        SharedPreferencesUtil.saveObject(mContext, "UserInfo", UserCenter.userInfo);
                                        UserCenter.mLoginListener.onSuccess(UserCenter.userInfo);
                                        ToastUtils.showShort(mContext, "解绑成功");
                                        notifyDataSetChanged();
                                    }
                                    else {
                                        ToastUtils.showShort(mContext, StatusUtil.getStatusMsg(state));
                                    }
                                }
                            });
                    }
                }
            });

        // The unbind type is passed to the dialog as well as being captured by the click listener.
        cancelDialog.show(unBindingType);
    }

    /**
     * Written only by getView for row 0 and read by the row-0 click handler.
     */
    public int bindPhoneBtn = 0; // 手机号绑定按钮 1：绑定 2.换绑

    /**
     * Declared alongside bindPhoneBtn; nothing in this adapter reads or writes it.
     */
    public int unBindPhoneBtn = 0;

    /**
     * Holds the four child views of one row so that recycled rows skip findViewById.
     */
    public static class ViewHolder {
        public ImageView mAccountImg;

        public TextView mAccountType;

        public TextView mAccount;

        public TextView mBindBotton;
    }
}

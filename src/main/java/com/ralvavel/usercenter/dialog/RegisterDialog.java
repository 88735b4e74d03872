/*
 * Runs a phone-number registration dialog: the user enters a phone number, requests an SMS
 * verification code, types the code and a password, and submits them to the registration URL,
 * after which an automatic login follows. Text watchers on the three inputs keep the register
 * button disabled until all three are non-empty. A one-second Timer drives a countdown on the
 * get-code label through mHandler, which also turns server status codes into toasts. A successful
 * code request stores its sequence number in shared preferences under VolicodeSeqRegister, and
 * askRegist refuses to send without it, so a code must be requested before registering. The QQ,
 * WeChat and Weibo buttons hand off to third-party sign-in after setting the static mTlistener.
 */
package com.ralvavel.usercenter.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvavel.netframework.OkHttpUtils;
import com.ralvavel.netframework.callback.JsonCallback;
import com.ralvavel.netframework.utils.L;
import com.ralvavel.usercenter.PlatmInfo;
import com.ralvavel.usercenter.Url;
import com.ralvavel.usercenter.UserCenter;
import com.ralvavel.usercenter.activity.ThridLoginActivity;
import com.ralvavel.usercenter.entity.UserInfo;
import com.ralvavel.usercenter.entity.ValiCode;
import com.ralvavel.usercenter.interfaces.ICloseListener;
import com.ralvavel.usercenter.interfaces.LoginListener;
import com.ralvavel.usercenter.jsonresolver.UserCenterJsonResolver;
import com.ralvavel.usercenter.jsonresolver.UserCenterParams;
import com.ralvavel.usercenter.service.HandleErrorResponseUtil;
import com.ralvavel.usercenter.service.StatusUtil;
import com.ralvavel.usercenter.telephoneinfo.HookSMS;
import com.ralvavel.usercenter.telephoneinfo.PhoneInfo;
import com.ralvavel.usercenter.thridplugin.wbplugin.listener.StateListener;
import com.ralvavel.usercenter.thridplugin.wxplugin.WXUtil;
import com.ralvavel.usercenter.utils.CheckFormatUtil;
import com.ralvavel.usercenter.utils.CommonUtils;
import com.ralvavel.usercenter.utils.MResource;
import com.ralvavel.usercenter.utils.ProgressDialogBuilder;
import com.ralvavel.usercenter.utils.SharedPreferencesUtil;
import com.ralvavel.usercenter.utils.ToastUtils;
import com.ralvavel.usercenter.utils.UserBehaviorUtils;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description :注册dialog
 */

public class RegisterDialog extends BaseDialog implements View.OnClickListener {

    private TextView mBackBtn,mToLoginBtn;
    private EditText mPhoneNumber, mSetPassword;
    /**
     * Static, so these two views are shared by every instance; each new dialog's findViewById
     * overwrites them with its own views.
     */
    private static EditText mVerificationCode;
    private static TextView mGetVerificationxTV;
    private TextView mRegisterTV, mUserAgreementTV;

    private ImageView mQQregister,mWXregister,mWBregister;

    /**
     * Holds the last parsed reply to a code request; its status chooses the branch in
     * GetVerification's success callback, and its valicodeseq is the value saved for registration.
     */
    private ValiCode valiCodeData;
    private boolean isOpen = false;
    /**
     * Gates both doRegist and showRegisterButton; it starts true and nothing in this class changes
     * it.
     */
    private boolean mbAgree = true;

    /**
     * Each flag records whether its input is non-empty; the text watchers set them, and
     * showRegisterButton enables registering only when all three and mbAgree are true.
     */
    private boolean hasPhone = false;
    private boolean hasCode = false;
    private boolean hasPwd = false;

    /**
     * Seconds left in the code countdown, static like timer; reSetTimer and the already-registered
     * status branch set it back to 60.
     */
    private static int mlastTime = 60;
    private static Timer timer = null;
    /**
     * Message code posted by the timer task; it shares mHandler's switch with the server status
     * codes.
     */
    private static final int UPDATE_TIMER = 10;

    /**
     * Created on the first successful code request, then stopped and cleared when the dialog
     * closes, switches to login or submits the form.
     */
    private HookSMS mHookSMS = null;
    private LoginListener listener;

    /**
     * When false, askRegist neither shows nor dismisses the progress dialog around the
     * registration request; the WeChat path does not consult it.
     */
    private Boolean mNeedProgressDialog = true;

    public void setmNeedProgressDialog(Boolean mNeedProgressDialog) {
        this.mNeedProgressDialog = mNeedProgressDialog;
    }

    /**
     * Loads the layout by resource name, then finds views, fills them and attaches listeners in
     * that order; initData and addListener use the views, so findViewById must run first.
     */
    public RegisterDialog(Context context, LoginListener listener) {
        super(context);
        setContentView(MResource.getIdByName(mContext, "layout",
                "uc_layout_register_new"));
        this.listener = listener;
        findViewById();
        initData();
        addListener();
    }

    /**
     * Every view is looked up by resource name through MResource rather than by R constants, so
     * the layout must contain each of these ids.
     */
    private void findViewById() {
        mBackBtn = (TextView) findViewById(MResource.getIdByName(mContext,
                "id", "txt_back"));
        mToLoginBtn = (TextView) findViewById(MResource.getIdByName(mContext,
                "id", "uc_tologin"));
        mPhoneNumber = (EditText) findViewById(MResource.getIdByName(mContext,
                "id", "lgsp_register_manually_phone_number_et"));
        mVerificationCode = (EditText) findViewById(MResource.getIdByName(
                mContext, "id", "lgsp_register_manually_verification_code_et"));
        mGetVerificationxTV = (TextView) findViewById(MResource.getIdByName(
                mContext, "id", "lgsp_register_manually_get_verification_tv"));
        mSetPassword = (EditText) findViewById(MResource.getIdByName(mContext,
                "id", "lgsp_register_manually_set_pwd_et"));
        mRegisterTV = (TextView) findViewById(MResource
                .getIdByName(mContext, "id",
                        "lgsp_register_manually_register_tv"));
        mUserAgreementTV = (TextView) findViewById(MResource.getIdByName(
                mContext, "id", "lgsp_register_manually_argeement_tv"));

        mQQregister = (ImageView) findViewById(MResource.getIdByName(mContext,
                "id", "uc_register_qq"));
        mWXregister = (ImageView) findViewById(MResource.getIdByName(mContext,
                "id", "uc_register_wx"));
        mWBregister = (ImageView) findViewById(MResource.getIdByName(mContext,
                "id", "uc_register_wb"));

    }

    /**
     * Sets the agreement text, starts the register button gray and disabled until the watchers
     * report all fields filled, masks the password, and hides the back button when LoginDialog
     * disallows closing. Each social button is hidden when its platform configuration strings are
     * empty, so only configured providers show.
     */
    private void initData() {
        String str = "<font color='#edd000'>点击注册表示您已经同意,</font>"
                + "<font color='#b8430d'><u>《用户协议》</u></font> <br>";
        mUserAgreementTV.setText(Html.fromHtml(str));
        mRegisterTV.setBackgroundDrawable(mContext
                .getResources()
                .getDrawable(
                        MResource
                                .getIdByName(
                                        mContext,
                                        "drawable",
                                        "uc_dialog_register_button_change_gray_bg")));
        mRegisterTV.setEnabled(false);

        // 默认输入设置为隐藏
        mSetPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        if (!LoginDialog.isAllowClose) {
            mBackBtn.setVisibility(View.INVISIBLE);
        }

        if(PlatmInfo.QQ_APP_ID.equals("") ) {
            mQQregister.setVisibility(View.GONE);
        }

        if(PlatmInfo.WX_APP_ID.equals("") || PlatmInfo.WX_App_Secret.equals("") ) {
            mWXregister.setVisibility(View.GONE);
        }

        if(PlatmInfo.WB_APP_KEY.equals("")|| PlatmInfo.WB_REDIRECT_URL.equals("")) {
            mWBregister.setVisibility(View.GONE);
        }

    }

    /**
     * All clicks go to onClick, which dispatches by view id.
     */
    private void addListener() {
        mBackBtn.setOnClickListener(this);
        mToLoginBtn.setOnClickListener(this);
        mSetPassword.setOnClickListener(this);
        mUserAgreementTV.setOnClickListener(this);
        mGetVerificationxTV.setOnClickListener(this);
        mRegisterTV.setOnClickListener(this);

        mQQregister.setOnClickListener(this);
        mWXregister.setOnClickListener(this);
        mWBregister.setOnClickListener(this);

        // 按返回键拦截
        this.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                // Returning true consumes the back key, so back presses never close the dialog;
                // leaving it goes through its own buttons or a completed flow.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });

        /**
         * 手机号码框 变化监听
         */
        mPhoneNumber.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Empty text clears the flag and any character sets it. The button state is
                // recomputed on every change, so deleting the last character disables registering
                // again.
                if ((s.length() == 0) || (s.equals(""))) {
                    hasPhone = false;
                } else {
                    hasPhone = true;
                }
                showRegisterButton();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        /**
         * 设置密码框 变化监听
         */
        mSetPassword.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Same rule as the phone field, applied to the password.
                if ((s.length() == 0) || (s.equals(""))) {
                    hasPwd = false;
                } else {
                    hasPwd = true;
                }
                showRegisterButton();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        /**
         * 验证码框 变化监听
         */
        mVerificationCode.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Same rule as the phone field, applied to the verification code.
                if ((s.length() == 0) || (s.equals(""))) {
                    hasCode = false;
                } else {
                    hasCode = true;
                }
                showRegisterButton();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Ids are resolved by name on each click and compared in turn, and the first match wins.
        if (v.getId() == MResource.getIdByName(mContext, "id", "txt_back")) {
            // SMS hooking and the countdown stop here too, as when switching to login.
            if (null != mHookSMS) {
                mHookSMS.StopHookSMS();
                mHookSMS = null;
            }
            reSetTimer();
            dismiss();
            listener.onCloseState();
            // 取消注册
            int behaveResult = 0;
            String behaveStatus = UserBehaviorUtils.HEHAVE_REGISTER_CLOSE;
            UserBehaviorUtils.behaveAddCloseLoginRegister(mContext,behaveResult,behaveStatus);
        } else if (v.getId() == MResource.getIdByName(mContext, "id",
                "uc_tologin")) {
            // Same teardown as the back button, but the listener is not told of a close, because
            // the login dialog takes over.
            if (null != mHookSMS) {
                mHookSMS.StopHookSMS();
                mHookSMS = null;
            }
            reSetTimer();
            dismiss();
            // Reopens login with the destination and close permission that LoginDialog holds
            // statically, and passes on the same listener so results still reach the caller.
            new LoginDialog(mContext, LoginDialog.dest, LoginDialog.isAllowClose, listener).show();

        } else if (v.getId() == MResource.getIdByName(mContext, "id",
                "lgsp_register_manually_get_verification_tv")) {
            doGetIdentyCode();
        } else if (v.getId() == MResource.getIdByName(mContext, "id",
                "lgsp_register_manually_register_tv")) {
            // 关闭短信
            if (null != mHookSMS) {
                mHookSMS.StopHookSMS();
                mHookSMS = null;
            }
            // doRegist stops the countdown itself; the SMS hook has already been cleared above.
            doRegist();
        } else if (v.getId() == MResource.getIdByName(mContext, "id",
                "lgsp_register_manually_argeement_tv")) {
            doShowAgreement();
        } else if (v.getId() == MResource
                .getIdByName(mContext, "id", "uc_register_qq")) {
            // Rechecks the configuration at click time; initData already hides the button when the
            // id is empty.
            if(PlatmInfo.QQ_APP_ID==null || PlatmInfo.QQ_APP_ID.equals("")){
                ToastUtils.showShort(mContext,"没有权限使用");
            }else{
                doQQRegister();
            }

        } else if (v.getId() == MResource
                .getIdByName(mContext, "id", "uc_register_wx")) {
            if((PlatmInfo.WX_APP_ID == null || PlatmInfo.WX_APP_ID.equals("")) || (PlatmInfo.WX_App_Secret == null || PlatmInfo.WX_App_Secret.equals("") )){
                ToastUtils.showShort(mContext,"没有权限使用");
            }else{
                doWXRegister();
            }

        } else if (v.getId() == MResource
                .getIdByName(mContext, "id", "uc_register_wb")) {
            if(PlatmInfo.WB_APP_KEY==null || PlatmInfo.WB_APP_KEY .equals("")){
                ToastUtils.showShort(mContext,"没有权限使用");
            }else{
                doWBRegister();
            }

        }
    }

    //微博注册
    private void doWBRegister() {
        // Taps that isFastClick reports as too quick are ignored.
        if(!CommonUtils.isFastClick()){
            // The listener is stored in the static field before the activity starts; on completion
            // it only closes this dialog, and errors or cancellation leave it open.
            mTlistener = new StateListener<String>(){
                @Override
                public void onComplete(String t) {
                    dismiss();
                }
                @Override
                public void onError(String err) {
                }
                @Override
                public void onCancel() {
                }
            };
            Intent intent = new Intent(mContext, ThridLoginActivity.class);
            // FLAG_ACTIVITY_NEW_TASK lets startActivity work when mContext is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Differs from the QQ path only in the type extra, 2 here and 1 there; both pass from
            // 2.
            intent.putExtra("type", 2);
            intent.putExtra("from", 2);
            mContext.startActivity(intent);
        }
    }

    //微信注册
    private void doWXRegister() {
        // The listener is handed to WXUtil before login is called, so the authorization result
        // comes back through it.
        if(!CommonUtils.isFastClick()){
            mTlistener = new StateListener<String>(){
                @Override
                public void onComplete(String response) {
                    try {
                        // The reply must carry openid, nickname and headimgurl; getString throws
                        // JSONException when one is missing, and the catch only closes the
                        // progress dialog.
                        JSONObject userInfoObj = new JSONObject(response);
                        final String wxOpenid = userInfoObj.getString("openid");
                        final String wxNickName = userInfoObj.getString("nickname");
                        final String wxAvatarUrl = userInfoObj.getString("headimgurl");
                        // Any progress dialog left over from authorization is closed before a new
                        // one is built for the quick-login request.
                        ProgressDialogBuilder.dismissProgressDialog();
                        //走快登流程
                        buildProgressDialog("正在登录,请稍后...");
                        // Every outcome of the quick login closes this dialog and the progress
                        // dialog, then forwards the same result to the caller's listener.
                        UserCenter.doWXLogin(mContext, wxOpenid, wxNickName,wxAvatarUrl,new LoginListener() {

                            @Override
                            public void onSuccess(UserInfo user) {
                                dismiss();
                                dismissProgressDialog();
                                RegisterDialog.this.listener.onSuccess(user);
                            }

                            @Override
                            public void onFailure(int state) {
                                dismiss();
                                dismissProgressDialog();
                                RegisterDialog.this.listener.onFailure(state);
                            }

                            @Override
                            public void onCloseState() {
                                dismiss();
                                dismissProgressDialog();
                                RegisterDialog.this.listener.onCloseState();
                            }
                        });
                    } catch (JSONException e) {
                        dismissProgressDialog();
                        e.printStackTrace();
                    }

                    //SDK 微信授权成功
                    UserCenter.code = "SDK_21901";
                    UserBehaviorUtils.addUserBehavior(mContext, UserBehaviorUtils.HEHAVE_TYPE_WX_LOGIN, 0, UserCenter.code);
                }

                @Override
                public void onError(String err) {
                    // Error and cancel each record result 1 with their own code and leave the
                    // dialog open.
                    dismissProgressDialog();
                    ToastUtils.showShort(mContext, "微信授权错误");
                    //SDK 微信授权失败
                    UserCenter.code = "SDK_21902";
                    UserBehaviorUtils.addUserBehavior(mContext, UserBehaviorUtils.HEHAVE_TYPE_WX_LOGIN, 1, UserCenter.code);
                }

                @Override
                public void onCancel() {
                    dismissProgressDialog();
                    ToastUtils.showShort(mContext, "微信授权取消");
                    //SDK 微信授权取消
                    UserCenter.code = "SDK_21903";
                    UserBehaviorUtils.addUserBehavior(mContext, UserBehaviorUtils.HEHAVE_TYPE_WX_LOGIN, 1, UserCenter.code);
                }
            };
            WXUtil wxUtil = WXUtil.getInstance(mContext);
            wxUtil.setStateListener(mTlistener);
            // The cast requires mContext to be an Activity; any other Context throws
            // ClassCastException here.
            wxUtil.login((Activity)mContext,1);
        }
    }

    //QQ注册
    private void doQQRegister() {
        if(!CommonUtils.isFastClick()){
            mTlistener = new StateListener<String>(){
                @Override
                public void onComplete(String t) {
                    dismiss();
                }
                @Override
                public void onError(String err) {
                }
                @Override
                public void onCancel() {
                }
            };
            Intent intent = new Intent(mContext, ThridLoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("type", 1);
            intent.putExtra("from", 2);
            mContext.startActivity(intent);
        }
    }

    /**
     * Shows the agreement through UserCenter; the close callback does nothing, so this dialog
     * stays as it was.
     */
    private void doShowAgreement() {
        UserCenter.doShowAgreement((Activity) mContext,
                new ICloseListener() {
                    @Override
                    public void onClose() {
                    }

                }

        );
    }

    /**
     * Checks run in order and stop at the first failure: agreement, network, phone format, code
     * format, then password format. The countdown is reset before any check, so once a code has
     * been requested, pressing register frees the get-code label even when validation fails.
     */
    private void doRegist() {
        reSetTimer();
        if (!mbAgree) {
            ToastUtils.showShort(mContext, "请阅读用户协议");
            return;
        }

        if (!PhoneInfo.isNetworkAvailable(mContext)) {
            ToastUtils.showShort(mContext,
                    "请检查您的网络连接是否正常！");
            return;
        }
        // Inputs are trimmed here, while doGetIdentyCode checks the phone number untrimmed.
        String telephone = mPhoneNumber.getText().toString().trim();
        if (CheckFormatUtil.IsTelephone((Activity)mContext, telephone)) {
            //检查验证码
            String identyCode = mVerificationCode.getText().toString().trim();
            if (CheckFormatUtil.IsIdentyCode(mContext, identyCode)) {
                //检查密码
                String pwd = mSetPassword.getText().toString().trim();
                if (CheckFormatUtil.CheckPwd(mContext, pwd, 3)) {
                    askRegist(identyCode, "110", telephone, pwd);
                }
            }

        }

    }

    private void askRegist(String identyCode, String function, String telephone,
                           String pwd) {
        // The sequence number saved by a successful code request. If none is stored, the value is
        // empty, the request is not sent, and the code-error branch at the end runs.
        String volicodeSeq = SharedPreferencesUtil.getValue(mContext, "VolicodeSeqRegister", "");
        if (!PhoneInfo
                .isNetworkAvailable(mContext, UserBehaviorUtils.HEHAVE_TYPE_REGISTER_LOGIN)) {
            ToastUtils.showShort(mContext,
                    "请检查您的网络连接是否正常！");
        } else if (!volicodeSeq.equals("")) {
            if(mNeedProgressDialog){
                ProgressDialogBuilder.buildProgressDialog(mContext, "正在注册...");
            }
            HashMap<String, Object> jsonInfo = new HashMap<>();
            // The body combines the current user id and channel data with the form fields and the
            // stored sequence number, and UserCenterParams.Params wraps it for posting.
            jsonInfo.put("userId", UserCenter.userInfo.getUserId());
            jsonInfo.put("platId", "1");
            jsonInfo.put("chanAppVerSeq", PlatmInfo.chanAppVerSeq);
            jsonInfo.put("phone", telephone);
            jsonInfo.put("password", pwd);
            jsonInfo.put("function", function);
            jsonInfo.put("valicode", identyCode);
            jsonInfo.put("valicodeseq", volicodeSeq);

            L.e("注册==>url", Url.getRegistUrl);
            OkHttpUtils.post(Url.getRegistUrl)
                    .postJson(UserCenterParams.Params(jsonInfo))
                    .execute(new JsonCallback<String>(String.class) {
                        @Override
                        public void onErrorResponse(Response resp, Exception e) {
                            if (mNeedProgressDialog) {
                                ProgressDialogBuilder.dismissProgressDialog();
                            }
                            HandleErrorResponseUtil.handleErrorResponse(mContext, resp, e);
                            UserCenter.code = UserBehaviorUtils.SDK_PHONE_REGISTER_FAIL;
                            UserCenter.behaveResult = 1;
                            UserBehaviorUtils.behaveAddPhoneRegister(mContext, UserCenter.behaveResult, UserCenter.code);
                        }

                        @Override
                        public void onSuccessResponse(String response) {
                            if (mNeedProgressDialog) {
                                ProgressDialogBuilder.dismissProgressDialog();
                            }
                            // getRegisterData reduces the reply to a status code. Success closes
                            // the dialog and starts an automatic login; any other status goes to
                            // mHandler for its toast. A status s is recorded as "SERVER_" followed
                            // by s, so 42 becomes SERVER_42.
                            int state = UserCenterJsonResolver.getRegisterData(response);
                            if (state == StatusUtil.STATUS_CODE_SUCCESS) {
                                UserCenter.code = "SERVER_" + state;
                                UserCenter.behaveResult = 0;
                                dismiss();

                                // The success and close callbacks are empty, so the caller's
                                // listener is not called on this path, and only a failed
                                // auto-login shows a toast.
                                UserCenter.userInfo.setLoginType(1);
                                UserCenter.doAutoLogin(mContext, new LoginListener() {

                                    @Override
                                    public void onSuccess(UserInfo user) {

                                    }

                                    @Override
                                    public void onFailure(int state) {

                                        ToastUtils.showShort(mContext, StatusUtil.getStatusMsg(state));

                                    }

                                    @Override
                                    public void onCloseState() {

                                    }
                                }, true, UserBehaviorUtils.HEHAVE_TYPE_REGISTER_LOGIN);
                            } else {
                                mHandler.sendEmptyMessage(state);
                                UserCenter.code = "SERVER_" + state;
                                UserCenter.behaveResult = 1;
                            }
                            // Both branches reach this call; success records result 0 and any
                            // other status result 1, each with its server code.
                            UserBehaviorUtils.behaveAddPhoneRegister(mContext, UserCenter.behaveResult, UserCenter.code);
                        }
                    });
        } else {
            // Reached when no sequence number is stored; the attempt is still logged as a failure
            // with result 1.
            ToastUtils.showShort(mContext, "验证码错误");
            UserCenter.code = "android_sdk_1503";
            UserCenter.behaveResult = 1;
            UserBehaviorUtils.behaveAddPhoneRegister(mContext, UserCenter.behaveResult, UserCenter.code);
        }
    }

    /**
     * 获取验证码
     *
     */
    private void doGetIdentyCode() {
        // After the phone number passes the format and network checks, the request is sent, the
        // label is made unclickable and a Timer posts UPDATE_TIMER at once and then every 1000 ms.
        // The task posts through mHandler because TimerTask runs on a background thread, while the
        // label must be changed on the handler's thread.
        String telephone = mPhoneNumber.getText().toString();
        if (CheckFormatUtil.IsTelephone((Activity) mContext, telephone)) {
            if (!PhoneInfo.isNetworkAvailable(mContext)) {
                ToastUtils.showShort(mContext, "请检查您的网络连接是否正常！");
                return;
            } else {
                mVerificationCode.requestFocus();
                GetVerification(telephone, "11");
                mGetVerificationxTV.setClickable(false);
                // Timer(true) runs on a daemon thread. The countdown starts whether or not the
                // request later succeeds.
                timer = new Timer(true);
                TimerTask task = new TimerTask() {
                    public void run() {
                        mHandler.sendEmptyMessage(UPDATE_TIMER);
                    }
                };
                timer.schedule(task, 0, 1000);
            }
        }

    }

    /**
     * Results arrive in the callbacks below, not as a return value; unlike registration, this
     * request also carries the user's token.
     */
    private void GetVerification(String telephone, String function) {

        if (!PhoneInfo.isNetworkAvailable(mContext,
                UserBehaviorUtils.HEHAVE_TYPE_INVALCODE)) {
            ToastUtils.showShort(mContext, "请检查您的网络连接是否正常！");
        } else {
            HashMap<String, Object> jsonInfo = new HashMap<>();
            jsonInfo.put("userId", UserCenter.userInfo.getUserId());
            jsonInfo.put("platId", "1");
            jsonInfo.put("chanAppVerSeq", PlatmInfo.chanAppVerSeq);
            jsonInfo.put("token", UserCenter.userInfo.getToken());
            jsonInfo.put("phone", telephone);
            jsonInfo.put("function", function);

            OkHttpUtils.post(Url.getIdentyCodeUrl)
                    .postJson(UserCenterParams.Params(jsonInfo))
                    .execute(new JsonCallback<String>(String.class) {

                        @Override
                        public void onErrorResponse(Response resp, Exception e) {
                            HandleErrorResponseUtil.handleErrorResponse(mContext, resp, e);
                            UserCenter.code = UserBehaviorUtils.SDK_INVALICODE_FAIL;
                            UserCenter.behaveResult = 1;
                            UserBehaviorUtils.behaveAddInvalicode(mContext, UserCenter.behaveResult, UserCenter.code);
                        }

                        @Override
                        public void onSuccessResponse(String response) {
                            // On success the SMS hook is created once, reused and started, and the
                            // sequence number is stored for askRegist. Any other status goes to
                            // mHandler for its toast; the countdown keeps running unless that
                            // status is the already-registered one.
                            valiCodeData = UserCenterJsonResolver
                                    .getValiCodeData(response);
                            switch (valiCodeData.getStatus()) {
                                case StatusUtil.STATUS_CODE_SUCCESS:
                                    if (mHookSMS == null) {
                                        mHookSMS = new HookSMS(mContext);
                                    }
                                    mHookSMS.StartHookSMS(0);
                                    //临时保存注册验证码的流水号
                                    SharedPreferencesUtil.putValue(mContext, "VolicodeSeqRegister", valiCodeData.getValicodeseq());
                                    UserCenter.code = "SERVER_" + valiCodeData.getStatus();
                                    UserCenter.behaveResult = 0;
                                    break;

                                default:
                                    mHandler.sendEmptyMessage(valiCodeData.getStatus());
                                    UserCenter.code = "SERVER_" + valiCodeData.getStatus();
                                    UserCenter.behaveResult = 1;
                                    break;
                            }

                            // Recorded for both branches, with the result and code set above.
                            UserBehaviorUtils.behaveAddInvalicode(mContext, UserCenter.behaveResult, UserCenter.code);

                        }
                    });
        }

    }

    /**
     * 重置计时器
     */
    private void reSetTimer() {
        // Does nothing until a first code request has created the timer. The field is not set back
        // to null after cancel, so later calls still reset the counter and the label.
        if (timer != null) {
            timer.cancel();
            mlastTime = 60;
            mGetVerificationxTV.setClickable(true);
            mGetVerificationxTV.setText("获取验证码");
        }
    }

    /**
     * Created on the thread that builds the dialog, so both timer ticks and the status codes sent
     * from the network callbacks are handled there.
     */
    private Handler mHandler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {

                case StatusUtil.STATUS_CODE_SUCCESS:
                    ToastUtils.showShort(mContext, "恭喜您注册成功");
                    dismiss();
                    break;
                case StatusUtil.STATUS_CODE_VERIFICATION_OVERDUE:
                    ToastUtils.showShort(mContext, " 验证码已失效，请重新获取");
                    break;
                case StatusUtil.STATUS_CODE_VERIFICATION_NOT_EXIST:
                    ToastUtils.showShort(mContext, "请输入正确的验证码");
                    break;
                case StatusUtil.STATUS_CODE_ISSUED_VERIFICATION_ERROR:
                    ToastUtils.showShort(mContext, "验证码获取失败，请重新获取");
                    break;
                case StatusUtil.STATUS_CODE_ACCOUNT_REGISTERED:
                    // An already registered number stops the countdown at once so the user can
                    // switch to login. No timer exists when no code was requested in this session.
                    ToastUtils.showShort(mContext, "该手机号已注册，请直接登录！");
                    if (timer != null) {
                        timer.cancel();
                    }
                    mlastTime = 60;
                    mGetVerificationxTV.setClickable(true);
                    mGetVerificationxTV.setText("获取验证码");
                    break;
                // Any status without its own case shows the generic failure toast; placing default
                // before UPDATE_TIMER does not change which case matches.
                default:
                    ToastUtils.showShort(mContext, "注册失败，请重试！");
                    break;
                case UPDATE_TIMER:
                    // Worked countdown: the first tick, sent at once, shows 59s and the sixtieth
                    // shows 0s. The sixty-first, 60 seconds after the request, takes mlastTime to
                    // -1, so reSetTimer cancels the timer and restores 60 and the label.
                    mlastTime--;
                    mGetVerificationxTV.setText("        " + mlastTime + "s       ");
                    if (mlastTime < 0) {
                        reSetTimer();
                    }
                    break;
            }
        }

    };

    /**
     * Picks the green background and enables the button only when agreement and all three input
     * flags hold; otherwise it restores the gray background from initData and disables the button.
     * SuppressLint covers setBackground, which needs API 16, while initData uses the older
     * setBackgroundDrawable.
     */
    @SuppressLint("NewApi")
    private void showRegisterButton() {
        if (mbAgree && hasPhone && hasCode && hasPwd) {
            mRegisterTV.setBackground(mContext
                    .getResources()
                    .getDrawable(
                            MResource
                                    .getIdByName(
                                            mContext,
                                            "drawable",
                                            "uc_dialog_radius_green_background")));
            mRegisterTV.setEnabled(true);
        } else {
            mRegisterTV.setBackground(mContext
                    .getResources()
                    .getDrawable(
                            MResource
                                    .getIdByName(
                                            mContext,
                                            "drawable",
                                            "uc_dialog_register_button_change_gray_bg")));
            mRegisterTV.setEnabled(false);
        }
    }

    /**
     * Public and static, so it outlives this dialog and is replaced on each social sign-in click;
     * WeChat passes it to WXUtil directly, while the QQ and Weibo paths only assign it before
     * starting ThridLoginActivity.
     */
    public static StateListener<String> mTlistener;

}

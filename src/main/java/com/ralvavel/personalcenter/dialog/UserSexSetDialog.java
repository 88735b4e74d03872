/*
 * Lets the user pick a sex and saves it to the server. The sex field holds the pending choice as
 * "1" or "2": initData seeds it from UserCenter.userInfo, tapping the boy or girl row overwrites
 * it and swaps the check marks, and only the save button sends it through updateSex. After the
 * server reports success, the user info is persisted, the login listener is told, and the screen
 * returns to UserInfoSettingDialog; the back button goes there without saving.
 */
package com.ralvavel.personalcenter.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvavel.netframework.OkHttpUtils;
import com.ralvavel.netframework.callback.JsonCallback;
import com.ralvavel.personalcenter.Jsonsolver.PersonalCenterJsonUtils;
import com.ralvavel.personalcenter.PersonCenter;
import com.ralvavel.usercenter.PlatmInfo;
import com.ralvavel.usercenter.Url;
import com.ralvavel.usercenter.UserCenter;
import com.ralvavel.usercenter.dialog.BaseDialog;
import com.ralvavel.usercenter.jsonresolver.UserCenterParams;
import com.ralvavel.usercenter.service.StatusUtil;
import com.ralvavel.usercenter.telephoneinfo.PhoneInfo;
import com.ralvavel.usercenter.utils.MResource;
import com.ralvavel.usercenter.utils.ProgressDialogBuilder;
import com.ralvavel.usercenter.utils.SharedPreferencesUtil;
import com.ralvavel.usercenter.utils.ToastUtils;

import java.util.HashMap;

import okhttp3.Response;

/**
 * @Description 修改用户性别界面
 *
 */
public class UserSexSetDialog extends BaseDialog implements View.OnClickListener{
	private TextView mTitle,mSaveBtn;
	private Button mBackBtn;
	private ImageView image_checkedboy,image_checkedgirl;
	private LinearLayout boy_layout,girl_layout;
	/**
	 * Only "1" or "2" is ever assigned here, so the request sends one of those two values.
	 */
	private String sex;
	public UserSexSetDialog(Context context) {
		super(context);
		setContentView(MResource.getIdByName(mContext, "layout", "pc_dialog_userinfo_alter_gender"));
		findViewById();
		initData();
		addListener();
	}
	
	private void findViewById(){
		mSaveBtn=(TextView)findViewById(MResource.getIdByName(mContext, "id", "lgsp_title_login_tv_common"));
		mBackBtn=(Button)findViewById(MResource.getIdByName(mContext, "id", "lgsp_title_return_btn_common"));
		mTitle=(TextView)findViewById(MResource.getIdByName(mContext, "id", "lgsp_title_name_tv_common"));
		image_checkedboy=(ImageView)findViewById(MResource.getIdByName(mContext,"id","iv_boy"));
		image_checkedgirl=(ImageView)findViewById(MResource.getIdByName(mContext,"id","iv_girl"));
		boy_layout=(LinearLayout)findViewById(MResource.getIdByName(mContext, "id", "boy_layout"));
		girl_layout=(LinearLayout)findViewById(MResource.getIdByName(mContext, "id", "girl_layout"));
	}
	
	private void initData(){
		// Any stored value other than "2", such as "0", is shown and later sent as "1". Only the
		// matching check icon is made visible; the other keeps whatever visibility the layout
		// gives it.
		if(UserCenter.userInfo.getSex().equals("2")){
			sex="2";
			image_checkedgirl.setVisibility(View.VISIBLE);
		}else{
			sex="1";
			image_checkedboy.setVisibility(View.VISIBLE);
		}
		mTitle.setText("性别");
		mSaveBtn.setVisibility(View.VISIBLE);
	}
	
	private void addListener(){
		mSaveBtn.setOnClickListener(this);
		mBackBtn.setOnClickListener(this);
		boy_layout.setOnClickListener(this);
		girl_layout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId()==MResource.getIdByName(mContext, "id", "lgsp_title_return_btn_common")) {
			dismiss();
			new UserInfoSettingDialog(mContext).show();
		}else if (v.getId()==MResource.getIdByName(mContext, "id", "lgsp_title_login_tv_common")) {
			// Saving sends the current choice even if it matches the value already stored.
			updateSex();
		}else if(v.getId()==MResource.getIdByName(mContext, "id", "boy_layout")){
			// Selecting a row only changes local state and the icons; nothing is sent until the
			// save button is pressed.
			sex="1";
			image_checkedboy.setVisibility(View.VISIBLE);
			image_checkedgirl.setVisibility(View.INVISIBLE);
		}else if (v.getId()==MResource.getIdByName(mContext, "id", "girl_layout")) {
			sex="2";
			image_checkedgirl.setVisibility(View.VISIBLE);
			image_checkedboy.setVisibility(View.INVISIBLE);
		}
	}
	
	private void updateSex(){
		if(!PhoneInfo.isNetworkAvailable(mContext)){
			ToastUtils.showShort(mContext, "请检查您的网络连接是否正常！");
		}else{
			ProgressDialogBuilder.buildProgressDialog(mContext);
			HashMap<String, Object> map = new HashMap<>();
			map.put("platId", "1");
			map.put("chanAppVerSeq", PlatmInfo.chanAppVerSeq);
			map.put("token", UserCenter.userInfo.getToken());
			map.put("userId", UserCenter.userInfo.getUserId());
			// Sex is the only profile field in the request, sent with the session fields userId
			// and token.
			map.put("sex",sex);
			OkHttpUtils
			.post(Url.getAlterUserInfoUrl)
			.postJson(UserCenterParams.Params(map))
			.execute(new JsonCallback<String>(String.class) {

				@Override
				public void onErrorResponse(Response response, Exception e) {
					// On a network error only the progress dialog is closed, and the screen keeps
					// the choice so the user can save again.
					ProgressDialogBuilder.dismissProgressDialog();
				}

				@Override
				public void onSuccessResponse(String response) {
					ProgressDialogBuilder.dismissProgressDialog();
					// A null response closes the progress dialog with no message, and the screen
					// stays open.
					if (response != null) {
						// State 1 means success; any other state is shown as a toast message from
						// StatusUtil.
						int state=PersonalCenterJsonUtils.getUserInfoSettingData(response);
						if (state==1) {
							ToastUtils.showShort(mContext,"性别修改成功");
							SharedPreferencesUtil.saveObject(mContext, "UserInfo", UserCenter.userInfo);
							// PersonCenter.mLoginListener is called without a null check, after
							// the user info has been saved under "UserInfo".
							PersonCenter.mLoginListener.onSuccess(UserCenter.userInfo);
							dismiss();
							new UserInfoSettingDialog(mContext).show();
						}else {
							ToastUtils.showShort(mContext, StatusUtil.getStatusMsg(state));
						}
					}
				}
			});
		}
	}

}

/*
 * Lets a user who has no login password set one with a single entry field and submit it to the
 * server. The constructor inflates the layout, finds the views and fills in the title and tip
 * text. It then makes this dialog the click listener for the back button, the commit text and the
 * eye image. Commit checks the entry, and if it passes, doAlterUserPwd checks the network and
 * posts the request. On success it saves UserCenter.userInfo, notifies PersonCenter.mLoginListener
 * and returns to the account safety dialog.
 */
package com.ralvavel.personalcenter.dialog;

import android.content.Context;
import android.text.Html;
import android.text.InputType;
import android.text.method.HideReturnsTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.ralvavel.usercenter.utils.CheckFormatUtil;
import com.ralvavel.usercenter.utils.MResource;
import com.ralvavel.usercenter.utils.ProgressDialogBuilder;
import com.ralvavel.usercenter.utils.SharedPreferencesUtil;
import com.ralvavel.usercenter.utils.ToastUtils;

import java.util.HashMap;

import okhttp3.Response;

public class SetUserPwdDialog extends BaseDialog implements View.OnClickListener {
	
	private TextView mTitle;
	private Button btn_back;

	private TextView mCommitTv;
	
	private EditText mSetPassword;
	private TextView tv_unSettingTip;
	private ImageView eye_image;
	/**
	 * True while the password is shown unmasked. Each tap on the eye image flips it.
	 */
	private boolean isOpen = false;

	public SetUserPwdDialog(Context context) {
		super(context);
		setContentView(MResource.getIdByName(mContext, "layout","pc_user_set_pwd"));
		findViewById();
		initData();
		addListener();
	}

	private void findViewById() {
		mTitle = (TextView) findViewById(MResource.getIdByName(mContext,
				"id", "lgsp_title_name_tv"));
		mCommitTv = (TextView) findViewById(MResource.getIdByName(mContext,
				"id", "lgsp_user_set_pwd_commit_tv"));
		mSetPassword = (EditText) findViewById(MResource.getIdByName(mContext,
				"id", "lgsp_user_set_pwd_et"));

		eye_image = (ImageView) findViewById(MResource.getIdByName(mContext,
				"id", "eye_image"));
		btn_back = (Button) findViewById(MResource.getIdByName(mContext, "id",
				"lgsp_login_pwd_set_return_btn"));
		tv_unSettingTip = (TextView) findViewById(MResource.getIdByName(mContext,
				"id", "tv_safe_setting_unSetting"));
	}

	/**
	 * The tip uses HTML so that the words for login password render in black and the br tag breaks
	 * the line.
	 */
	private void initData() {
		String tip = "您尚未设置<font color='#000000'>登录密码</font>,<br>为了保证账户安全,请尽快完成设置";
		tv_unSettingTip.setText(Html.fromHtml(tip));
		mTitle.setText("设置密码");
	}

	private void addListener() {
		eye_image.setOnClickListener(this);
		mCommitTv.setOnClickListener(this);
		btn_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == MResource.getIdByName(mContext, "id",
				"lgsp_login_pwd_set_return_btn")) {
			// Back goes straight to the account safety dialog without sending anything.
			dismiss();
			new AccountSafeSettingDialog(mContext).show();
		} else if (v.getId() == MResource.getIdByName(mContext, "id",
				"lgsp_user_set_pwd_commit_tv")) {
			// Leading and trailing spaces are trimmed before the check, so " abc123 " is checked
			// and sent as "abc123".
			String setPwd = mSetPassword.getText().toString().trim();
			// 只有一个输入框，确认密码与新密码相同
			String rePwd = setPwd;
			if (CheckFormatUtil.CheckRepwd(mContext, setPwd, rePwd)) {				
				// Passes function code 21, which doAlterUserPwd sends as the function field.
				doAlterUserPwd(setPwd, rePwd,"21");
			}
		}else if (v.getId() == MResource.getIdByName(mContext, "id",
				"eye_image")) {
			// Hiding restores the password input type. Showing swaps in
			// HideReturnsTransformationMethod so the characters appear unmasked.
			if (isOpen) {
					mSetPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				eye_image
						.setImageResource(MResource.getIdByName(mContext,
								"drawable", "uc_dialog_register_close_eye"));
				isOpen = false;
			} else {
				mSetPassword.setTransformationMethod(HideReturnsTransformationMethod
						.getInstance());
				eye_image
						.setImageResource(MResource.getIdByName(mContext,
								"drawable", "uc_dialog_register_open_eye"));
				isOpen = true;
			}
		}
	}
	
	/**
	 * The network is checked here rather than in onClick, so the format check still runs when the
	 * device is offline.
	 */
	private void doAlterUserPwd(String pwd,String repwd,String function){
		if (!PhoneInfo.isNetworkAvailable(mContext)) {
			ToastUtils.showShort(mContext, "请检查您的网络连接是否正常！");
		}else{
			ProgressDialogBuilder.buildProgressDialog(mContext);
			HashMap<String, Object> map = new HashMap<String, Object>();				
			map.put("userId", UserCenter.userInfo.getUserId());
			map.put("platId", "1");
			map.put("chanAppVerSeq", PlatmInfo.chanAppVerSeq);
			map.put("token", UserCenter.userInfo.getToken());
			map.put("phone", UserCenter.userInfo.getUserPhone());
			// Both password fields get the same value, because onClick passes the single entry
			// twice.
			map.put("accountPwdOri", pwd);
			map.put("accountPwdNew", repwd);
			map.put("function", function);
			OkHttpUtils.post(Url.getAlterSecretUrl).postJson(UserCenterParams.Params(map)).execute(new JsonCallback<String>(String.class) {				
				@Override
				public void onErrorResponse(Response resp, Exception e) {
					// An error response only closes the progress dialog, and the form stays open
					// for another try.
					ProgressDialogBuilder.dismissProgressDialog();
				}			
				@Override
				public void onSuccessResponse(String response) {
					ProgressDialogBuilder.dismissProgressDialog();
					int state = PersonalCenterJsonUtils.getAlterUserPwdData(response);
					// State 1 is success. StatusUtil.getStatusMsg turns any other state into the
					// toast message, and the dialog stays open.
					if(state == 1){
						ToastUtils.showShort(mContext, "设置密码成功");
						// Saves the cached user info unchanged, then notifies
						// PersonCenter.mLoginListener before switching back to the account safety
						// dialog.
						SharedPreferencesUtil.saveObject(mContext, "UserInfo", UserCenter.userInfo);
						PersonCenter.mLoginListener.onSuccess(UserCenter.userInfo);
					    dismiss();
					    new AccountSafeSettingDialog(mContext).show();
					}else {
						ToastUtils.showShort(mContext, StatusUtil.getStatusMsg(state));
					}					
				}
			});	
		}
	}
}

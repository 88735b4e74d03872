/*
 * Shows a change-password screen and sends the change to the server. The constructor inflates the
 * layout, binds the views, sets hints and the title, and then wires the click handlers, so views
 * must be bound before initData and addListener use them. The commit branch of onClick checks the
 * network and validates the input locally, then calls doAlterUserPwd, which posts the old and new
 * passwords with the session fields from UserCenter.userInfo. On a success state the cached user
 * info is saved, the login listener is notified, and the dialog is replaced by
 * AccountSafeSettingDialog, which is also where the back button goes.
 */
package com.ralvavel.personalcenter.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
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

/**
 * @Description 修改用户密码界面
 *
 */
@SuppressLint("NewApi")
public class UserPwdAlterDialog extends BaseDialog implements View.OnClickListener{
	private Button returnBtn;
	private EditText oldPwd,newPwd,newPwdAgain;
	private ImageView eye_image;
	private TextView pwdCommit,mTitle,prompText;
	/**
	 * Tracks whether the new password is currently shown as plain text; it starts false and each
	 * eye click flips it.
	 */
	private boolean isOpen = false;
	public UserPwdAlterDialog(Context context) {
		super(context);
		setContentView(MResource.getIdByName(mContext, "layout", "pc_dialog_user_alter_pwd"));
		findViewById();
		initData();
		addListener();
	}
	private void findViewById() {
		mTitle=(TextView)findViewById(MResource.getIdByName(mContext, "id", "lgsp_title_name_tv_common"));
		returnBtn=(Button)findViewById(MResource.getIdByName(mContext, "id", "lgsp_title_return_btn_common"));
		oldPwd=(EditText)findViewById(MResource.getIdByName(mContext, "id", "lgsp_user_old_pwd_et"));
		newPwd=(EditText)findViewById(MResource.getIdByName(mContext, "id", "lgsp_user_new_pwd_et"));
		pwdCommit=(TextView)findViewById(MResource.getIdByName(mContext, "id", "lgsp_title_login_tv_common"));
		prompText=(TextView)findViewById(MResource.getIdByName(mContext, "id", "lgsp_user_change_pwd_commit_promp"));
		eye_image=(ImageView)findViewById(MResource.getIdByName(mContext,"id","eye_image"));
	}
	
	private void initData() {
		pwdCommit.setVisibility(View.VISIBLE);
		oldPwd.setHint("6-12位数字和字母");
		newPwd.setHint("6-12位数字和字母");
		mTitle.setText("修改登录密码");
	}
	
	private void addListener() {
		returnBtn.setOnClickListener(this);
		pwdCommit.setOnClickListener(this);
		eye_image.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Ids are resolved by name through MResource, so each branch must use the same name that
		// findViewById used to bind the view.
		if (v.getId()==MResource.getIdByName(mContext, "id", "lgsp_title_return_btn_common")) {
			dismiss();
			new AccountSafeSettingDialog(mContext).show();
		}else if (v.getId()==MResource.getIdByName(mContext, "id", "lgsp_title_login_tv_common")) {
			if(!PhoneInfo.isNetworkAvailable(mContext)){
				ToastUtils.showShort(mContext,"请检查您的网络连接是否正常！");
				return;
			}
			String pwd = oldPwd.getText().toString();
			String newpwd = newPwd.getText().toString();
			// rnewpwd is the new password itself, so CheckRepwd and the equality test below both
			// see the new password as typed.
			String rnewpwd = newpwd;
			boolean commit = false;
			// The mode given to CheckPwd depends on the stored password level: 4 for level 1, 5
			// for any other level. If the check fails, commit stays false and no request is made.
			if (UserCenter.userInfo.getPasswordLevel() == 1) {
				commit = CheckFormatUtil.CheckPwd(mContext, pwd, 4);
			} else {
				commit = CheckFormatUtil.CheckPwd(mContext, pwd, 5);
			}

			if (commit) {
				if (CheckFormatUtil.CheckRepwd(mContext, newpwd, rnewpwd)) {
					// If the old and new passwords are equal, for example both "abc123", a toast
					// is shown, only the new field is cleared, and nothing is sent.
					if (pwd.equals(rnewpwd)) {
						ToastUtils.showShort(mContext,
								"新旧密码一样，请重新输入");
						newPwd.setText("");
					} else {
						doAlterUserPwd(pwd,newpwd,rnewpwd,"23");	
					}
				}
			}
		}else if(v.getId()==MResource.getIdByName(mContext,"id","eye_image")){
            if(isOpen){
            	// This masks the text again. Only the new-password field is toggled.
            	newPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                eye_image.setImageResource(MResource.getIdByName(mContext,"drawable","uc_dialog_register_close_eye"));
                isOpen=false;
            }else{
            	// Showing uses a transformation method while hiding resets the input type; isOpen
            	// records which state is current.
            	newPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            	eye_image.setImageResource(MResource.getIdByName(mContext,"drawable","uc_dialog_register_open_eye"));
                isOpen=true;
            }
		}
	}
	
	/**
	 * @Description 修改密码
	 */
	private void doAlterUserPwd(String pwd,String newpwd,String rnewpwd,String function){
		if(!PhoneInfo.isNetworkAvailable(mContext)){
			ToastUtils.showShort(mContext,"请检查您的网络连接是否正常！");
		}else{
			// The progress dialog shown here is dismissed in both callbacks, so every path out of
			// the request closes it.
			ProgressDialogBuilder.buildProgressDialog(mContext);
			HashMap<String, Object> map = new HashMap<>();
			map.put("userId", UserCenter.userInfo.getUserId());
			map.put("platId", "1");
			map.put("chanAppVerSeq", PlatmInfo.chanAppVerSeq);
			map.put("token", UserCenter.userInfo.getToken());
			map.put("phone", UserCenter.userInfo.getUserPhone());
			map.put("accountPwdOri", pwd);
			map.put("accountPwdNew", newpwd);
			map.put("function", function);
			OkHttpUtils
			.post(Url.getAlterSecretUrl)
			.postJson(UserCenterParams.Params(map))
			.execute(new JsonCallback<String>(String.class) {

				@Override
				public void onErrorResponse(Response response, Exception e) {
					// On a network error only the progress dialog is closed; no toast is shown,
					// and the screen stays open with its input kept, so the user can retry.
					ProgressDialogBuilder.dismissProgressDialog();
				}

				@Override
				public void onSuccessResponse(String response) {
					ProgressDialogBuilder.dismissProgressDialog();
					// State 1 means success; any other state is turned into a toast message by
					// StatusUtil.
					int state=PersonalCenterJsonUtils.getAlterUserPwdData(response);
					if(state==1){
						ToastUtils.showShort(mContext, "修改密码成功");
						// The in-memory user info is persisted under "UserInfo" before
						// PersonCenter.mLoginListener is called, and that listener is called
						// without a null check.
						SharedPreferencesUtil.saveObject(mContext, "UserInfo", UserCenter.userInfo);
						PersonCenter.mLoginListener.onSuccess(UserCenter.userInfo);
						dismiss();
						new AccountSafeSettingDialog(mContext).show();
					}else{
						ToastUtils.showShort(mContext, StatusUtil.getStatusMsg(state));
					}
				}
			});
		}
	}
	
}

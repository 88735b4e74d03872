/*
 * Shows the account security settings screen as a dialog and routes each tap to the next dialog.
 * The constructor sets the layout, resolves the views by resource name, sets the two flags from
 * the current user's password levels, and only then registers itself as the click listener, so
 * every view exists before it is read or wired. Each click dismisses this dialog before opening
 * the next one, so the screens replace each other.
 */
package com.ralvavel.personalcenter.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvavel.usercenter.UserCenter;
import com.ralvavel.usercenter.dialog.BaseDialog;
import com.ralvavel.usercenter.utils.MResource;

public class AccountSafeSettingDialog extends BaseDialog implements View.OnClickListener{

	private Button mReturnBtn;
	private LinearLayout lgsp_set_login_pwd_layout;
	private LinearLayout lgsp_pay_layout;
	
	private TextView mSetLoginPwd;
	private TextView mLoginPwdFlag;
	private TextView mPayPwdFlag;
	private TextView mTitle;

	public AccountSafeSettingDialog(Context context) {
		super(context);
		setContentView(MResource.getIdByName(mContext, "layout", "pc_dialog_security_settings"));
		findViewById();
		initData();
		addListener();
	}
	

	/**
	 * Views are looked up by name through MResource, so each string here must match an id defined
	 * in pc_dialog_security_settings.
	 */
	private void findViewById(){
		mReturnBtn = (Button) findViewById(MResource.getIdByName(mContext, "id", "lgsp_title_return_btn_common"));
		lgsp_set_login_pwd_layout = (LinearLayout) findViewById(MResource.getIdByName(mContext, "id", "lgsp_set_login_pwd_layout"));
		lgsp_pay_layout = (LinearLayout) findViewById(MResource.getIdByName(mContext, "id", "lgsp_pay_layout"));
		
		mSetLoginPwd = (TextView) findViewById(MResource.getIdByName(mContext,"id","lgsp_set_login_pwd_tv"));
		mLoginPwdFlag = (TextView)findViewById(MResource.getIdByName(mContext,"id","tv_securitysetting_flag"));
		mPayPwdFlag = (TextView)findViewById(MResource.getIdByName(mContext,"id","tv_paysecuritysetting_flag"));
		mTitle = (TextView)findViewById(MResource.getIdByName(mContext,"id","lgsp_title_name_tv_common"));
		
		
	}
	
	/**
	 * A flag is hidden only when its level is exactly 2; any other value leaves it visible.
	 */
	private void initData(){
		if(UserCenter.userInfo.getPasswordLevel() == 2){
			mLoginPwdFlag.setVisibility(View.GONE);
		}else{
			mLoginPwdFlag.setVisibility(View.VISIBLE);
		}
		if(UserCenter.userInfo.getPayPwdLevel() == 2){
			mPayPwdFlag.setVisibility(View.GONE);
		}else{
			mPayPwdFlag.setVisibility(View.VISIBLE);
		}
		mTitle.setText("安全设置");
	}
	
	private void addListener(){
		mReturnBtn.setOnClickListener(this);
		lgsp_set_login_pwd_layout.setOnClickListener(this);
		lgsp_pay_layout.setOnClickListener(this);
		
	}
	
	@Override
	public void onClick(View v)
	{
		dismiss();
		// Ids are resolved again by name here, so these strings must stay the same as those in
		// findViewById.
		if (v.getId() == MResource.getIdByName(mContext, "id", "lgsp_title_return_btn_common"))
		{
			new PersonalCenterDialog(mContext).show();
		}else if(v.getId() == MResource.getIdByName(mContext, "id", "lgsp_set_login_pwd_layout")){
			// Level 1 opens the set-password dialog and level 2 opens the change-password dialog.
			// Any other level opens nothing, and this dialog is already dismissed.
			if(UserCenter.userInfo.getPasswordLevel() == 1){
				new SetUserPwdDialog(mContext).show();
			}else if(UserCenter.userInfo.getPasswordLevel() == 2){
				new UserPwdAlterDialog(mContext).show();
			}
			
		}else if(v.getId() == MResource.getIdByName(mContext, "id", "lgsp_pay_layout")){
			new SetPayPwdDialog(mContext).show();
		}
	}
}

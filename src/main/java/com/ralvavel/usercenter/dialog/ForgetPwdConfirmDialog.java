/*
 * Resets a forgotten password in two server steps inside a dialog. The confirm button checks the
 * network and the two typed passwords, then posts the phone number, the code passed in and a code
 * sequence from shared preferences for checking. Only a success status from that check starts a
 * second post that sets the new password. After that succeeds, the dialog closes and an auto-login
 * runs. Any other status goes through a Handler that shows a toast for it, and the back key is
 * blocked, so the dialog's own back view is the only way back to the login dialog.
 */
package com.ralvavel.usercenter.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvavel.netframework.OkHttpUtils;
import com.ralvavel.netframework.callback.JsonCallback;
import com.ralvavel.usercenter.PlatmInfo;
import com.ralvavel.usercenter.Url;
import com.ralvavel.usercenter.UserCenter;
import com.ralvavel.usercenter.entity.UserInfo;
import com.ralvavel.usercenter.entity.ValiCode;
import com.ralvavel.usercenter.interfaces.LoginListener;
import com.ralvavel.personalcenter.Jsonsolver.PersonalCenterJsonUtils;
import com.ralvavel.usercenter.jsonresolver.UserCenterJsonResolver;
import com.ralvavel.usercenter.jsonresolver.UserCenterParams;
import com.ralvavel.usercenter.service.HandleErrorResponseUtil;
import com.ralvavel.usercenter.service.StatusUtil;
import com.ralvavel.usercenter.telephoneinfo.HookSMS;
import com.ralvavel.usercenter.telephoneinfo.PhoneInfo;
import com.ralvavel.usercenter.utils.CheckFormatUtil;
import com.ralvavel.usercenter.utils.MResource;
import com.ralvavel.usercenter.utils.SharedPreferencesUtil;
import com.ralvavel.usercenter.utils.ToastUtils;
import com.ralvavel.usercenter.view.DashLine;

import java.util.HashMap;
import java.util.Timer;

import okhttp3.Response;

/**
 * View.OnClickListener is implemented, but the buttons get their own anonymous listeners, so the
 * class's onClick is never used for them.
 */
public class ForgetPwdConfirmDialog extends BaseDialog implements
		View.OnClickListener {
	private DashLine line;
	private LoginListener listener;
	private static TextView mGetVerificationxTV; // 获取验证码
	private static EditText mVerificationCode; // 验证码
	private TextView mQuickRegisterTV;
	private TextView mQuickPromp;
	private TextView mUserAgreementTV;
	private TextView mUserAgreementRidio;
	private LinearLayout  mLastButton;
	/**
	 * Static, so one SMS hook is shared by every instance and lives past dismiss until the back
	 * view stops it and sets it to null.
	 */
	private static HookSMS mHookSMS = null;
	private static Timer timer = null; // 时间控制器
	private static int mlastTime = 60; 
	private static final int UPDATE_TIME_TV = 10;
	private static final int ACCOUNTLAND = 105;
	/**
	 * Phone and verification code come from the constructor, and both server requests reuse them.
	 */
	private String inputTelephone,identyCode;
	private EditText mSetPassword;// 设置新密码
	private EditText mPwdConfirm;// 确认新密码
	private ImageView mEyeShow;
	private View mBackBtn;
	/**
	 * Kept in fields because the code-check callback runs later and has to hand these values on to
	 * alterPwd.
	 */
	private String newPwd = "";
	private String confirmPwd = "";
	private boolean isOpen = false;
	private ValiCode valiCodeData;
	
	/**
	 * Failure statuses from both network callbacks come here as message codes, so the toasts and
	 * SMS hook run through this Handler and not straight from the callbacks.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			
			case StatusUtil.STATUS_CODE_SUCCESS:
				ToastUtils.showShort(mContext, "重新设置密码成功");
				UserCenter.userInfo.setLoginType(1);
				break;
			// Status 1001 starts the shared SMS hook with argument 1 and creates the hook first if
			// none exists.
			case 1001:
				if (mHookSMS == null) {
					mHookSMS = new HookSMS(mContext);
				}
				mHookSMS.StartHookSMS(1);
				break;

			// Any other status shows its text from StatusUtil, for example a failed code check or
			// a rejected password.
			default:
				ToastUtils.showShort(mContext, StatusUtil.getStatusMsg(msg.what));
				reSetTimer();
				break;
			}
		}
	};
	
	public ForgetPwdConfirmDialog(Context context, LoginListener listener, String inputTelephone, String validCode) {
		super(context);
		setContentView(MResource.getIdByName(mContext, "layout", "uc_new_pwd"));
		this.listener = listener;
		this.inputTelephone = inputTelephone;
		identyCode = validCode;
		// The layout must be set before the views are looked up, or the findViewById calls would
		// find nothing.
		findViewById();
		addListener();
	}
	
	// 绑定布局文件ID
	private void findViewById() {
		mBackBtn = findViewById(MResource.getIdByName(mContext, "id","txt_back_new"));
		
		mBackBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (mHookSMS != null) {
					mHookSMS.StopHookSMS();
					mHookSMS = null;
				}
				reSetTimer();
				dismiss();
				// The login dialog is rebuilt from LoginDialog's static dest and isAllowClose
				// values plus this dialog's listener.
				new LoginDialog(mContext, LoginDialog.dest, LoginDialog.isAllowClose, listener).show();
			}
		});
		
		mSetPassword = (EditText) findViewById(MResource
				.getIdByName(mContext, "id", "edt_new_pwd"));
		mPwdConfirm = (EditText) findViewById(MResource
				.getIdByName(mContext, "id", "edt_new_pwd_confirm"));
		
		View txtEnterGame = findViewById(MResource.getIdByName(mContext, "id", "txt_enter_game"));
		
		txtEnterGame.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				doResetPwd();
			}
		});
	}

	private void addListener() {
		
		// Returning true for the back key consumes it, so the system back button cannot close the
		// dialog.
		setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					return true;
				}
				return false;
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		
	}
	
	private void doResetPwd() {
		if (PhoneInfo.isNetworkAvailable(mContext)) {
			String pwd = mSetPassword.getText().toString().trim();
			String repwd = mPwdConfirm.getText().toString().trim();
			// CheckRepwd decides whether the pair is acceptable, and nothing is sent when it
			// returns false.
			if (CheckFormatUtil.CheckRepwd(mContext, pwd, repwd)) {
				newPwd = pwd;
				// alterPwd sends an empty original password, not the confirmation copy,
				// because the verified code replaces it.
				confirmPwd = repwd;
				String volicodeSeq = SharedPreferencesUtil.getValue(mContext, "VolicodeSeq", "");
				// If no code sequence is stored, nothing is sent and no message appears. Function
				// "120" marks this request as a code check.
				if(!volicodeSeq.equals("") ) CheckIdentyCode(inputTelephone, "120", identyCode, volicodeSeq);
			}
		} else {
			ToastUtils.showShort(mContext, "请检查您的网络连接是否正常！");
		}
	}
	
	private void CheckIdentyCode (final String phone, String function, String valicode, String valiCodeSeq) {
		
		HashMap<String,Object> map = new HashMap<String,Object>();
		map.put("userId", UserCenter.userInfo.getUserId()); 
		map.put("platId", "1"); 
		map.put("chanAppVerSeq", PlatmInfo.chanAppVerSeq); 
		map.put("token", UserCenter.userInfo.getToken());
		map.put("phone", phone);
		map.put("function", function);
		map.put("valicode", valicode);
		map.put("valicodeseq", valiCodeSeq);
		
		// The body is built from the map by UserCenterParams.Params and posted as JSON. Transport
		// and HTTP failures go to the shared error handler, not to mHandler.
		OkHttpUtils.post(Url.getCheckIdentyCodeUrl).postJson(UserCenterParams.Params(map)).execute(new JsonCallback<String>(String.class) {
			@Override
			public void onErrorResponse(Response resp, Exception e) {
				HandleErrorResponseUtil.handleErrorResponse(mContext, resp, e);
			}

			@Override
			public void onSuccessResponse(String response) {
				valiCodeData = UserCenterJsonResolver.getValiCodeData(response);
				// Only a success status moves on to alterPwd with function "22". Any other status
				// is passed as the message code for a toast.
				if(valiCodeData.getStatus() == StatusUtil.STATUS_CODE_SUCCESS ) {
					alterPwd(inputTelephone, "22", newPwd, confirmPwd);
				} else {
					mHandler.sendEmptyMessage(valiCodeData.getStatus());
				}
			}
		});
	}
	
	private void alterPwd(final String phone, String function, final String newPwd, String confirmPwd) {
		
		HashMap<String,Object> map = new HashMap<String,Object>();
		map.put("userId", UserCenter.userInfo.getUserId()); 
		map.put("platId", "1"); 
		map.put("chanAppVerSeq", PlatmInfo.chanAppVerSeq); 
		map.put("token", UserCenter.userInfo.getToken());
		map.put("function", function);
		map.put("accountPwdOri", "");
		map.put("accountPwdNew", newPwd);
		map.put("phone", phone);
		// The code comes from the identyCode field, not a parameter, so it is the same code that
		// the check just accepted.
		map.put("valicode", identyCode);
		// The sequence is read from preferences again instead of being passed in, so it is
		// whatever is stored when this request is built.
		map.put("valicodeseq", SharedPreferencesUtil.getValue(mContext, "VolicodeSeq", ""));
		
		OkHttpUtils.post(Url.getAlterSecretUrl).postJson(UserCenterParams.Params(map)).execute(new JsonCallback<String>(String.class) {
			@Override
			public void onErrorResponse(Response resp, Exception e) {
				HandleErrorResponseUtil.handleErrorResponse(mContext, resp, e);
			}

			@Override
			public void onSuccessResponse(String response) {
				int state = PersonalCenterJsonUtils.getAlterUserPwdData(response);
				if(state == StatusUtil.STATUS_CODE_SUCCESS) {
					// The dialog is dismissed and the login type is set before the auto-login,
					// whose failures show a toast through the new listener.
					dismiss();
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
					}, true, 24);
				} else {
					mHandler.sendEmptyMessage(state);
				}
			}
		});
	}
	
	/**
	 * Resets only when a timer exists: it cancels the timer, puts the countdown back to 60 and
	 * makes the code button clickable again.
	 */
	private void reSetTimer() {
		if (timer != null) {
			timer.cancel();
			mlastTime = 60;
			mGetVerificationxTV.setClickable(true);
			mGetVerificationxTV.setText("获取验证码");
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed here as well as in the key listener, so it never reaches the
		// base dialog.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}

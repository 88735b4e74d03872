/*
 * A forgotten-password dialog: it reuses the register layout to reset a password through an SMS
 * code, then logs the user back in. Tapping the get-code view checks the phone number and requests
 * a code. It also starts a one-second countdown, and the code's sequence number is saved to
 * SharedPreferences. Confirming re-checks the inputs and sends the code with that saved sequence
 * for checking. On success it changes the password and posts ACCOUNTLAND, which runs autoLogin and
 * reports to the LoginListener. All network replies, and the countdown ticks, come back through
 * mHandler's message codes. The timer, countdown value, SMS hook and two views are static, so
 * every instance shares them.
 */
package com.ralvavel.usercenter.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.method.HideReturnsTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvavel.netframework.OkHttpUtils;
import com.ralvavel.netframework.callback.JsonCallback;
import com.ralvavel.usercenter.PlatmInfo;
import com.ralvavel.usercenter.TerminalInfo;
import com.ralvavel.usercenter.Url;
import com.ralvavel.usercenter.UserCenter;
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
import java.util.TimerTask;

import okhttp3.Response;

public class ForgetDialog extends BaseDialog implements View.OnClickListener {
	/**
	 * Message codes share one int space with server status codes. A status passed to mHandler that
	 * equals 105, 10, 1001, 120 or STATUS_CODE_SUCCESS takes that case instead of the default
	 * toast.
	 */
	private static final int ACCOUNTLAND = 105;
	private static final int UPDATE_TIME_TV = 10;
	
	private Button mBackBtn;
	private TextView mTitle;
	private TextView mLoginTV;
	private EditText mPhoneNumber;
	/**
	 * Static, so this refers to the views of the most recently built dialog, as does
	 * mGetVerificationxTV.
	 */
	private static EditText mVerificationCode;
	private static TextView mGetVerificationxTV;
	private TextView mRegisterTV;
	private TextView mUserAgreementRidio;
	private TextView mUserAgreementTV;
	private TextView mQuickRegisterTV;
	private TextView mQuickPromp;
	private EditText mSetPassword;
	/**
	 * Overwritten by each code request and code-check response; only read inside the callback that
	 * set it.
	 */
	private ValiCode valiCodeData;
	private String newPwd = "";
	private String oldPwd = "";
	private ImageView mEyeShow;
	private DashLine line;
	private LinearLayout mLastButton;
	
	// 获取验证码,读秒
	private static int mlastTime = 60;
	// 电话号码
	private String inputTelephone;
	/**
	 * Shared across instances; each exit path that leaves the dialog (confirm, back) stops it and
	 * nulls it so a later request starts a fresh hook.
	 */
	private static HookSMS mHookSMS = null;

	/**
	 * A cancelled java.util.Timer cannot be rescheduled, so each code request builds a new one;
	 * this reference is not cleared after cancel.
	 */
	private static Timer timer = null;

	private LoginListener listener;

	/**
	 * True while the password field shows plain text; toggled by the eye icon.
	 */
	private boolean isOpen = false;

	/**
	 * The Timer task runs on a background thread, so it only sends messages here and this handler
	 * touches the views on the thread that built the dialog.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case StatusUtil.STATUS_CODE_SUCCESS:
				ToastUtils.showShort(mContext, "重新设置密码成功");
				UserCenter.userInfo.setLoginType(1);
				break;
			// Countdown trace: mlastTime starts at 60 and the first tick fires at once, showing
			// 59s. After 60 ticks it shows 0s, and the 61st tick makes it -1, so reSetTimer
			// restores the button.
			case UPDATE_TIME_TV:
				mlastTime--;
				mGetVerificationxTV.setText("        " + mlastTime
						+ "s       ");
				if (mlastTime < 0) {
					reSetTimer();
				}
				break;
			// Sent after alterPwd succeeds; the login type is set before autoLogin reads it into
			// the request.
			case ACCOUNTLAND:
				UserCenter.userInfo.setLoginType(1);
				autoLogin();
				break;
			case 1001:
				if (mHookSMS == null) {
					mHookSMS = new HookSMS(mContext);
				}
				mHookSMS.StartHookSMS(1);
				break;
			// Sent by autoLogin's error path: marks the user logged out and swaps this dialog for
			// a LoginDialog.
			case 120:
				SharedPreferencesUtil.putValue(mContext, "isLogin", false);
				dismiss();
				new LoginDialog(mContext, LoginDialog.dest,
						LoginDialog.isAllowClose, listener).show();
				break;
			// Any other server status: show its message and re-enable the code button so the user
			// can retry.
			default:
				ToastUtils.showShort(mContext, StatusUtil.getStatusMsg(msg.what));
				reSetTimer();
				break;

			}
		}
	};

	public ForgetDialog(Context context, LoginListener listener) {
		super(context);
		// The layout must be set before findViewById, and the fields must be found before initData
		// and addListener dereference them.
		setContentView(MResource.getIdByName(mContext, "layout",
				"uc_layout_register"));
		this.listener = listener;
		findViewById();
		initData();
		addListener();
	}

	private void findViewById() {
		mBackBtn = (Button) findViewById(MResource.getIdByName(mContext, "id",
				"lgsp_title_return_btn_common"));
		mTitle = (TextView) findViewById(MResource.getIdByName(mContext, "id",
				"lgsp_title_name_tv_common"));
		mLoginTV = (TextView) findViewById(MResource.getIdByName(mContext, "id",
				"lgsp_title_login_tv_common"));
		mPhoneNumber = (EditText) findViewById(MResource.getIdByName(mContext,
				"id", "lgsp_register_manually_phone_number_et"));
		mVerificationCode = (EditText) findViewById(MResource.getIdByName(
				mContext, "id", "lgsp_register_manually_verification_code_et"));
		mGetVerificationxTV = (TextView) findViewById(MResource.getIdByName(
				mContext, "id", "lgsp_register_manually_get_verification_tv"));
		mRegisterTV = (TextView) findViewById(MResource.getIdByName(mContext,
				"id", "lgsp_register_manually_register_tv"));
		mUserAgreementRidio = (TextView) findViewById(MResource.getIdByName(
				mContext, "id", "lgsp_register_manually_radio_argeement"));
		mUserAgreementTV = (TextView) findViewById(MResource.getIdByName(
				mContext, "id", "lgsp_register_manually_argeement_tv"));
		mQuickRegisterTV = (TextView) findViewById(MResource.getIdByName(
				mContext, "id", "lgsp_register_manually_quick_register_tv"));
		mQuickPromp = (TextView) findViewById(MResource.getIdByName(mContext,
				"id", "lgsp_register_manually_quick_register_money"));
		mSetPassword = (EditText) findViewById(MResource.getIdByName(mContext,
				"id", "lgsp_register_manually_set_pwd_et"));
		mEyeShow = (ImageView) findViewById(MResource.getIdByName(mContext,
				"id", "lgsp_register_manually_pwd_eye_image"));
		mLastButton = (LinearLayout) findViewById(MResource.getIdByName(
				mContext, "id", "ll_lastButton"));

		line = (DashLine) findViewById(MResource.getIdByName(mContext, "id",
				"dl_line"));
	}

	/**
	 * Hides the register-only widgets of the shared layout and relabels the register view as a
	 * confirm button.
	 */
	private void initData() {
		line.setVisibility(View.GONE);
		mLastButton.setVisibility(View.GONE);
		mTitle.setText("忘记密码");
		mLoginTV.setVisibility(View.INVISIBLE);
		mUserAgreementRidio.setVisibility(View.INVISIBLE);
		mUserAgreementTV.setVisibility(View.INVISIBLE);
		mQuickRegisterTV.setVisibility(View.INVISIBLE);
		mQuickPromp.setVisibility(View.INVISIBLE);
		mRegisterTV.setText("确定");

	}

	private void addListener() {
		mGetVerificationxTV.setOnClickListener(this);
		mRegisterTV.setOnClickListener(this);
		mEyeShow.setOnClickListener(this);
		mBackBtn.setOnClickListener(this);
		mRegisterTV.setOnClickListener(this);
		// Swallowing the back key means the dialog can only be left through the return button,
		// which always reopens the login dialog.
		this.setOnKeyListener(new OnKeyListener() {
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
		// View ids are resolved by name at runtime through MResource, so they are compared here
		// instead of in a switch.
		if (v.getId() == MResource.getIdByName(mContext, "id",
				"lgsp_register_manually_register_tv")) {
			// The SMS hook is stopped before submitting so it no longer runs once the code is in
			// use.
			if (mHookSMS != null) {
				mHookSMS.StopHookSMS();
				mHookSMS = null;
			}
			doResetPwd();

		} else if (v.getId() == MResource.getIdByName(mContext, "id",
				"lgsp_register_manually_get_verification_tv")) {
			doGetIdentyCode();
		} else if (v.getId() == MResource.getIdByName(mContext, "id",
				"lgsp_title_return_btn_common")) {
			// 返回登陆界面
			if (mHookSMS != null) {
				mHookSMS.StopHookSMS();
				mHookSMS = null;
			}
			// Stops a running countdown so a later dialog does not inherit a ticking static timer.
			reSetTimer();
			dismiss();
			new LoginDialog(mContext, LoginDialog.dest,
					LoginDialog.isAllowClose, listener).show();
		} else if (v.getId() == MResource.getIdByName(mContext, "id",
				"lgsp_register_manually_pwd_eye_image")) {
			
			if (isOpen == true) {
				// Setting the password input type makes the EditText mask its text again, undoing
				// the plain-text transformation set in the other branch.
				mSetPassword.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_PASSWORD);
				mEyeShow.setImageResource(MResource.getIdByName(mContext,
						"drawable", "uc_dialog_register_close_eye"));
				isOpen = false;
			} else {
				mSetPassword.setTransformationMethod(HideReturnsTransformationMethod
						.getInstance());
				mEyeShow.setImageResource(MResource.getIdByName(mContext,
						"drawable", "uc_dialog_register_open_eye"));
				isOpen = true;
			}
		}
	}

	// 获取验证码信息
	private void doGetIdentyCode() {
		// 判断电话号码是否正确
		String strtelephone = mPhoneNumber.getText().toString();
		strtelephone = strtelephone.trim();
		// The context is cast to Activity here and in doResetPwd, so the dialog must be built with
		// an Activity context.
		if (CheckFormatUtil.IsTelephone((Activity) mContext,
				strtelephone)) {
			// 连接网络，发送验证码到手机上
			if (!PhoneInfo.isNetworkAvailable(mContext)) {
				ToastUtils.showShort(mContext, "请检查您的网络连接是否正常！");
				return;
			}
			// 获取验证码
			mVerificationCode.requestFocus();
			// Function "12" is the code sent with this request. Its callback saves VolicodeSeq,
			// which doResetPwd needs later.
			GetVerification(strtelephone, "12");
			// 点击之后，读秒时间不能再点击了
			mGetVerificationxTV.setClickable(false);
			// 开始读秒
			timer = new Timer(true);
			// The countdown starts whether or not the request succeeds. A non-success status
			// resets it through the handler's default case, but an error response leaves it
			// running until it expires.
			TimerTask task = new TimerTask() {
				public void run() {
					mHandler.sendEmptyMessage(UPDATE_TIME_TV);
				}
			};
			// Zero delay makes the first tick, and so the first decrement, happen straight away.
			timer.schedule(task, 0, 1000);// 立即开始，每秒一次
		}
	}

	// 校验输入并重置密码
	private void doResetPwd() {
		// 1.重置定时器
		reSetTimer();
		// 2.检查网络并且获取数据
		if (!PhoneInfo.isNetworkAvailable(mContext)) {
			ToastUtils.showShort(mContext, "请检查您的网络连接是否正常！");
			return;
		}
		// 获取数据****手机号码
		inputTelephone = mPhoneNumber.getText().toString().trim();
		// Each check returns early on failure without sending anything; any user feedback comes
		// from CheckFormatUtil.
		boolean b = CheckFormatUtil.IsTelephone((Activity) mContext,
				inputTelephone);
		if (false == b) {
			return;
		}

		// 获取数据****验证码
		String identyCode = mVerificationCode.getText().toString().trim();
		b = CheckFormatUtil.IsIdentyCode(mContext, identyCode);
		if (false == b) {
			return;
		}
		// 获取数据****密码和确认密码
		String pwd = mSetPassword.getText().toString().trim();
		// The confirm value is the same string, so newPwd and oldPwd end up equal and both are
		// sent to alterPwd.
		String repwd = pwd;
		b = CheckFormatUtil.CheckRepwd(mContext, pwd, repwd);
		if (false == b) {
			return;
		}
		newPwd = pwd;
		oldPwd = repwd;

		// Read from SharedPreferences, so it is whatever the last successful code request saved,
		// possibly from an earlier dialog. If it is empty, nothing is sent and this method gives
		// no message.
		String volicodeSeq = SharedPreferencesUtil.getValue(mContext,
				"VolicodeSeq", "");
		// 如果能获取到验证码序列号，则需要将输入的验证码和序列号一起发送给服务器进行比较
		if (volicodeSeq.equals("") == false) {
			CheckIdentyCode(inputTelephone, "120", identyCode, volicodeSeq);
		}
	}

	private void GetVerification(String telephone, String function) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("userId", UserCenter.userInfo.getUserId());
		map.put("platId", "1");
		map.put("chanAppVerSeq", PlatmInfo.chanAppVerSeq);
		map.put("token", UserCenter.userInfo.getToken());
		map.put("phone", telephone);
		map.put("function", function);

		// Common fields (userId, platId, chanAppVerSeq, token) are sent with every request in this
		// dialog; the function code picks the server action.
		OkHttpUtils.post(Url.getIdentyCodeUrl).postJson(UserCenterParams.Params(map))
				.execute(new JsonCallback<String>(String.class) {

					@Override
					public void onErrorResponse(Response resp, Exception e) {
						HandleErrorResponseUtil.handleErrorResponse(mContext,
								resp, e);
					}

					@Override
					public void onSuccessResponse(String response) {
						valiCodeData = UserCenterJsonResolver
								.getValiCodeData(response);
						int status = valiCodeData.getStatus();
						switch (status) {
						case StatusUtil.STATUS_CODE_SUCCESS:
							// The hook is created lazily and started with mode 0 here, mode 1 in
							// the handler's 1001 case.
							if (mHookSMS == null) {
								mHookSMS = new HookSMS(mContext);
							}
							mHookSMS.StartHookSMS(0);
							// 保存验证码序列号
							SharedPreferencesUtil.putValue(mContext,
									"VolicodeSeq", valiCodeData.getValicodeseq());
							break;

						// Failure statuses go to mHandler, whose default case shows the message
						// and resets the countdown.
						default:
							mHandler.sendEmptyMessage(status);
						}
					}
				});
	}

	private void CheckIdentyCode(String phone, String function,
			String valicode, String valiCodeSeq) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("userId", UserCenter.userInfo.getUserId());
		map.put("platId", "1");
		map.put("chanAppVerSeq", PlatmInfo.chanAppVerSeq);
		map.put("token", UserCenter.userInfo.getToken());
		map.put("phone", phone);
		map.put("function", function);
		map.put("valicode", valicode);
		map.put("valicodeseq", valiCodeSeq);

		OkHttpUtils.post(Url.getCheckIdentyCodeUrl).postJson(UserCenterParams.Params(map))
				.execute(new JsonCallback<String>(String.class) {

					@Override
					public void onErrorResponse(Response resp, Exception e) {
						HandleErrorResponseUtil.handleErrorResponse(mContext,
								resp, e);
					}

					@Override
					public void onSuccessResponse(String response) {
						valiCodeData = UserCenterJsonResolver
								.getValiCodeData(response);
						if (valiCodeData.getStatus() == StatusUtil.STATUS_CODE_SUCCESS) {
							// The phone number and passwords are read from fields at callback
							// time, so a second confirm before this reply arrives would overwrite
							// them.
							alterPwd(inputTelephone, "22", newPwd,
									oldPwd);
						}else{
							mHandler.sendEmptyMessage(valiCodeData.getStatus());
						}
						
					}
				});
	}

	private void alterPwd(String phone, String function,
			String newPwd, String oldPwd) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("userId", UserCenter.userInfo.getUserId());
		map.put("platId", "1");
		map.put("chanAppVerSeq", PlatmInfo.chanAppVerSeq);
		map.put("token", UserCenter.userInfo.getToken());
		map.put("function", function);
		map.put("accountPwdOri", oldPwd);
		map.put("accountPwdNew", newPwd);
		map.put("phone", phone);

		OkHttpUtils.post(Url.getAlterSecretUrl).postJson(UserCenterParams.Params(map))
				.execute(new JsonCallback<String>(String.class) {

					@Override
					public void onErrorResponse(Response resp, Exception e) {
						HandleErrorResponseUtil.handleErrorResponse(mContext,
								resp, e);
					}

					@Override
					public void onSuccessResponse(String response) {
						// The alter reply is parsed to a bare status int rather than a ValiCode.
						int state = PersonalCenterJsonUtils
								.getAlterUserPwdData(response);
						if (state == StatusUtil.STATUS_CODE_SUCCESS) {
							mHandler.sendEmptyMessage(ACCOUNTLAND);
						} else {
							mHandler.sendEmptyMessage(state);
						}

					}
				});
	}

	// 自动登陆
	private void autoLogin() {
		// 检测网络，包装参数
		if (!PhoneInfo.isNetworkAvailable(mContext)) {
			ToastUtils.showShort(mContext, "请检查您的网络连接是否正常！");
			return;
		}
		// 进度条
		buildProgressDialog("自动登录..");
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("platId", "1");
		map.put("userId", UserCenter.userInfo.getUserId());
		map.put("chanAppVerSeq", PlatmInfo.chanAppVerSeq);
		map.put("token", UserCenter.userInfo.getToken());
		// loginType is 1 here because the ACCOUNTLAND case set it just before calling this method.
		map.put("loginType", UserCenter.userInfo.getLoginType());
		map.put("longitude", TerminalInfo.longitude); 
		map.put("latitude", TerminalInfo.latitude);

		OkHttpUtils.post(Url.getQuickLandUrl).postJson(UserCenterParams.Params(map))
				.execute(new JsonCallback<String>(String.class) {

					@Override
					public void onErrorResponse(Response resp, Exception e) {
						dismissProgressDialog();
						HandleErrorResponseUtil.handleErrorResponse(mContext,
								resp, e);
						// The dialog is dismissed here and again by the 120 message, which then
						// shows the login dialog; the listener hears failure code 2.
						dismiss();
						// 失败之后，需要切回到登陆界面
						mHandler.sendEmptyMessage(120);
						listener.onFailure(2);
					}

					@Override
					public void onSuccessResponse(String responseJsonStr) {
						dismissProgressDialog();
						dismiss();
						handleResponse(responseJsonStr);
					}

				});
	}

	// 解析json---登录返回结果
	private void handleResponse(String responseJsonStr) {
		// GetLoginData fills the shared UserCenter.userInfo in place, so its state is read back
		// from that object.
		UserCenterJsonResolver.GetLoginData(UserCenter.userInfo,
				responseJsonStr);
		int state = UserCenter.userInfo.getState();
		if (state == StatusUtil.STATUS_CODE_SUCCESS) {
			SharedPreferencesUtil.saveObject(mContext, "UserInfo",
					UserCenter.userInfo);
			ToastUtils.showShort(mContext, "登录成功");
			SharedPreferencesUtil.putValue(mContext, "isLogin", true);
		} else {
			SharedPreferencesUtil.putValue(mContext, "isLogin", false);
		}
		// onSuccess is called whatever the state, so the listener has to check userInfo's state
		// itself.
		listener.onSuccess(UserCenter.userInfo);

	}

	// 重置定时器
	private void reSetTimer() {
		// Because timer is never set back to null, this also runs after the countdown has already
		// stopped; cancelling a Timer twice has no further effect.
		if (timer != null) {
			timer.cancel();
			mlastTime = 60;
			mGetVerificationxTV.setClickable(true);
			mGetVerificationxTV.setText("获取验证码");
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Same as the dialog's key listener: back is consumed here too.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}

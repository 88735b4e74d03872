/*
 * First step of a phone-based password reset: the user enters a phone number, requests an SMS
 * verification code and submits it. Requesting a code posts with function "12". It also starts a
 * one-second timer whose ticks reach mHandler, which counts the button down from 60. On success it
 * starts the SMS hook and saves the returned sequence in shared preferences. Submitting posts that
 * saved sequence with the typed code and function "120", and on success opens
 * ForgetPwdConfirmDialog. Server error statuses become mHandler message codes, which show a toast
 * and reset the countdown. The timer, countdown, hook and code views are static, so every instance
 * shares them.
 */
package com.ralvavel.usercenter.dialog;

import android.app.Activity;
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
import com.ralvavel.usercenter.utils.UserBehaviorUtils;
import com.ralvavel.usercenter.view.DashLine;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Response;

/**
 * 修改密码对话框
 * 
 */
public class ForgetPwdNewDialog extends BaseDialog implements View.OnClickListener{
	private LinearLayout mLastButton;
	private EditText mPhoneNumber;
	private EditText mSetPassword;
	private ImageView mEyeShow;
	private TextView mQuickRegisterTV;
	private TextView mUserAgreementTV,mUserAgreementRidio;
	private TextView mQuickPromp;
	/**
	 * Static so mHandler and reSetTimer, which run on ticks and callbacks, reach the same code
	 * field and countdown button whichever instance set them.
	 */
	private static EditText mVerificationCode;
	private static TextView mGetVerificationxTV;
	
	private DashLine line;
	private View mBackBtn;
	
	/**
	 * Message code sent on alterPwd's success path; mHandler answers it by setting login type 1
	 * and calling autoLogin.
	 */
	private static final int ACCOUNTLAND = 105;
	/**
	 * Message code each timer tick posts; a server status with this same value would also be
	 * handled as a tick, since both share one switch.
	 */
	private static final int UPDATE_TIME_TV = 10;
	/**
	 * Seconds left on the countdown; static, so it stays between instances until reSetTimer
	 * restores 60.
	 */
	private static int mlastTime = 60;
	private ValiCode valiCodeData;
	private String newPwd = "";
	private String oldPwd = "";
	private boolean isOpen = false;
	private String mPhone = "";//手机号
	private static HookSMS mHookSMS = null;
	private static Timer timer = null;
	private String inputTelephone;
	private LoginListener listener;
	/**
	 * findViewById must run before addListener, because addListener registers on
	 * mGetVerificationxTV, which findViewById assigns.
	 */
	public ForgetPwdNewDialog(Context context, LoginListener listener,String phone) {
		super(context);
		setContentView(MResource.getIdByName(mContext, "layout", "uc_forget_pwd"));
		this.listener = listener;
		mPhone = phone;
		findViewById();
		addListener();
	}

	private void findViewById() {
		
		mBackBtn = findViewById(MResource.getIdByName(mContext, "id",
				"txt_back"));
		// Stops the SMS hook and countdown before replacing this dialog with a new LoginDialog
		// built from LoginDialog's static dest and isAllowClose.
		mBackBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (mHookSMS != null) {
					mHookSMS.StopHookSMS();
					mHookSMS = null;
				}
				reSetTimer();
				dismiss();
				new LoginDialog(mContext, LoginDialog.dest,
						LoginDialog.isAllowClose, listener).show();
			}
			
		});
		
		// 帐号
		
		mPhoneNumber = (EditText) findViewById(MResource.getIdByName(mContext,
				"id", "edt_phone"));
		// Prefills the number passed to the constructor; an empty string leaves the field blank.
		mPhoneNumber.setText(mPhone);
		mVerificationCode = (EditText) findViewById(MResource
				.getIdByName(mContext, "id",
						"lgsp_register_manually_verification_code_et"));
		mGetVerificationxTV = (TextView) findViewById(MResource.getIdByName(
				mContext, "id",
				"lgsp_register_manually_get_verification_tv"));
		View txtNext = findViewById(MResource.getIdByName(mContext, "id",
				"txt_next"));
		txtNext.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				doCheckCode();
			}
		});
	}

	private void addListener() {
	
		mGetVerificationxTV.setOnClickListener(this);
		// Consuming the back key keeps the dialog open, so it is left only through txt_back or the
		// success and failure paths.
		setOnKeyListener(new OnKeyListener() {
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					// 返回键
					return true;
				}

				return false;
			}

		});

	}

	@Override
	public void onClick(View v) {
		// addListener registers this listener only on mGetVerificationxTV, so clicks on that view
		// reach the get-code branch.
		if (v.getId() == MResource.getIdByName(mContext, "id",
				"lgsp_register_manually_register_tv")) {// 登录
			if (mHookSMS != null) {
				mHookSMS.StopHookSMS();
				mHookSMS = null;
			}
			doCheckCode();

		}else if(v.getId()==MResource.getIdByName(mContext, "id",
				"lgsp_register_manually_get_verification_tv")) {
			// 免费获取验证码
			doGetIdentyCode();
		}else if(v.getId()==MResource.getIdByName(mContext, "id",
				"lgsp_register_manually_get_verification_tv")) {
			doCheckCode();
		}
	}
	
	private void doGetIdentyCode() {
		String strtelephone = mPhoneNumber.getText().toString();
		strtelephone = strtelephone.trim();
		// Nothing happens unless IsTelephone accepts the trimmed number.
		if (CheckFormatUtil.IsTelephone((Activity) mContext, strtelephone)) {
			// Unlike doCheckCode, this check passes the code request's behaviour id to isNetworkAvailable.
			if (!PhoneInfo.isNetworkAvailable(mContext, UserBehaviorUtils.HEHAVE_TYPE_INVALCODE)) {
				ToastUtils.showShort(mContext, "请检查您的网络连接是否正常！");
			} else {
				mVerificationCode.requestFocus();
				GetVerification(strtelephone, "12");
				// Disabling the button stops repeat requests while the countdown runs; reSetTimer
				// makes it clickable again.
				mGetVerificationxTV.setClickable(false);
				// A daemon timer; its tasks run off the UI thread, so each tick only posts
				// UPDATE_TIME_TV and mHandler updates the view.
				timer = new Timer(true);
				TimerTask task = new TimerTask() {
					public void run() {
						mHandler.sendEmptyMessage(UPDATE_TIME_TV);//验证码改变
					}
				};
				// The first tick fires at once: 60 becomes 59. Tick 60 shows 0s and tick 61 sets
				// -1, so the reset happens about 61 seconds after the request.
				timer.schedule(task, 0, 1 * 1000);// 延时0s执行。每隔1秒重复执行
			}
		}
	}
	
	/**
	 * 校验手机号和验证码
	 */
	private void doCheckCode() {
		// The countdown is cancelled first, even when the checks below later fail.
		reSetTimer();
		if (!PhoneInfo.isNetworkAvailable(mContext)) {
			ToastUtils.showShort(mContext, "请检查您的网络连接是否正常！");
		} else {
			
			inputTelephone = mPhoneNumber.getText().toString().trim();
			if (CheckFormatUtil.IsTelephone((Activity) mContext,
					inputTelephone)) {
				String identyCode = mVerificationCode.getText().toString()
						.trim();
				if (CheckFormatUtil.IsIdentyCode(mContext, identyCode)) {
					// The sequence saved by GetVerification's success branch; if no code was ever
					// issued, the default "" stops the request with no message.
					String volicodeSeq = SharedPreferencesUtil.getValue(mContext, "VolicodeSeq", "");
					if(!volicodeSeq.equals("")){
						CheckIdentyCode(inputTelephone, "120", identyCode,
								volicodeSeq);
					}
				}
			}
		}
	}
	/**
	 * 获取验证码
	 */
	private void GetVerification(String telephone, String function) {
		// Each request here carries userId and token from UserCenter.userInfo, a fixed platId of
		// "1", and the channel sequence.
		HashMap<String,Object> map = new HashMap<String, Object>();
		map.put("userId", UserCenter.userInfo.getUserId());
		map.put("platId", "1");
		map.put("chanAppVerSeq", PlatmInfo.chanAppVerSeq);
		map.put("token", UserCenter.userInfo.getToken());
		map.put("phone", telephone);
		map.put("function", function);
		OkHttpUtils.post(Url.getIdentyCodeUrl).postJson(UserCenterParams.Params(map))
		.execute(new JsonCallback<String>(String.class) {
			@Override
			public void onErrorResponse(Response resp, Exception e) {
				HandleErrorResponseUtil.handleErrorResponse(mContext, resp, e);
				// A transport failure is recorded as behaviour result 1 with the forgot-password
				// code-failure code.
				UserCenter.code=UserBehaviorUtils.SDK_INVALICODE_FAIL_FOGOT;
				UserCenter.behaveResult=1;
				UserBehaviorUtils.behaveAddInvalicode(mContext, UserCenter.behaveResult, UserCenter.code);
			}
			@Override
			public void onSuccessResponse(String response) {
				valiCodeData = UserCenterJsonResolver.getValiCodeData(response);
				int status = valiCodeData.getStatus();
				switch (status) {
				case StatusUtil.STATUS_CODE_SUCCESS:
					if (mHookSMS == null) {
						mHookSMS = new HookSMS(mContext);
					}
					mHookSMS.StartHookSMS(0);
					// Saved so that doCheckCode can send it back with the code the user types.
					SharedPreferencesUtil.putValue(mContext, "VolicodeSeq", valiCodeData.getValicodeseq());
					UserCenter.code="SERVER_"+valiCodeData.getStatus();
					UserCenter.behaveResult=0;
					break;
				default:
					// A non-success status goes to mHandler, whose default branch shows
					// StatusUtil's message and re-enables the button; a status equal to one of the
					// handler's own codes takes that branch instead.
					mHandler.sendEmptyMessage(status);
					UserCenter.code="SERVER_"+valiCodeData.getStatus();
					UserCenter.behaveResult=1;
					break;
				}
				// One behaviour record per response: result 0 with "SERVER_" plus the status on
				// success, otherwise result 1 with the same form, e.g. status 5 gives "SERVER_5".
				UserBehaviorUtils.behaveAddInvalicode(mContext, UserCenter.behaveResult, UserCenter.code);
			}
		});
	}
	/**
	 * 验证验证码是否正确
	 * 
	 * @param phone
	 * @param function
	 * @param valicode
	 * @param valiCodeSeq
	 */
	private void CheckIdentyCode(String phone, String function, String valicode,
			String valiCodeSeq) {
		HashMap<String,Object> map = new HashMap<String, Object>();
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
				HandleErrorResponseUtil.handleErrorResponse(mContext, resp, e);
			}
			@Override
			public void onSuccessResponse(String response) {
				valiCodeData = UserCenterJsonResolver.getValiCodeData(response);
				// Only a success status leaves this dialog; any other status is handed to
				// mHandler.
				if (valiCodeData.getStatus() == StatusUtil.STATUS_CODE_SUCCESS) {
					//验证码正确就跳到修改密码页面
					if (mHookSMS != null) {
						mHookSMS.StopHookSMS();
						mHookSMS = null;
					}
					dismiss();
					// inputTelephone was set by doCheckCode before this request, so the confirm
					// dialog gets the number that was checked.
					new ForgetPwdConfirmDialog(mContext, listener,inputTelephone,valicode).show();
				} else {
					mHandler.sendEmptyMessage(valiCodeData.getStatus());
				}
			}
		});
	}
	
	/**
	 * Posts the original and new passwords; success becomes ACCOUNTLAND, which mHandler turns into
	 * autoLogin, and any other state is posted as its status.
	 */
	private void alterPwd(String phone, String functin, String accountpwdNew,
			String accountpwdOri) {
		HashMap<String,Object> map = new HashMap<String, Object>();
		map.put("userId", UserCenter.userInfo.getUserId());
		map.put("platId", "1");
		map.put("chanAppVerSeq", PlatmInfo.chanAppVerSeq);
		map.put("token", UserCenter.userInfo.getToken());
		map.put("function", functin);
		map.put("accountPwdOri", accountpwdOri);
		map.put("accountPwdNew", accountpwdNew);
		map.put("phone", phone);
		OkHttpUtils.post(Url.getAlterSecretUrl).postJson(UserCenterParams.Params(map))
		.execute(new JsonCallback<String>(String.class) {
			@Override
			public void onErrorResponse(Response resp, Exception e) {
				HandleErrorResponseUtil.handleErrorResponse(mContext, resp, e);
			}
			@Override
			public void onSuccessResponse(String response) {
				int state = PersonalCenterJsonUtils.getAlterUserPwdData(response);
				if (state == StatusUtil.STATUS_CODE_SUCCESS) {
					mHandler.sendEmptyMessage(ACCOUNTLAND);
				} else {
					mHandler.sendEmptyMessage(state);
				}
			}
		});
	}
	
	/**
	 * 自动登录
	 */
	private void autoLogin() {
		if (!PhoneInfo.isNetworkAvailable(mContext)) {
			ToastUtils.showShort(mContext, "请检查您的网络连接是否正常！");
		} else {
			// The progress dialog is closed in both callbacks before anything else.
			buildProgressDialog("自动登录..");
			HashMap<String,Object> map = new HashMap<String, Object>();
			map.put("platId", "1");
			map.put("userId", UserCenter.userInfo.getUserId());
			map.put("chanAppVerSeq", PlatmInfo.chanAppVerSeq);
			map.put("token", UserCenter.userInfo.getToken());
			map.put("loginType", UserCenter.userInfo.getLoginType());
			map.put("longitude", TerminalInfo.longitude);
			map.put("latitude", TerminalInfo.latitude);
			
			OkHttpUtils.post(Url.getQuickLandUrl).postJson(UserCenterParams.Params(map))
			.execute(new JsonCallback<String>(String.class) {
				@Override
				public void onErrorResponse(Response resp, Exception e) {
					dismissProgressDialog();
					HandleErrorResponseUtil.handleErrorResponse(mContext, resp, e);
					// The dialog is dismissed before message 120 is handled; the handler then sets
					// isLogin false and shows LoginDialog, and the listener gets onFailure(2).
					dismiss();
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
	}
	private void handleResponse(String responseJsonStr) {
        // GetLoginData fills the shared UserCenter.userInfo in place, so the state read next comes
        // from this response.
        UserCenterJsonResolver.GetLoginData(UserCenter.userInfo, responseJsonStr);
        
        int state = UserCenter.userInfo.getState();
        
        if (state == StatusUtil.STATUS_CODE_SUCCESS) {
            SharedPreferencesUtil.saveObject(mContext, "UserInfo",
                    UserCenter.userInfo);
            ToastUtils.showShort(mContext, "登录成功");
            SharedPreferencesUtil.putValue(mContext, "isLogin", true);
        } else {
            SharedPreferencesUtil.putValue(mContext, "isLogin", false);
        }
        // The listener gets onSuccess in both branches; only the isLogin preference and the saved
        // UserInfo differ by state.
        listener.onSuccess(UserCenter.userInfo);
	
	}
	
	// 接收消息事件，接收到更新UI的消息后作出反应。
	private Handler mHandler = new Handler() {
		// Runs the UI work for timer ticks, request results and status codes, on the thread the
		// handler was created on.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ACCOUNTLAND:
				UserCenter.userInfo.setLoginType(1);
				autoLogin();
				break;
			case StatusUtil.STATUS_CODE_SUCCESS:
				ToastUtils.showShort(mContext, "重新设置密码成功");
				UserCenter.userInfo.setLoginType(1);
				break;
			case UPDATE_TIME_TV:
				mlastTime = mlastTime - 1;
				mGetVerificationxTV.setText("        "+ mlastTime + "s       ");
				if (mlastTime < 0) {// 验证码无效
					reSetTimer();
				}
				break;
			// Status 1001 from either request restarts the SMS hook with argument 1 instead of
			// showing a toast.
			case 1001:// 验证码返回正确
				if (mHookSMS == null) {
					mHookSMS = new HookSMS(mContext);
				}
				mHookSMS.StartHookSMS(1);
				break;
			// Reached from autoLogin's error path; a server status of 120 would land here as well.
			case 120:
				SharedPreferencesUtil.putValue(mContext, "isLogin", false);
				dismiss();
				new LoginDialog(mContext, LoginDialog.dest,
						LoginDialog.isAllowClose, listener).show();
				break;
			default:
				ToastUtils.showShort(mContext, StatusUtil.getStatusMsg(msg.what));//错误代码对应的错误信息更新视图
				// Error statuses also stop the countdown, so the user can request a new code at
				// once.
				reSetTimer();
				break;
			}
		}
	};
	
	private void reSetTimer() {
		// Acts only once a timer exists; the cancelled timer stays non-null, so later calls still
		// restore 60 and the button text.
		if (timer != null) {
			timer.cancel();
			mlastTime = 60;
			mGetVerificationxTV.setClickable(true);
			mGetVerificationxTV.setText("获取验证码");
		}
	}
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Blocks the back key at dialog level as well as through the key listener set in
		// addListener.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}

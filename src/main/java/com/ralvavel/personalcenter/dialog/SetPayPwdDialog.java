/*
 * Lets a logged-in user set a payment password by requesting an SMS verification code for a phone
 * number and then submitting that code with the new password. The constructor inflates the layout,
 * looks up the views, fills them from UserCenter.userInfo and makes this dialog the click listener
 * for four views, and onClick dispatches by view id. Requesting a code starts a one-second Timer
 * whose ticks go through mHandler to count down on the code button. The reply to that request is
 * kept in valiCodeData, which the submit path requires and whose sequence it sends. The timer, the
 * countdown and two views are static, so every instance of the dialog shares them.
 */
package com.ralvavel.personalcenter.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.ralvavel.usercenter.entity.ValiCode;
import com.ralvavel.usercenter.jsonresolver.UserCenterJsonResolver;
import com.ralvavel.usercenter.jsonresolver.UserCenterParams;
import com.ralvavel.usercenter.service.HandleErrorResponseUtil;
import com.ralvavel.usercenter.service.StatusUtil;
import com.ralvavel.usercenter.telephoneinfo.HookSMS;
import com.ralvavel.usercenter.telephoneinfo.PhoneInfo;
import com.ralvavel.usercenter.utils.CheckFormatUtil;
import com.ralvavel.usercenter.utils.MResource;
import com.ralvavel.usercenter.utils.ProgressDialogBuilder;
import com.ralvavel.usercenter.utils.SharedPreferencesUtil;
import com.ralvavel.usercenter.utils.ToastUtils;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Response;

public class SetPayPwdDialog extends BaseDialog implements View.OnClickListener {

	/**
	 * Reply to the last code request. It stays null until a reply arrives, and submit will not go
	 * ahead while it is null.
	 */
	private ValiCode valiCodeData = null;
	/**
	 * Message code for a countdown tick. The handler acts on no other what value.
	 */
	private static final int UPDATE_TIME_TV = 10;
	private static EditText mVerificationET;
	private static TextView mGetVerificationTv;
	/**
	 * Seconds shown on the code button. It counts down from 60, and reSetTimer puts it back to 60.
	 */
	private static int mlastTime = 60;
	private HookSMS mHookSMS = null;	
	/**
	 * A new Timer is created for each code request. reSetTimer cancels it but never sets it back
	 * to null.
	 */
	private static Timer timer = null;	
	private TextView pwdCommit;

	private EditText mNewPwd;
	private EditText mPhoneNumber;
	private Button returnBtn;
	
	private TextView mTitleTv;

	private ImageView eye_image;
	/**
	 * True while the new password is shown as plain text. Each tap on the eye image flips it.
	 */
	private boolean isOpen = false;
	
	private LinearLayout mUnSettingPayTip;
	private TextView mTvUnSetPwdTip;
	private TextView mPayName;

	/**
	 * The order matters: views must be found before initData writes to them and before listeners
	 * are attached to them.
	 */
	public SetPayPwdDialog(Context context) {
		super(context);
		setContentView(MResource.getIdByName(mContext, "layout","pc_dialog_change_pay_pwd"));
		findViewById();
		initData();
		addListener();
	}

	private void findViewById() {
		mTitleTv = (TextView) findViewById(MResource.getIdByName(mContext, "id", "lgsp_title_name_tv_common"));
		returnBtn = (Button) findViewById(MResource.getIdByName(mContext,"id", "lgsp_title_return_btn_common"));
		mNewPwd = (EditText) findViewById(MResource.getIdByName(mContext, "id", "lgsp_change_pay_pwd_set_pwd_et"));
		mPhoneNumber = (EditText) findViewById(MResource.getIdByName(mContext, "id", "lgsp_change_pay_pwd_phone_number_et"));
		mVerificationET = (EditText) findViewById(MResource.getIdByName(mContext, "id", "lgsp_change_pay_pwd_verification_code_et"));
		mGetVerificationTv = (TextView) findViewById(MResource.getIdByName(mContext, "id", "lgsp_change_pay_pwd_get_verification_tv"));
		pwdCommit = (TextView) findViewById(MResource.getIdByName(mContext,"id", "lgsp_title_login_tv_common"));
		eye_image = (ImageView) findViewById(MResource.getIdByName(mContext, "id", "lgsp_change_pay_pwd_eye_image"));
		mTvUnSetPwdTip = (TextView) findViewById(MResource.getIdByName(mContext, "id", "tv_unsetting_pay_pwd"));
		mUnSettingPayTip = (LinearLayout)findViewById(MResource.getIdByName(mContext, "id", "ll_noSettingPayPwd_tip"));
		mPayName = (TextView) findViewById(MResource.getIdByName(mContext,"id", "tv_payName"));
	}

	@SuppressLint("NewApi")
	private void initData() {
		// A pay password level of 2 hides the not-set tip. Any other level shows the tip, with the
		// HTML br tag rendered as a line break.
		if(UserCenter.userInfo.getPayPwdLevel()==2){
			mUnSettingPayTip.setVisibility(View.GONE);
		}else{
			mUnSettingPayTip.setVisibility(View.VISIBLE);
			String payPwdtip = "您尚未设置支付密码,<br>为了保证账户安全,请尽快完成设置";
			mTvUnSetPwdTip.setText(Html.fromHtml(payPwdtip));	
		}
		pwdCommit.setVisibility(View.VISIBLE);
		mNewPwd.setHint("6-12位数字和字母");
		mTitleTv.setText("支付密码");
		mPayName.setText("支付密码");
		// When the account already has a phone number, it is filled in and made non-focusable, so
		// the code is requested for that number.
		if(UserCenter.userInfo.getUserPhone()!=null&&!UserCenter.userInfo.getUserPhone().isEmpty()){
			mPhoneNumber.setText(UserCenter.userInfo.getUserPhone());
			mPhoneNumber.setFocusable(false);
		}
	}

	private void addListener() {
		mGetVerificationTv.setOnClickListener(this);
		returnBtn.setOnClickListener(this);
		pwdCommit.setOnClickListener(this);
		eye_image.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// Each branch compares the clicked id with a resource id that MResource looks up by name
		// at run time.
		if(v.getId() == MResource.getIdByName(mContext, "id",
				"lgsp_title_return_btn_common")){
			// Back stops the SMS hook and the countdown before closing, then returns to the
			// account safety dialog.
			if (mHookSMS !=null )
			{
				mHookSMS.StopHookSMS();
				mHookSMS = null;
			}
			reSetTimer();
			dismiss();
			new AccountSafeSettingDialog(mContext).show();
		}else if(v.getId() == MResource.getIdByName(mContext, "id",
				"lgsp_title_login_tv_common")){
			if (!PhoneInfo.isNetworkAvailable(mContext)) {
				ToastUtils.showShort(mContext, "请检查您的网络连接是否正常！");
			}else{
				String telephone = mPhoneNumber.getText().toString();
				String identyCode = mVerificationET.getText().toString();
				// The checks run in order: network, code format, the password rule with argument
				// 2, and then whether a code reply has arrived. If any check fails, nothing is
				// sent.
				if(CheckFormatUtil.IsIdentyCode(mContext, identyCode)){
					String pwd = mNewPwd.getText().toString();
					if(CheckFormatUtil.CheckPwd(mContext, pwd, 2)){
						// Any successful response to getVerification sets valiCodeData, whatever
						// its status. So this check only proves that a code request got a reply.
						if(valiCodeData == null){
							ToastUtils.showShort(mContext, "验证码验证失败");
						}else{
							// 提交前停止验证码倒计时
							reSetTimer();
							doAlterSecret(telephone, identyCode,pwd);	
						}
					}
				}
			}
		}else if(v.getId() == MResource.getIdByName(mContext, "id",
		                "lgsp_change_pay_pwd_eye_image")){
			// Hiding restores the password input type. Showing swaps in
			// HideReturnsTransformationMethod, so the characters appear unmasked.
			if(isOpen){
				 mNewPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			    eye_image.setImageResource(MResource
	    	            .getIdByName(mContext, "drawable", "uc_dialog_register_close_eye"));
			    isOpen = false;
			}else{
				mNewPwd.setTransformationMethod(HideReturnsTransformationMethod
		                .getInstance());
				eye_image.setImageResource(MResource
		                .getIdByName(mContext, "drawable", "uc_dialog_register_open_eye"));
		            isOpen = true;
			}
		} else if (v.getId() == MResource.getIdByName(mContext, "id", "lgsp_change_pay_pwd_get_verification_tv")) {
			getIdentyCode();
		}
	}

	private void getIdentyCode() {
		final String telephone = mPhoneNumber.getText().toString();
		if (!PhoneInfo.isNetworkAvailable(mContext)) {
			ToastUtils.showShort(mContext, "请检查您的网络连接是否正常！");
		} else {
			mVerificationET.requestFocus();
			// A code is requested only when the user has an id, because the request sends that id.
			if(TextUtils.isEmpty(UserCenter.userInfo.getUserId())){
				ToastUtils.showShort(mContext, "服务器异常，暂时无法获取验证码");
			}else{
				// The button is disabled, and a daemon Timer ticks every 1000 ms starting at once.
				// The task runs on the timer thread, so it only posts a message and the Handler
				// updates the view.
				getVerification(telephone,"13");
				mGetVerificationTv.setClickable(false);
				timer = new Timer(true);
				TimerTask task = new TimerTask() {
					public void run() {
						mHandler.sendEmptyMessage(UPDATE_TIME_TV);
					}
				};
				timer.schedule(task, 0, 1000);
			}
		}
	}
	
	/**
	 * Built with no Looper argument, so it handles messages on the thread that created the dialog.
	 */
	private Handler mHandler = new Handler() {
		@SuppressWarnings("deprecation")
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {	
			case UPDATE_TIME_TV:
				// Trace: the first tick shows 59. On the 61st tick the count reaches -1 and is
				// shown briefly. Then reSetTimer restores the label, re-enables the button and
				// sets the count back to 60.
				mlastTime--;
				mGetVerificationTv.setText("        " + mlastTime + "s       ");
				if (mlastTime < 0) {
					reSetTimer();
				}
				break;
			default:
				break;
			}
		};
	};
	
	/**
	 * Posts the user id, token, phone and function code to the code URL. The map is wrapped by
	 * UserCenterParams.Params and sent as JSON.
	 */
	private void getVerification(String telephone,final String function){
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("userId", UserCenter.userInfo.getUserId());
		map.put("platId", "1");
		map.put("chanAppVerSeq", PlatmInfo.chanAppVerSeq);
		map.put("token", UserCenter.userInfo.getToken());
		map.put("phone", telephone);
		map.put("function", function);
		OkHttpUtils.post(Url.getIdentyCodeUrl).postJson(UserCenterParams.Params(map)).execute(new JsonCallback<String>(String.class) {
			@Override
			public void onErrorResponse(Response resp, Exception e) {
				HandleErrorResponseUtil.handleErrorResponse(mContext, resp, e);
			}

			@Override
			public void onSuccessResponse(String response) {
				// On the success status, the SMS hook is created once, reused and started with
				// argument 0. Any other status is posted to mHandler as the message code.
				valiCodeData = UserCenterJsonResolver.getValiCodeData(response);
				switch (valiCodeData.getStatus()) {
				case StatusUtil.STATUS_CODE_SUCCESS:
					if(mHookSMS == null){
						mHookSMS = new HookSMS(mContext);
					}
					mHookSMS.StartHookSMS(0);
					break;
				default:
					mHandler.sendEmptyMessage(valiCodeData.getStatus());
				}
			}
		});

	}
	
	//提交支付密码修改
	private void doAlterSecret(String telephone,String identyCode, String pwd) {
		// A progress dialog is shown first and dismissed in both callbacks.
		ProgressDialogBuilder.buildProgressDialog(mContext);
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("userId", UserCenter.userInfo.getUserId());
		map.put("platId", "1");
		map.put("chanAppVerSeq", PlatmInfo.chanAppVerSeq);
		map.put("token", UserCenter.userInfo.getToken());
		map.put("phone", telephone);
		map.put("payPwdNew", pwd);
		map.put("function", "32");
		map.put("valicode", identyCode);
		// The sequence from the earlier code reply goes with the code. onClick has already checked
		// that valiCodeData is not null.
		map.put("valicodeseq", valiCodeData.getValicodeseq());
		OkHttpUtils.post(Url.getAlterDefraySecretUrl).postJson(UserCenterParams.Params(map)).execute(new JsonCallback<String>(String.class) {
			@Override
			public void onErrorResponse(Response resp, Exception e) {
				// On an error response only the progress dialog is closed, and this dialog stays
				// open for another attempt.
				ProgressDialogBuilder.dismissProgressDialog();
			}

			@Override
			public void onSuccessResponse(String response) {
				ProgressDialogBuilder.dismissProgressDialog();
				int state = PersonalCenterJsonUtils.getAlterPayPwdReponse(response);
				// Only state 1 counts as success. Any other value shows a general failure toast
				// and keeps the form as it is.
				if(state == 1){
					ToastUtils.showShort(mContext, "设置支付密码成功");
					// The cached UserInfo is saved and the listener is told only on status 1. No
					// field of userInfo is changed here before saving. Opened from the balance
					// pay, the personal center may have set no listener yet.
					SharedPreferencesUtil.saveObject(mContext, "UserInfo", UserCenter.userInfo);	
				    if (PersonCenter.mLoginListener != null) {
				    	PersonCenter.mLoginListener.onSuccess(UserCenter.userInfo);
				    }
				    // The SMS hook is stopped before leaving, as the back button does.
				    if (mHookSMS != null) {
				    	mHookSMS.StopHookSMS();
				    	mHookSMS = null;
				    }
				    dismiss();
				    new AccountSafeSettingDialog(mContext).show();
				}else{
					ToastUtils.showShort(mContext, "设置支付密码失败");
				}
			}
		});

	}
	
	/**
	 * Does nothing until a timer has been created. It is static because the timer, the count and
	 * the button it touches are static.
	 */
	private static void reSetTimer() {
		if (timer != null) {
			timer.cancel();
			mlastTime = 60;
			mGetVerificationTv.setClickable(true);
			mGetVerificationTv.setText("获取验证码");
		}
	}
}

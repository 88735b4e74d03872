/*
 * Shows a dialog that checks the user's current phone number with an SMS code before they can
 * change it. Requesting a code posts to the identity-code endpoint and starts a one-second Timer.
 * The Timer's ticks reach the UI thread through mhandler, which counts the button down from 60 and
 * then resets it. The next button is enabled only while the code box is non-empty. Pressing it
 * stops the countdown and, if an earlier request stored a valicodeseq, posts the code for
 * checking. Server status codes from both requests also go through mhandler and are shown as
 * toasts.
 */
package com.ralvavel.personalcenter.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralvavel.netframework.OkHttpUtils;
import com.ralvavel.netframework.callback.JsonCallback;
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
import com.ralvavel.usercenter.utils.ToastUtils;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Response;

public class BindTelephoneFirstDialog extends BaseDialog implements
		View.OnClickListener {
	private TextView mBackBtn;
	private EditText mIdentyCode;
	private TextView mGetIdentyBtn;
	private TextView mNextBtn;
	private TextView mCurrentPhone;
	private TextView mTitle;

	/**
	 * Filled by the code request's response. Its valicodeseq must be present before a check is
	 * sent, and the check's own response then overwrites it.
	 */
	private ValiCode valiCodeData; // 验证码的返回值信息
	private HookSMS mHookSMS = null;

	/**
	 * Seconds left on the countdown; reSetTimer puts it back to 60.
	 */
	private int mlastTime = 60;
	private static final int UPDATE_TIMER_TV = 10;
	private Timer timer = null;
	/**
	 * Runs on the main thread so that Timer ticks can update views. Message codes other than
	 * UPDATE_TIMER_TV are treated as server status values and shown as toasts.
	 */
	public Handler mhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 更新验证码获取剩余时间
			case UPDATE_TIMER_TV:
				// The task is scheduled with a 0 delay, so the first tick arrives at once and the
				// button shows 59s, then counts down to 0s. The 61st tick drops the count to -1,
				// and reSetTimer restores the label.
				mlastTime = mlastTime - 1;
				mGetIdentyBtn.setText("        " + mlastTime + "s       ");
				if (mlastTime < 0) {
					reSetTimer();
				}
				break;
			default:
				ToastUtils.showShort(mContext, StatusUtil.getStatusMsg(msg.what));
				break;
			}
			super.handleMessage(msg);
		}

	};

	/**
	 * Views must be looked up before initData and addListener use them.
	 */
	public BindTelephoneFirstDialog(Context context) {
		super(context);
		setContentView(MResource.getIdByName(mContext, "layout",
				"pc_dialog_alter_telephone_firest"));
		findViewById();
		initData();
		addListener();
	}

	private void findViewById() {
		mBackBtn = (TextView) findViewById(MResource.getIdByName(mContext,
				"id", "lgsp_title_return_btn_common"));
		mCurrentPhone = (TextView) findViewById(MResource.getIdByName(mContext,
				"id", "lgsp_alter_telephone_identy_current_telephone"));
		mIdentyCode = (EditText) findViewById(MResource.getIdByName(mContext,
				"id", "lgsp_alter_telephone_identy_get_identycode_text"));
		mGetIdentyBtn = (TextView) findViewById(MResource.getIdByName(mContext,
				"id", "lgsp_alter_telephone_identy_get_identy_botton"));
		mNextBtn = (TextView) findViewById(MResource.getIdByName(mContext, "id",
				"lgsp_alter_telephone_identy_next_botton"));
		mTitle = (TextView) findViewById(MResource.getIdByName(mContext, "id",
				"lgsp_title_name_tv_common"));
	}

	@SuppressLint("NewApi")
	private void initData() {
		mCurrentPhone.setText(UserCenter.userInfo.getUserPhone());
		mTitle.setText("更换手机号");
		mNextBtn.setBackground(mContext.getResources().getDrawable(
				MResource.getIdByName(mContext, "drawable",
						"pc_dialog_button_gray_bg")));
		// Starts disabled because the code box is empty; the TextWatcher toggles it afterwards.
		mNextBtn.setEnabled(false);
	}

	private void addListener() {
		mIdentyCode.addTextChangedListener(new TextWatcher() {
			@SuppressLint("NewApi")
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Swaps between the gray disabled and green enabled backgrounds on every edit, so
				// clearing the box disables the next button again.
				if (TextUtils.isEmpty(s)) {
					mNextBtn.setBackground(mContext.getResources().getDrawable(
							MResource.getIdByName(mContext, "drawable",
									"pc_dialog_button_gray_bg")));
					mNextBtn.setEnabled(false);
				} else {
					mNextBtn.setBackground(mContext.getResources().getDrawable(
							MResource.getIdByName(mContext, "drawable",
									"pc_dialog_button_green_bg")));
					mNextBtn.setEnabled(true);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		mBackBtn.setOnClickListener(this);
		mGetIdentyBtn.setOnClickListener(this);
		mNextBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == MResource.getIdByName(mContext, "id",
				"lgsp_title_return_btn_common")) {
			// Back closes this dialog and returns to BindSettingDialog.
			dismiss();
			new BindSettingDialog(mContext).show();
		} else if (v.getId() == MResource.getIdByName(mContext, "id",
				"lgsp_alter_telephone_identy_get_identy_botton")) {
			getIdentyCode();
		} else if (v.getId() == MResource.getIdByName(mContext, "id",
				"lgsp_alter_telephone_identy_next_botton")) {
			doClickNextBtn();
		}
	}

	/**
	 * 点击下一步，满足条件后弹出下一个界面
	 */
	private void doClickNextBtn() {
		// The countdown is stopped first, so the get-code button is usable again even if the check
		// below fails or is never sent.
		reSetTimer();
		if (!PhoneInfo.isNetworkAvailable(mContext)) {
			ToastUtils.showShort(mContext, "请检查您的网络连接是否正常！");
		} else {
			if (CheckFormatUtil.IsTelephone((Activity) mContext,
					UserCenter.userInfo.getUserPhone())) {
				String identyCode = mIdentyCode.getText().toString();
				if (CheckFormatUtil.IsIdentyCode(mContext, identyCode)) {
					// Without an earlier successful code request there is no sequence to pair with
					// the entered code, so no check is sent.
					if (valiCodeData != null
							&& !valiCodeData.getValicodeseq().equals("")) {
						doCheckIdentyCode(UserCenter.userInfo.getUserPhone(),
								identyCode, "140");
					} else {
						ToastUtils.showShort(mContext, "验证码错误");
					}
				}
			}

		}
	}

	/**
	 * 校验输入的验证码
	 */
	private void doCheckIdentyCode(String telephone, String identyCode,
			String function) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("userId", UserCenter.userInfo.getUserId());
		params.put("platId", "1");
		params.put("chanAppVerSeq", PlatmInfo.chanAppVerSeq);
		params.put("token", UserCenter.userInfo.getToken());
		params.put("phone", telephone);
		params.put("function", function);
		params.put("valicode", identyCode);
		// The sequence ties the entered code to the request that produced it.
		params.put("valicodeseq", valiCodeData.getValicodeseq());
		OkHttpUtils
				.post(Url.getCheckIdentyCodeUrl)
				.postJson(UserCenterParams.Params(params))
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
						int state = valiCodeData.getStatus();
						// Status 1 moves on to BindTelephoneDialog. In every case the status is
						// also posted to mhandler, so a message is toasted on success too.
						if (state == 1) {
							dismiss();
							new BindTelephoneDialog(mContext, 1).show();
						}
						mhandler.sendEmptyMessage(state);

					}
				});
	}

	/**
	 * 获取验证码
	 */
	private void getIdentyCode() {
		mIdentyCode.requestFocus();
		getVerification(UserCenter.userInfo.getUserPhone(), "14");
		// The button stays unclickable until reSetTimer runs, so repeated taps cannot start
		// overlapping timers.
		mGetIdentyBtn.setClickable(false);
		// Daemon timer. The countdown starts even when getVerification sends nothing for lack of
		// network.
		timer = new Timer(true);
		TimerTask task = new TimerTask() {
			public void run() {
				mhandler.sendEmptyMessage(UPDATE_TIMER_TV);
			}
		};
		timer.schedule(task, 0, 1000);
	}

	private void getVerification(String userPhone, String function) {
		// With no network nothing is sent and this method shows no message.
		if (PhoneInfo.isNetworkAvailable(mContext)) {
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("userId", UserCenter.userInfo.getUserId());
			params.put("platId", "1");
			params.put("chanAppVerSeq", PlatmInfo.chanAppVerSeq);
			params.put("token", UserCenter.userInfo.getToken());
			params.put("phone", userPhone);
			params.put("function", function);
			OkHttpUtils
					.post(Url.getIdentyCodeUrl)
					.postJson(UserCenterParams.Params(params))
					.execute(new JsonCallback<String>(String.class) {

						@Override
						public void onErrorResponse(Response resp, Exception e) {
							HandleErrorResponseUtil.handleErrorResponse(
									mContext, resp, e);

						}

						@Override
						public void onSuccessResponse(String response) {
							valiCodeData = UserCenterJsonResolver
									.getValiCodeData(response);
							if (valiCodeData != null) {
								switch (valiCodeData.getStatus()) {
								case StatusUtil.STATUS_CODE_SUCCESS:
									// The HookSMS instance is created once and reused across
									// repeated code requests.
									if (mHookSMS == null) {
										mHookSMS = new HookSMS(mContext);
									}
									mHookSMS.StartHookSMS(0);
									break;
								default:
									mhandler.sendEmptyMessage(valiCodeData.getStatus());
									break;
								}
							}
						}
					});
		}
	}

	/**
	 * 重置计时器
	 */
	private void reSetTimer() {
		// Before any code request there is no timer, so the counter and label are left as they
		// are.
		if (timer != null) {
			timer.cancel();
			mlastTime = 60;
			mGetIdentyBtn.setClickable(true);
			mGetIdentyBtn.setText("获取验证码");
		}
	}

}

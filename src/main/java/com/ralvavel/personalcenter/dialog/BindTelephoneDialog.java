/*
 * Binds a new phone number to the signed-in account through a verification-code flow. Requesting a
 * code checks the number, posts a code request and starts a one-second Timer that counts down on
 * the button. A successful request also starts HookSMS to capture the incoming SMS. Binding stops
 * the hook and the countdown, checks the typed code against the server using the valicodeseq kept
 * from the request, and calls the binding endpoint only on status 1. It then saves the user info
 * and notifies the login listener. Timer ticks and server status codes both pass through mhandler,
 * which updates the button and shows errors.
 */
package com.ralvavel.personalcenter.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralvavel.netframework.OkHttpUtils;
import com.ralvavel.netframework.callback.JsonCallback;
import com.ralvavel.personalcenter.Jsonsolver.PersonalCenterJsonUtils;
import com.ralvavel.personalcenter.PersonCenter;
import com.ralvavel.usercenter.PlatmInfo;
import com.ralvavel.usercenter.Url;
import com.ralvavel.usercenter.UserCenter;
import com.ralvavel.usercenter.dialog.BaseDialog;
import com.ralvavel.usercenter.dialog.LoginDialog;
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

/**
 * Description 绑定手机号Dialog
 */
public class BindTelephoneDialog extends BaseDialog implements View.OnClickListener
{
	private TextView mBackBtn;

	private EditText mBindPhone;
	private EditText mIdentyCode;
	private TextView mGetIdentyBtn;
	private TextView mBindBtn;

	/**
	 * Created on the first successful code request. It is set to null whenever it is stopped, so a
	 * later request builds a new one.
	 */
	private HookSMS mHookSMS = null;
	private Timer timer = null;

	/**
	 * Seconds left on the countdown; reSetTimer puts it back to 60.
	 */
	protected int mlastTime = 60;
	private static final int UPDATE_TIME = 10;
	/**
	 * Holds the reply to the last code request, whose valicodeseq must be non-empty before doBind
	 * checks a code.
	 */
	private ValiCode valiCodeData;
	/**
	 * Chooses the function code for the request: 1 sends "15", and any other value sends "11".
	 */
	private int flag;

	public BindTelephoneDialog(Context context, int flag)
	{
		super(context);
		this.flag = flag;
		setContentView(MResource.getIdByName(mContext, "layout", "pc_dialog_bind_telephone"));
		findViewById();
		addListener();
	}

	private void findViewById()
	{
		mBackBtn = (TextView) findViewById(MResource.getIdByName(mContext, "id", "lgsp_bind_telephone_back_button"));
		mBindPhone = (EditText) findViewById(MResource.getIdByName(mContext, "id", "lgsp_bind_telephone_telephone_text"));
		mIdentyCode = (EditText) findViewById(MResource.getIdByName(mContext, "id", "lgsp_bind_telephone_identycode_text"));
		mGetIdentyBtn = (TextView) findViewById(MResource.getIdByName(mContext, "id", "lgsp_bind_telephone_get_identy_botton"));
		mBindBtn = (TextView) findViewById(MResource.getIdByName(mContext, "id", "lgsp_bind_telephone_bind_botton"));
	}

	private void addListener()
	{
		mGetIdentyBtn.setClickable(true);
		mBackBtn.setOnClickListener(this);
		mGetIdentyBtn.setOnClickListener(this);
		mBindBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		if (v.getId() == MResource.getIdByName(mContext, "id", "lgsp_bind_telephone_back_button"))
		{
			// Leaving stops SMS capture and cancels the timer before dismissing, so neither keeps
			// running after the user returns to BindSettingDialog.
			if (mHookSMS != null)
			{
				mHookSMS.StopHookSMS();
				mHookSMS = null;
			}
			reSetTimer();
			dismiss();
			new BindSettingDialog(mContext).show();
		} else if (v.getId() == MResource.getIdByName(mContext, "id", "lgsp_bind_telephone_get_identy_botton"))
		{
			mGetIdentyBtn.setClickable(true);
			getIdentyCode();
		} else if (v.getId() == MResource.getIdByName(mContext, "id", "lgsp_bind_telephone_bind_botton"))
		{
			doBind();
		}
	}
	
	/**
	 * 获取验证码
	 */
	private void getIdentyCode()
	{
		String telephone = mBindPhone.getText().toString().trim();
		if (CheckFormatUtil.IsTelephone((Activity) mContext, telephone))
		{
			// A number equal to the one already on the account gets a toast, and no request or
			// countdown starts.
			if (telephone.equals(UserCenter.userInfo.getUserPhone()))
			{
				ToastUtils.showShort(mContext, "新手机号和原手机号相同");
			} else
			{
				mIdentyCode.requestFocus();
				String function;
				if (flag == 1)
				{
					function = "15";
				} else
				{
					function = "11";
				}
				getVerification(telephone, function);// 获取验证码状态
				// The button is locked and the countdown starts as soon as the request is sent,
				// without waiting for the reply.
				mGetIdentyBtn.setClickable(false); // 开始倒计时
				timer = new Timer(true);
				TimerTask task = new TimerTask()
				{
					public void run()
					{
						mhandler.sendEmptyMessage(UPDATE_TIME);
					}
				};
				// The first tick fires at once and then one fires every second on a daemon timer
				// thread. Ticks are only posted as messages, so the text changes on the handler's
				// thread.
				timer.schedule(task, 0, 1000); // 立即开始，每隔1s发送一次消息
			}
		}
	}

	// 访问服务器获取验证码
	private void getVerification(String telephone, String function)
	{
		// Without a network the request is skipped and nothing is shown here.
		if (PhoneInfo.isNetworkAvailable(mContext))
		{
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("userId", UserCenter.userInfo.getUserId());
			map.put("platId", "1");
			map.put("chanAppVerSeq", PlatmInfo.chanAppVerSeq);
			map.put("token", UserCenter.userInfo.getToken());
			map.put("phone", telephone);
			map.put("function", function);

			OkHttpUtils.post(Url.getIdentyCodeUrl).postJson(UserCenterParams.Params(map)).execute(new JsonCallback<String>(String.class)
			{
				@Override
				public void onErrorResponse(Response resp, Exception e)
				{
					HandleErrorResponseUtil.handleErrorResponse(mContext, resp, e);
				}

				@Override
				public void onSuccessResponse(String response)
				{
					valiCodeData = UserCenterJsonResolver.getValiCodeData(response);
					if (valiCodeData != null)
					{
						switch (valiCodeData.getStatus())
						{
						case StatusUtil.STATUS_CODE_SUCCESS:
							if (mHookSMS == null)
							{
								mHookSMS = new HookSMS(mContext);
							}
							// Starts capturing the code SMS and reuses the hook if one already
							// exists.
							mHookSMS.StartHookSMS(0); // 截获短信验证码
							break;
						// Any status other than success goes to mhandler, which shows the matching
						// message and resets the countdown.
						default: // 其它错误统一处理
							mhandler.sendEmptyMessage(valiCodeData.getStatus());
							break;
						}
					}
				}
			});
		}
	}

	/**
	 * 绑定手机号
	 */
	private void doBind()
	{
		// SMS capture and the countdown stop before any validation below. Even if the number or
		// code is rejected, the button is unlocked for a new request.
		if (mHookSMS != null)
		{
			mHookSMS.StopHookSMS();
			mHookSMS = null;
		}
		reSetTimer();
		if (!PhoneInfo.isNetworkAvailable(mContext))
		{
			ToastUtils.showShort(mContext, "请检查您的网络连接是否正常！");
		} else
		{
			String	telephone = mBindPhone.getText().toString();
			if (CheckFormatUtil.IsTelephone((Activity) mContext, telephone))
			{
				String identyCode = mIdentyCode.getText().toString();
				if (CheckFormatUtil.IsIdentyCode(mContext, identyCode))
				{
					// The code is checked only against a sequence from an earlier request;
					// otherwise the user sees an error toast.
					if (valiCodeData != null && !valiCodeData.getValicodeseq().equals(""))
					{
						doCheckIdentyCode(identyCode, telephone, "150");
					} else
					{
						ToastUtils.showShort(mContext, "获取验证码错误");
					}
				}
			}
		}
	}

	// 核对验证码接口
	private void doCheckIdentyCode(String identyCode, final String telephone, String function)
	{
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("userId", UserCenter.userInfo.getUserId());
		map.put("platId", "1");
		map.put("chanAppVerSeq", PlatmInfo.chanAppVerSeq);
		map.put("token", UserCenter.userInfo.getToken());
		map.put("phone", telephone);
		map.put("function", function);
		map.put("valicode", identyCode);
		map.put("valicodeseq", valiCodeData.getValicodeseq());

		OkHttpUtils.post(Url.getCheckIdentyCodeUrl).postJson(UserCenterParams.Params(map)).execute(new JsonCallback<String>(String.class)
		{
			@Override
			public void onErrorResponse(Response resp, Exception e)
			{
				HandleErrorResponseUtil.handleErrorResponse(mContext, resp, e);
			}

			@Override
			public void onSuccessResponse(String response)
			{
				// The check reply replaces valiCodeData, so a later doBind sends the sequence from
				// this reply.
				valiCodeData = UserCenterJsonResolver.getValiCodeData(response);
				int state = valiCodeData.getStatus();
				// Only status 1 goes on to binding. The status is also posted to mhandler in
				// either case.
				if (state == 1)
				{
					// 核对成功,调用绑定接口
					bindTelephone(telephone);
				}
				mhandler.sendEmptyMessage(state);
			}
		});
	}

	/**
	 * 绑定手机号
	 */
	private void bindTelephone(final String phone)
	{
		// The new number is sent as openId with bindingType "1", along with the current nickname
		// and avatar.
		reSetTimer();
		ProgressDialogBuilder.buildProgressDialog(mContext);
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("userId", UserCenter.userInfo.getUserId());
		map.put("platId", "1");
		map.put("chanAppVerSeq", PlatmInfo.chanAppVerSeq);
		map.put("token", UserCenter.userInfo.getToken());
		map.put("nickName", UserCenter.userInfo.getNickname());
		map.put("avatarUrl", UserCenter.userInfo.getAvatar_m());
		map.put("openId", phone);
		map.put("bindingType", "1");
		OkHttpUtils.post(Url.GetBindingURL).postJson(UserCenterParams.Params(map)).execute(new JsonCallback<String>(String.class)
		{
			@Override
			public void onErrorResponse(Response arg0, Exception arg1)
			{
				ProgressDialogBuilder.dismissProgressDialog();
			}

			@Override
			public void onSuccessResponse(String response)
			{
				ProgressDialogBuilder.dismissProgressDialog();
				// Only a result of 1 saves the current userInfo under "UserInfo" and reports
				// success to PersonCenter's listener. Other results and network errors just close
				// the progress dialog.
				if (PersonalCenterJsonUtils.getBindPhoneData(response) == 1)
				{
					SharedPreferencesUtil.saveObject(mContext, "UserInfo", UserCenter.userInfo);
					PersonCenter.mLoginListener.onSuccess(UserCenter.userInfo);
				}
			}
		});
	}

	/**
	 * A Handler built with no arguments uses the Looper of the thread that creates the dialog.
	 * Timer ticks and network statuses therefore both touch the views on that thread.
	 */
	@SuppressLint("HandlerLeak")
	public Handler mhandler = new Handler()
	{
		@SuppressLint("ShowToast")
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case StatusUtil.STATUS_CODE_SUCCESS:
				break;
			// Starting from 60, the first tick shows 59s. The tick that takes the value from 0 to
			// -1, which is the 61st since start, calls reSetTimer, and that restores 60 and the
			// "获取验证码" label.
			case UPDATE_TIME: // 更新倒计时 控制短信等待时间
				mlastTime--;
				mGetIdentyBtn.setText("        " + mlastTime + "s       ");
				if (mlastTime < 0)
				{
					reSetTimer();
				}
				break;
			// The number is already taken, so the countdown stops and a CancelBindDialog is
			// offered. Its button dismisses this dialog and opens the login dialog.
			case StatusUtil.STATUS_CODE_ACCOUNT_REGISTERED:// 手机号已绑定
				ToastUtils.showShort(mContext, "您的手机号已经被其他账号绑定了，请您换个号码吧");
				reSetTimer();
				new CancelBindDialog((Activity) mContext, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						dismiss();
						new LoginDialog(mContext, LoginDialog.dest, LoginDialog.isAllowClose, UserCenter.mLoginListener).show();
					}
				}).show(5);
				break;
			case StatusUtil.STATUS_CODE_PHONE_REGISTERED_OR_BOUND:// 已绑定其他手机号
				reSetTimer();
				// Same prompt as above, but its button opens the login dialog without dismissing
				// this one.
				new CancelBindDialog((Activity) mContext, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						new LoginDialog(mContext, LoginDialog.dest, LoginDialog.isAllowClose, UserCenter.mLoginListener).show();
					}
				}).show(5);

				break;
			default:
				ToastUtils.showShort(mContext, StatusUtil.getStatusMsg(msg.what));
				reSetTimer();
				break;
			}
			super.handleMessage(msg);
		}

	};

	/**
	 * 重置验证码按钮状态
	 **/
	private void reSetTimer()
	{
		// When no countdown was ever started, this does nothing. Otherwise it stops further ticks,
		// resets the counter and unlocks the button for the next request.
		if (timer != null)
		{
			timer.cancel();
			mlastTime = 60;
			mGetIdentyBtn.setClickable(true);
			mGetIdentyBtn.setText("获取验证码");
		}
	}
}

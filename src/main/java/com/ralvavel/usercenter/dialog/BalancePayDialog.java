/*
 * Lets the user pay for an item from the account balance with a pay password. The constructor
 * stores the amount, item id and serial, and binds views by resource name. It then sets the
 * initial state and attaches listeners; findViewById must come first because initData and
 * addListener use the fields it fills. Typing in the password field re-evaluates whether the pay
 * button is enabled, based on the user's pay-password level. Tapping pay checks the network, a
 * bound phone and the password format, and posts the order. A reply with account money reports
 * success to the PayListener; any other reply opens the general PayDialog.
 */
package com.ralvavel.usercenter.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvavel.netframework.OkHttpUtils;
import com.ralvavel.netframework.callback.JsonCallback;
import com.ralvavel.usercenter.PlatmInfo;
import com.ralvavel.usercenter.Url;
import com.ralvavel.usercenter.UserCenter;
import com.ralvavel.usercenter.entity.PayResultEntity;
import com.ralvavel.usercenter.interfaces.PayListener;
import com.ralvavel.usercenter.jsonresolver.UserCenterJsonResolver;
import com.ralvavel.usercenter.jsonresolver.UserCenterParams;
import com.ralvavel.usercenter.telephoneinfo.PhoneInfo;
import com.ralvavel.usercenter.utils.CheckFormatUtil;
import com.ralvavel.usercenter.utils.L;
import com.ralvavel.usercenter.utils.MResource;
import com.ralvavel.usercenter.utils.ProgressDialogBuilder;
import com.ralvavel.usercenter.utils.ToastUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

import okhttp3.Response;

public class BalancePayDialog extends BaseDialog implements
		View.OnClickListener {

	private RelativeLayout mOtherPay, mSetPayPwd;
	private LinearLayout mProgressbar;
	private Button mBackBtn;
	private EditText mInputPayPwd;
	private Button mPayButton;
	private TextView mTip, mTitle, mRemainderMoney, mForgotPayPwd;
	/**
	 * Item id and serial are used both to build the order id and to fill the success result.
	 */
	private String mPropID;
	private String mSerial;
	private int mBalance;
	/**
	 * Price of the item in fen, as sent to the server and shown divided by 100.
	 */
	private int mGoodMoney;
	/**
	 * Receives onPaySuccess here, and is also handed on to PayDialog when balance payment does not
	 * succeed.
	 */
	private PayListener listener;

	public BalancePayDialog(Context context,int mBalance,
			String mPropID, String mSerial, int mGoodMoney,PayListener listener) {
		super(context);
		setContentView(MResource.getIdByName(mContext, "layout",
				"uc_balance_pay"));
		this.mBalance = mBalance;
		this.mGoodMoney = mGoodMoney;
		this.mPropID = mPropID;
		this.mSerial = mSerial;
		this.listener=listener;
		findViewById();
		initData();
		addListener();
	}

	@SuppressLint("NewApi")
	private void initData() {
		showPayPwdTip();
		mTitle.setText("余额支付");
		String tipStr = "<u>" + "忘记密码" + "</u>";
		mForgotPayPwd.setText(Html.fromHtml(tipStr));
		// Converts fen to yuan for display; for example 1250 becomes 12.5 and is shown as 12.5元 in
		// green.
		float fmoney = (float) (mGoodMoney / 100.0);
		L.e("需要支付的金额",mGoodMoney+"");
		mRemainderMoney.setText(Html.fromHtml("<font color='#8cc63e'>" + fmoney
				+ "元</font>"));
		// The button is forced grey and disabled after showPayPwdTip runs, so payment stays off
		// until text is typed into the password field.
		mPayButton.setBackground(mContext.getResources().getDrawable(
				MResource.getIdByName(mContext, "drawable",
						"uc_dialog_register_button_change_gray_bg")));
		mPayButton.setEnabled(false);
	}

	private void findViewById() {
		mOtherPay = (RelativeLayout) findViewById(MResource.getIdByName(
				mContext, "id", "rl_other_pay"));
		mRemainderMoney = (TextView) findViewById(MResource.getIdByName(
				mContext, "id", "tv_remainder_money"));
		mTitle = (TextView) findViewById(MResource.getIdByName(mContext, "id",
				"lgsp_title_name_tv_common"));
		mTip = (TextView) findViewById(MResource.getIdByName(mContext, "id",
				"tv_noPwd_tip"));
		mSetPayPwd = (RelativeLayout) findViewById(MResource.getIdByName(
				mContext, "id", "rl_set_pay_pwd"));
		mBackBtn = (Button) findViewById(MResource.getIdByName(mContext, "id",
				"lgsp_title_return_btn_common"));
		mInputPayPwd = (EditText) findViewById(MResource.getIdByName(mContext,
				"id", "lgsp_input_pay_pwd_et"));
		mPayButton = (Button) findViewById(MResource.getIdByName(mContext, "id",
				"lgsp_btn_okPay"));
		mForgotPayPwd = (TextView) findViewById(MResource.getIdByName(mContext,
				"id", "tv_fogot_pay_pwd"));
		mProgressbar = (LinearLayout) findViewById(MResource.getIdByName(
				mContext, "id", "ll_progressbar"));
	}

	@SuppressLint("NewApi")
	private void showPayPwdTip() {
		// Level 2 is treated as having a pay password; every other level shows the set-password
		// row and keeps the button disabled.
		if (UserCenter.userInfo.getPayPwdLevel() == 2) {
			if (mInputPayPwd.getText().equals("")) {
				mPayButton
						.setBackground(mContext
								.getResources()
								.getDrawable(
										MResource
												.getIdByName(
														mContext,
														"drawable",
														"uc_dialog_register_button_change_gray_bg")));
				mPayButton.setEnabled(false);
			} else {
				// With a password set and text entered, the set-password row is hidden and the
				// button is enabled.
				mSetPayPwd.setVisibility(View.GONE);
				mPayButton
						.setBackground(mContext
								.getResources()
								.getDrawable(
										MResource
												.getIdByName(
														mContext,
														"drawable",
														"uc_dialog_register_button_change_gray_bg")));
				mPayButton.setEnabled(true);
			}
		} else {
			// 显示设置支付密码提示
			mSetPayPwd.setVisibility(View.VISIBLE);
			// The <br> splits the tip into two lines, and Html.fromHtml renders the last words
			// green and underlined.
			String tipStr = "您尚未设置支付密码,<br>为了您的账户安全请"
					+ "<font color='#8cc63e'><u>" + "设置支付密码" + "</u></font>";
			mTip.setText(Html.fromHtml(tipStr));
			mPayButton.setBackground(mContext.getResources().getDrawable(
					MResource.getIdByName(mContext, "drawable",
							"uc_dialog_register_button_change_gray_bg")));
			mPayButton.setEnabled(false);
		}
	}

	private void addListener() {
		mOtherPay.setOnClickListener(this);
		mSetPayPwd.setOnClickListener(this);
		mBackBtn.setOnClickListener(this);
		mPayButton.setOnClickListener(this);
		mForgotPayPwd.setOnClickListener(this);

		mInputPayPwd.addTextChangedListener(new TextWatcher() {
			@SuppressLint("NewApi")
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Non-empty text goes through showPayPwdTip, while an empty field shows or hides
				// the set-password row by level and always disables the button, so clearing the
				// field stops payment.
				if (s.length() != 0 && !s.equals("")) {
					showPayPwdTip();
				} else {
					if (UserCenter.userInfo.getPayPwdLevel() == 2) {
						mSetPayPwd.setVisibility(View.GONE);
					} else {
						mSetPayPwd.setVisibility(View.VISIBLE);
						String tipStr = "您尚未设置支付密码,<br>为了您的账户安全请"
								+ "<font color='#8cc63e'><u>" + "设置支付密码"
								+ "</u></font>";
						mTip.setText(Html.fromHtml(tipStr));
					}
					mPayButton
							.setBackground(mContext
									.getResources()
									.getDrawable(
											MResource
													.getIdByName(
															mContext,
															"drawable",
															"uc_dialog_register_button_change_gray_bg")));
					mPayButton.setEnabled(false);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Each branch compares against an id resolved by name; setting and forgetting the pay
		// password both open the same set-password dialog.
		if (v.getId() == MResource.getIdByName(mContext, "id",
				"lgsp_title_return_btn_common")) {
			dismiss();
		} else if (v.getId() == MResource.getIdByName(mContext, "id",
				"rl_set_pay_pwd")) {
			setPayPwd();
		} else if (v.getId() == MResource.getIdByName(mContext, "id",
				"lgsp_btn_okPay")) {
			pay();
		} else if (v.getId() == MResource.getIdByName(mContext, "id",
				"tv_fogot_pay_pwd")) {
			setPayPwd();
		}
	}

	private void setPayPwd() {
		try {
			// Loads the set-password dialog by class name through the context's class loader,
			// builds it with its single Context constructor and calls its no-argument show. If the
			// class or a member is absent, the exception is printed and nothing is shown.
			Class<?> iclass = mContext.getClassLoader().loadClass(
					"com.ralvavel.personalcenter.dialog.SetPayPwdDialog");

			Constructor<?> constructor = iclass
					.getConstructor(new Class[] { Context.class });
			Object newInstance = constructor
					.newInstance(new Object[] { mContext });
			Method method = iclass.getMethod("show", new Class[0]);
			method.invoke(newInstance, new Object[0]);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
	}

	@SuppressLint("NewApi")
	private void pay() {
		// Checks run in order: network, bound phone number, then password format with rule 2. The
		// first two show a toast and stop, and the request is sent only when CheckPwd returns
		// true.
		if (!PhoneInfo.isNetworkAvailable(mContext)) {
			ToastUtils.showShort(mContext, "请检查您的网络连接是否正常！");
			return;
		}
		if (UserCenter.userInfo.getUserPhone() == null || UserCenter.userInfo.getUserPhone().isEmpty()) {
			ToastUtils.showShort(mContext, "该功能需要绑定手机号！");
			return;
		}
		String pwd = mInputPayPwd.getText().toString();
		if (CheckFormatUtil.CheckPwd(mContext, pwd,2)) {
			requestBalancePay(pwd);
		}
	}

	private void requestBalancePay(String pwd) {
		// The progress dialog opens before the request and is dismissed in both callbacks, on
		// error as well as on success.
		ProgressDialogBuilder.buildProgressDialog(mContext, "正在支付...");
		HashMap<String, Object> map = new HashMap<>();
		map.put("platId", "1");
		map.put("userId", UserCenter.userInfo.getUserId());
		map.put("chanAppVerSeq", PlatmInfo.chanAppVerSeq);
		map.put("token", UserCenter.userInfo.getToken());
		// costMoney is sent in the same fen units as mGoodMoney, and mBalance is never sent.
		map.put("costMoney", mGoodMoney);
		map.put("payPwd", pwd);
		// The order id joins m, user id, chanAppVerSeq, item id and serial with dashes; for
		// example, user 42, sequence 7, item p1 and serial s9 give m42-7-p1-s9.
		map.put("orderid", "m" + UserCenter.userInfo.getUserId() + "-"
				+ PlatmInfo.chanAppVerSeq + "-" + mPropID + "-" + mSerial);
		// The map is passed through UserCenterParams.Params and posted as JSON to the balance-pay
		// address.
		OkHttpUtils.post(Url.getBalancePayUrl)
        .postJson(UserCenterParams.Params(map))
        .execute(new JsonCallback<String>(String.class) {
			@Override
			public void onErrorResponse(Response response, Exception e) {
				// On a failed request only the progress dialog closes; this dialog stays open so
				// the user can try again.
				ProgressDialogBuilder.dismissProgressDialog();
			}
			@Override
			public void onSuccessResponse(String response) {
				ProgressDialogBuilder.dismissProgressDialog();
				// A non-null account-money value in the reply counts as success, and null falls
				// through to PayDialog.
				String accountMoney = UserCenterJsonResolver.getAccountMoney(response);
				PayResultEntity payRusult=new PayResultEntity();
				if (accountMoney!=null) {//支付成功,调用回调
					payRusult.setPropId(mPropID);
					payRusult.setSerial(mSerial);
					// The result carries state "0", type -1, the amount in fen, the item id, the
					// serial and chanAppVerSeq.
					payRusult.setState("0");
					payRusult.setGoodsMoney(mGoodMoney);
					payRusult.setType(-1);
					payRusult.setChanAppVerSeq(PlatmInfo.chanAppVerSeq);
					listener.onPaySuccess(payRusult);
					ToastUtils.showShort(mContext, "支付成功");
					dismiss();
				}else {
					// PayDialog gets the same item, serial and listener with mode 2 while this
					// dialog stays open; the cast needs the context to be an Activity.
					new PayDialog((Activity)mContext, listener).Show(mPropID, mSerial, 2);
				}
			}
		});

	}

}

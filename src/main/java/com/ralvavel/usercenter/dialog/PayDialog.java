/*
 * Starts an in-app purchase of one prop and reports the outcome to a PayListener. Show first sets
 * the order-number tail. It then builds a prefix from the user id, channel sequence and prop id,
 * and looks up the prop's price and name in the cached goods list. Last, it dispatches by type.
 * Types 1 and 2 hand a parameter map to VelneVia with usePhoneFee false or true. Type 3 checks the
 * balance of a logged-in user: a high enough balance opens BalancePayDialog, while a failed
 * request or too small a balance falls back to the type 2 path. Every step shares the instance's
 * prop, serial and price fields.
 */
package com.ralvavel.usercenter.dialog;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.ralvavel.netframework.OkHttpUtils;
import com.ralvavel.netframework.callback.JsonCallback;
import com.ralvavel.usercenter.PlatmInfo;
import com.ralvavel.usercenter.Url;
import com.ralvavel.usercenter.UserCenter;
import com.ralvavel.usercenter.entity.GameTotalGoogsInfo;
import com.ralvavel.usercenter.entity.GoodInfo;
import com.ralvavel.usercenter.entity.PayResultEntity;
import com.ralvavel.usercenter.interfaces.PayListener;
import com.ralvavel.usercenter.jsonresolver.UserCenterJsonResolver;
import com.ralvavel.usercenter.jsonresolver.UserCenterParams;
import com.ralvavel.usercenter.telephoneinfo.PhoneInfo;
import com.ralvavel.usercenter.utils.CheckFormatUtil;
import com.ralvavel.usercenter.utils.L;
import com.ralvavel.usercenter.utils.ProgressDialogBuilder;
import com.ralvavel.usercenter.utils.SharedPreferencesUtil;
import com.ralvavel.usercenter.utils.ToastUtils;
import com.sytavik.velnevia.VelneVia;
import com.sytavik.velnevia.VelneViaPayListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import okhttp3.Response;

public class PayDialog {
	private String mPropID = "";
	private String mSerior = "";
	/**
	 * Prefix of the form m<userId>-<chanAppVerSeq>-<propID>- set by buildPreSerial and put in
	 * front of mSerior to form the order id sent to VelneVia.
	 */
	private String mPreSerial;
	private String mGoodName = "";
	/**
	 * Price parsed from the cached goods list. It stays 0 when no entry matches, and it is not
	 * reset between Show calls on the same instance.
	 */
	private int mGoodMoney = 0;
	private PayListener listener;
	private Activity mContext;
	/**
	 * 1 means third-party, 2 phone fee and 3 default; any other value makes Show stop after the
	 * price lookup.
	 */
	private int type;

	public PayDialog(Activity context, PayListener listener) {
		this.mContext = context;
		this.listener = listener;
	}

	/**
	 * 
	 * @param propID 道具ID
	 * @param serial 订单号
	 * @param type 支付类型
	 */
	public void Show(String propID, String serial, int type) {
		// A non-empty caller serial is used as given; null or empty gets a random 32-digit one
		// from getSerial.
		if (serial != null && !serial.equals("")) {
			this.mSerior = serial;
		} else {
			mSerior = getSerial();
		}
		this.type = type;
		// Must run before getPropMoney, which matches goods against the mPropID set here.
		buildPreSerial(propID);
		getPropMoney();
		if (type == 1) {
			// 第三方支付
			thirdPay();

		} else if (type == 2) {
			// 话费支付
			telephonePay();

		} else if (type == 3) {
			// 默认支付
			defaultPay();
		}
	}

	/**
	 * Scans the goods list stored under GAMEGOOGINFO for entries whose prop code equals mPropID;
	 * if several match, the last one wins. A fee that does not parse as an int throws
	 * NumberFormatException out of Show.
	 */
	private void getPropMoney() {
		GameTotalGoogsInfo totalGoodInfo = (GameTotalGoogsInfo) SharedPreferencesUtil
				.getObject(mContext, "GAMEGOOGINFO");
		if (totalGoodInfo != null) {
			ArrayList<GoodInfo> goodList = totalGoodInfo.getGoodList();
			for (int i = 0; i < goodList.size(); i++) {
				GoodInfo goodInfo = goodList.get(i);
				if (goodInfo.getPropCode().equals(mPropID)) {
					mGoodMoney = Integer.parseInt(goodInfo.getPropFee());
					mGoodName = goodInfo.getPropName();
				}
			}
		}
	}

	/**
	 * Example: user id 42, channel sequence 7 and prop P1 give the prefix m42-7-P1-. An exception
	 * here is only printed and leaves mPreSerial as it was.
	 */
	private void buildPreSerial(String propID) {
		this.mPropID = propID;
		try {
			mPreSerial = "m" + UserCenter.userInfo.getUserId() + "-"
					+ PlatmInfo.chanAppVerSeq + "-" + mPropID + "-";
			L.e("perSerial", mPreSerial);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 第三方支付
	 */
	private void thirdPay() {
		// Without a network only a toast appears and the listener is never called.
		if (!PhoneInfo.isNetworkAvailable(mContext)) {
			ToastUtils.showShort(mContext, "请检查您的网络连接是否正常！");
		} else {
			if (mSerior != null) {
				// The order id is the prefix followed by the tail, e.g. m42-7-P1- plus 32 digits.
				// The result entity below carries only the tail in mSerior.
				String orderId = mPreSerial + mSerior;
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("activity", mContext);
				map.put("propID", mPropID);
				map.put("showResult", true);
				map.put("serial", orderId);
				map.put("screenOrientation", ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				map.put("usePhoneFee", false);
				L.e("支付信息", mPropID + "==" + orderId);
				VelneVia.getInstance().startPay(mContext, map,
						new VelneViaPayListener() {

							@Override
							public void onPayFinished(int state, String serial,
									int payType) {
								// State 0 goes to onPaySuccess and every other state to
								// onPayFailure. The serial argument is not read; both entities
								// report mSerior and the price found by getPropMoney.
								PayResultEntity payResultEntity = new PayResultEntity();
								if (state == 0) {
									payResultEntity.setPropId(mPropID);
									payResultEntity.setSerial(mSerior);
									payResultEntity.setState(state + "");
									payResultEntity.setGoodsMoney(mGoodMoney);
									payResultEntity.setType(payType);
									payResultEntity
											.setChanAppVerSeq(PlatmInfo.chanAppVerSeq);
									listener.onPaySuccess(payResultEntity);
								} else {
									payResultEntity.setPropId(mPropID);
									payResultEntity.setSerial(mSerior);
									payResultEntity.setState(state + "");
									payResultEntity.setType(payType);
									payResultEntity.setGoodsMoney(mGoodMoney);
									payResultEntity
											.setChanAppVerSeq(PlatmInfo.chanAppVerSeq);
									listener.onPayFailure(payResultEntity);
								}
							}
						});
			}
		}
	}

	/**
	 * 话费支付
	 */
	private void telephonePay() {
		if (!PhoneInfo.isNetworkAvailable(mContext)) {
			ToastUtils.showShort(mContext, "请检查您的网络连接是否正常！");
		} else {
			if (mSerior != null) {
				String orderId = mPreSerial + mSerior;
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("activity", mContext);
				map.put("propID", mPropID);
				map.put("showResult", true);
				map.put("serial", orderId);
				map.put("screenOrientation", ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				// Differs from thirdPay only in usePhoneFee being true and in not logging the
				// order.
				map.put("usePhoneFee", true);
				VelneVia.getInstance().startPay(mContext, map,
						new VelneViaPayListener() {

							@Override
							public void onPayFinished(int state, String serial,
									int payType) {
								PayResultEntity payResultEntity = new PayResultEntity();
								if (state == 0) {
									payResultEntity.setPropId(mPropID);
									payResultEntity.setSerial(mSerior);
									payResultEntity.setState(state + "");
									payResultEntity.setType(payType);
									payResultEntity.setGoodsMoney(mGoodMoney);
									payResultEntity
											.setChanAppVerSeq(PlatmInfo.chanAppVerSeq);
									listener.onPaySuccess(payResultEntity);
								} else {
									payResultEntity.setPropId(mPropID);
									payResultEntity.setSerial(mSerior);
									payResultEntity.setState(state + "");
									payResultEntity.setType(payType);
									payResultEntity.setGoodsMoney(mGoodMoney);
									payResultEntity
											.setChanAppVerSeq(PlatmInfo.chanAppVerSeq);
									listener.onPayFailure(payResultEntity);
								}
							}
						});
			}
		}

	}

	/**
	 * 默认支付(已登录用户先查询余额,未登录用户直接话费支付)
	 */
	private void defaultPay() {
		// The isLogin preference defaults to false, so a device that never stored it goes straight
		// to telephonePay.
		boolean isLogined = SharedPreferencesUtil.getValue(mContext,
				"isLogin", false);
		if (!isLogined) {
			telephonePay();
		} else {
			checkPayMoney();
		}

	}

	/**
	 * 检查可用余额
	 */
	private void checkPayMoney() {
		if (!PhoneInfo.isNetworkAvailable(mContext)) {
			ToastUtils.showShort(mContext, "请检查您的网络连接是否正常！");
		} else {
			// Dismissed in both network callbacks below; the offline branch never shows it.
			ProgressDialogBuilder.buildProgressDialog(mContext, "正在查询余额...");
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("platId", "1");
			map.put("userId", UserCenter.userInfo.getUserId());
			map.put("chanAppVerSeq", PlatmInfo.chanAppVerSeq);
			map.put("token", UserCenter.userInfo.getToken());
			L.e("查询余额-->url", Url.getAccountMonery);
			OkHttpUtils.post(Url.getAccountMonery)
					.postJson(UserCenterParams.Params(map))
					.execute(new JsonCallback<String>(String.class) {

						@Override
						public void onErrorResponse(Response response,
								Exception e) {
							// Any request failure falls back to phone-fee payment before the error
							// details are logged.
							ProgressDialogBuilder.dismissProgressDialog();
							telephonePay();
							if (e != null) {
								L.e("失败", "e" + e.toString());
							}
							if (response != null) {
								try {
									L.e("失败", response.body().string()
											.toString());
								} catch (IOException e1) {
									e1.printStackTrace();
								}
							}
						}

						@Override
						public void onSuccessResponse(String response) {
							ProgressDialogBuilder.dismissProgressDialog();
							String accountMoney = UserCenterJsonResolver
									.getAccountMoney(response);
							L.e("剩余余额", accountMoney + "=="
									+ mGoodMoney);
							// When the resolver yields no balance, neither payment path starts and
							// the listener is not called.
							if (accountMoney != null) {
								int mLastFee = CheckFormatUtil
										.GetMoneyInt(accountMoney);
								// Example: if GetMoneyInt gives 500 and the price is 600, phone
								// fee is used; with 600 against 600 the balance dialog opens.
								if (mLastFee < mGoodMoney) {
									// 余额不足，改用话费支付
									telephonePay();
								} else {
									// 弹出余额支付
									new BalancePayDialog(mContext, mLastFee,
											mPropID, mSerior, mGoodMoney,
											listener).show();
								}
							}

						}

					});
		}
	}

	/** 生成32位随机数字订单号 */
	public String getSerial() {
		// Each of the 32 characters is a digit 0-9 from java.util.Random, so leading zeros are
		// kept and uniqueness is only probabilistic.
		Random random = new Random();
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < 32; i++) {
			int j = random.nextInt(10);
			sb.append(j);
		}
		return sb.toString();
	}
}

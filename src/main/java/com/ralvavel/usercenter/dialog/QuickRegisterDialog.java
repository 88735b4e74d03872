/*
 * Registers a user in two steps: it sends an encoded SMS, then confirms the registration over
 * HTTP. SMSRegist picks the SMS port for the first SIM's operator and sends
 * userId|chanAppVerSeq|uuid, encoded with QingCrypto and Base64. On a successful send, a new
 * thread waits five seconds and posts userId, channel sequence and the same uuid, encoded by
 * CryptDataUtils. It then decodes the reply and parses it with getQuickRegistData. Results reach
 * IFastRegisterListener as a server status or a local failure code. Each step also sets
 * UserCenter.code and behaveResult and records them through UserBehaviorUtils. uuid and msgBody
 * are static, so every instance shares them.
 */
package com.ralvavel.usercenter.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.ralvavel.netframework.utils.CryptDataUtils;
import com.ralvavel.usercenter.PlatmInfo;
import com.ralvavel.usercenter.Url;
import com.ralvavel.usercenter.UserCenter;
import com.ralvavel.usercenter.interfaces.IFastRegisterListener;
import com.ralvavel.usercenter.jsonresolver.UserCenterParams;
import com.ralvavel.usercenter.service.StatusUtil;
import com.ralvavel.usercenter.telephoneinfo.ISmsResult;
import com.ralvavel.usercenter.telephoneinfo.PhoneInfo;
import com.ralvavel.usercenter.telephoneinfo.SmsHandler;
import com.ralvavel.usercenter.utils.L;
import com.ralvavel.usercenter.utils.ProgressDialogBuilder;
import com.ralvavel.usercenter.utils.SharedPreferencesUtil;
import com.ralvavel.usercenter.utils.ToastUtils;
import com.ralvavel.usercenter.utils.UserBehaviorUtils;
import com.zhrt.qing.crypto.QingCrypto;

import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class QuickRegisterDialog {
	private static final String TAG = "QicuckRegisterDialog";
	private Context mContext;
	private IFastRegisterListener callBack;
	private static boolean mIsrun = false;
	private Boolean mNeedProgressDialog = true;
	private static String msgBody;
	/**
	 * Written by GenSMSBody and read by the HTTP step, so the SMS and the request carry the same
	 * id. Because it is static, a second registration started in between replaces it.
	 */
	private static String uuid;

	/**
	 * Starts the flow at once, without the network check the other constructor makes.
	 */
	public QuickRegisterDialog(Context context, IFastRegisterListener back) {
		mContext = context;
		callBack = back;
		sendRegisterSms();
	}

	public QuickRegisterDialog(Context context, IFastRegisterListener back,
			Boolean needDialog) {
		mContext = context;
		callBack = back;
		mNeedProgressDialog = needDialog;
		// Offline, the listener is never called; only a toast appears and any open progress dialog
		// is closed.
		if (PhoneInfo.isNetworkAvailable(context, UserBehaviorUtils.HEHAVE_TYPE_SMS)) {
			sendRegisterSms();
		} else {
			ToastUtils.showShort(mContext, "请检查您的网络连接是否正常！");
			ProgressDialogBuilder.dismissProgressDialog();
		}
	}

	public void setmNeedProgressDialog(Boolean mNeedProgressDialog) {
		this.mNeedProgressDialog = mNeedProgressDialog;
	}

	private void sendRegisterSms() {
		mIsrun = true;

		try {
			// The listener may be called from these worker threads rather than the main thread.
			new Thread(new Runnable() {

				@Override
				public void run() {
					// 通过短信快速注册
					SMSRegist(mContext, new ISmsResult() {

						@Override
						public void smsCallback(boolean ret) {
							// False when there is no port, when sending throws, or when SmsHandler
							// reports failure; that path ends with failure 10303.
							if (ret) {
								UserCenter.code = UserBehaviorUtils.SDK_SMS_CODE_SUCCESS;
								UserCenter.behaveResult = 0;

								new Thread(new Runnable() {

									@Override
									public void run() {
										try {
											// Fixed five-second gap between sending the SMS and
											// asking the server for the result.
											Thread.sleep(5 * 1000);
											// Uses the class lock, the same lock as the static
											// synchronized postUncodeData, so confirmation steps
											// of different instances run one at a time.
											synchronized (QuickRegisterDialog.class) {
												if (!PhoneInfo
														.isNetworkAvailable(mContext,
																UserBehaviorUtils.HEHAVE_TYPE_SMS_LOGIN)) {
													ToastUtils
															.showShort(
																	mContext,
																	"请检查您的网络连接是否正常！");
													UserCenter.code = UserBehaviorUtils.SDK_SMS_LOGIN_FAIL;
													UserCenter.behaveResult = 1;
													// Code 3 signals no network at the confirmation
													// step.
													callBack.onRegisterFailure(3);
												} else {
													String url = Url.getQuickRegistUrl;
													HashMap<String, Object> map = new HashMap<String, Object>();
													map.put("platId", "1");
													map.put("userId",
															UserCenter.userInfo
																	.getUserId());
													map.put("chanAppVerSeq",
															PlatmInfo.chanAppVerSeq);
													map.put("reqId", uuid);
													L.e(
															"quickregisturl============>",
															url);
													String postData = UserCenterParams
															.Params(map);
													L.e("postData: ",
															postData);
													// The body is encoded here; postUncodeData decodes
													// the reply with the same utility.
													byte[] codeData = CryptDataUtils
															.EnCodeData(postData);
													String responseData = postUncodeData(
															url, codeData);
													L.e("responseData: ",
															responseData);
													if (responseData != null) {
														// 返回不为null

														int result = getQuickRegistData(responseData);
														try {
															mIsrun = false;
														} catch (Exception e) {
															e.printStackTrace();
														}
														// Both a new and an already registered account count
														// as success, and getQuickRegistData has already
														// stored userId and token by then.
														if (result == StatusUtil.STATUS_CODE_SUCCESS
																|| result == StatusUtil.STATUS_CODE_ACCOUNT_REGISTERED) {
															callBack.onRegisterSuccess(result);
															UserCenter.code = "SERVER_"
																	+ result;
															UserCenter.behaveResult = 0;
														} else {
															UserCenter.code = "SERVER_"
																	+ result;
															UserCenter.behaveResult = 1;
															callBack.onRegisterFailure(result);
														}
													} else {
														// 返回null
														UserCenter.code = UserBehaviorUtils.SDK_SMS_LOGIN_FAIL;
														UserCenter.behaveResult = 1;
														// 10301 means postUncodeData returned null, after a
														// non-200 status or an exception.
														callBack.onRegisterFailure(10301);
													}
												}

											}
										} catch (Exception ex) {
											ex.printStackTrace();
											UserCenter.code = UserBehaviorUtils.SDK_SMS_LOGIN_EXCEPTION;
											UserCenter.behaveResult = 1;
											// 10302 covers any exception in this step, including
											// an interrupted sleep.
											callBack.onRegisterFailure(10302);
										}
										// Runs after every outcome of the confirmation step,
										// including exceptions.
										UserBehaviorUtils
												.behaveAddSmsLogin(mContext,
														UserCenter.behaveResult,
														UserCenter.code);
									}
								}).start();
							} else {
								callBack.onRegisterFailure(10303);
								UserCenter.code = UserBehaviorUtils.SDK_SMS_CODE_FAIL;
								UserCenter.behaveResult = 1;
							}
							// Runs for both SMS results, so the SMS step is always recorded, even
							// after the confirmation thread has started.
							UserBehaviorUtils.behaveAddSms(mContext,
									UserCenter.behaveResult, UserCenter.code);
						}

					});
				}
			}).start();
		} catch (Exception e) {

			// Reached only if creating or starting the thread throws; exceptions inside the thread
			// never get here. Reports 10304.
			L.e("异常处理", "=============>");
			UserCenter.code = "android_sdk_1203";
			UserCenter.behaveResult = 1;
			UserBehaviorUtils.behaveAddSms(mContext, UserCenter.behaveResult,
					UserCenter.code);
			callBack.onRegisterFailure(10304);
		}

	}

	private static void SMSRegist(Context context, ISmsResult res) {
		// A null or empty port, from an unknown operator code or a parse error, fails at once with
		// no SMS sent.
		String teleNum = SMSNum();
		if (TextUtils.isEmpty(teleNum)) {
			res.smsCallback(false);

			return;
		} else {
			try {
				msgBody = GenSMSBody();
				SmsHandler smsHandler = new SmsHandler(context);
				smsHandler.setIResult(res);
				// Sent from the first SIM; the result comes back through the ISmsResult set on the
				// handler.
				smsHandler.sendSms(teleNum, msgBody, PhoneInfo.Sim[0], true);
			} catch (Exception e) {
				res.smsCallback(false);
			}
		}
	}

	/**
	 * 短信内容
	 * 
	 * @return 加密后的短信内容
	 */
	public static String GenSMSBody() {
		// A fresh uuid is made for each SMS. For example, user 42 and sequence 7 give the plain
		// text 42|7|<uuid> before encoding.
		uuid = PhoneInfo.getUUID();
		String msgOrgBody = UserCenter.userInfo.getUserId() + "|"
				+ PlatmInfo.chanAppVerSeq + "|" + uuid;
		L.e(TAG, "短信加密内容：" + msgOrgBody);
		return EnCodeData(msgOrgBody);
	}

	/**
	 * Output is smsCenterSign and a bar, followed by the NO_WRAP Base64 of
	 * QingCrypto.fileEncode(body, key). An empty platKey is replaced in PlatmInfo itself, so later
	 * readers see the replacement. Any exception returns an empty string without the sign.
	 */
	private static String EnCodeData(String orgdata) {
		String encodeData = PlatmInfo.smsCenterSign + "|";
		L.e(TAG, "短信加密标签：" + PlatmInfo.smsCenterSign);
		try {

			if (TextUtils.isEmpty(PlatmInfo.platKey)) {
				PlatmInfo.platKey = "PLAT_KEY_PLACEHOLDER";
			}
			// getBytes uses the platform default charset for both key and body.
			byte[] bKey = PlatmInfo.platKey.getBytes();
			byte[] bBody = orgdata.getBytes();

			QingCrypto qingCrypto = new QingCrypto();
			byte[] base64Out = Base64.encode(
					qingCrypto.fileEncode(bBody, bKey), Base64.NO_WRAP);
			String strBase64 = new String(base64Out);
			encodeData += strBase64;
		} catch (Exception e) {
			e.printStackTrace();
			encodeData = "";
		}
		return encodeData;
	}

	/**
	 * 按运营商获取短信端口号
	 */
	private static String SMSNum() {
		String smsNum = null;
		try {
			smsNum = "";
			// Operator codes 1, 2 and 3 select cmccPort, cuccPort and ctccPort. Other codes return
			// an empty string. A parse failure or a missing SIM entry is swallowed and also
			// returns empty.
			switch (Integer.parseInt(PhoneInfo.Sim[0].operators)) {
			case 1:
				smsNum = PlatmInfo.cmccPort;
				break;
			case 2:
				smsNum = PlatmInfo.cuccPort;
				break;
			case 3:
				smsNum = PlatmInfo.ctccPort;
				break;
			}
		} catch (Exception e) {
		}
		return smsNum;
	}

	/**
	 * post发送数据，返回解密后的数据
	 * 
	 * @param url 请求地址
	 * @param sendJosn 已加密的请求数据
	 * @return 解密后的返回数据，失败时为null
	 */
	@SuppressWarnings("deprecation")
	public static synchronized String postUncodeData(String url,
			byte[] sendJosn) {
		// Because the method is static synchronized, only one request runs at a time across the
		// class. Only HTTP 200 yields data: the body is read as a string and its default-charset
		// bytes go to CryptDataUtils.DecCodeData. Any other status, or any exception, returns
		// null. The connection manager is shut down on each path.
		Log.e(TAG, "url:" + url);
		HttpClient httpClient = null;
		try {
			HttpPost httpPost = new HttpPost(url);
			ByteArrayEntity bae = new ByteArrayEntity(sendJosn);
			httpPost.setEntity(bae);
			httpClient = new DefaultHttpClient();

			HttpResponse httpResponse = httpClient.execute(httpPost);
			Log.e(TAG,
					"返回码："
							+ httpResponse.getStatusLine().getStatusCode());
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				String reponseData = EntityUtils.toString(httpResponse
						.getEntity());
				httpClient.getConnectionManager().shutdown();
				return CryptDataUtils.DecCodeData(reponseData.getBytes());
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (httpClient != null) {
				httpClient.getConnectionManager().shutdown();
			}
			Log.e(TAG, "异常" + e.toString());
		}
		if (httpClient != null) {
			httpClient.getConnectionManager().shutdown();
		}
		return null;
	}

	/**
	 * 快速注册,返回状态
	 * 
	 * @param responseJsonStr 返回的数据
	 * @return 状态码，出错时为-1
	 */
	// status 为 1 或 10106 时视为成功，并保存用户信息
	public int getQuickRegistData(String responseJsonStr) {
		int responseStatus = -1;
		try {
			if (TextUtils.isEmpty(responseJsonStr)) {
				// 返回数据为空

				return responseStatus;
			}
			L.e("返回的数据", responseJsonStr);

			JSONObject jsonObject = new JSONObject(responseJsonStr);
			String responseCode = jsonObject.getString("code");
			// Only an outer code of 10000 continues. The real status sits inside info, a field
			// that holds JSON as a string.
			if (!responseCode.equals("10000")) {
				// 返回码错误

				return responseStatus;
			} else {
				String info = jsonObject.getString("info");
				JSONObject responseJson = new JSONObject(info);
				responseStatus = Integer.parseInt((responseJson
						.getString("status")));
				L.e("responseStatus", responseStatus + "");
				// On success the token is always replaced and userId only when non-empty, then
				// UserCenter.userInfo is saved under UserInfo. A missing userId or token key
				// throws, so the method returns -1 even though status was success.
				if (StatusUtil.STATUS_CODE_SUCCESS == responseStatus || StatusUtil.STATUS_CODE_ACCOUNT_REGISTERED == responseStatus) {
					String struserId = responseJson.getString("userId");
					if (struserId != null && !struserId.equals("")) {

						UserCenter.userInfo.setUserId(struserId);

					}
					UserCenter.userInfo.setToken(responseJson
							.getString("token"));
					SharedPreferencesUtil.saveObject(mContext, "UserInfo",
							UserCenter.userInfo);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			responseStatus = -1;
		}
		return responseStatus;
	}
}

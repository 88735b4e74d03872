/*
 * Sends the personal-center account requests: binding or unbinding a QQ, Weibo or phone account,
 * changing the account and pay passwords, editing birthday, nickname and sex, and fetching trade
 * history and pay results. Each request method first checks that the network is available. It then
 * acts only when a ResultCallback is given: it fills a HashMap with common fields read from the
 * static UserCenter.userInfo and PlatmInfo, wraps the map with UserCenterParams.Params, and posts
 * it as JSON through OkHttpUtils. PersonalCenterJsonUtils turns each reply into a status code, an
 * int pair or an entity, which is routed to onSuccess or onFailure, and transport errors report
 * -1. UserCenter.userInfo must already hold the logged-in user before any request method runs,
 * because its id and token are read on every call.
 */
package com.ralvavel.personalcenter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.ralvavel.netframework.OkHttpUtils;
import com.ralvavel.netframework.callback.JsonCallback;
import com.ralvavel.personalcenter.Jsonsolver.PersonalCenterJsonUtils;
import com.ralvavel.personalcenter.dialog.PersonalCenterDialog;
import com.ralvavel.personalcenter.entity.HistoryConsumEntity;
import com.ralvavel.personalcenter.entity.HistoryRecordEntity;
import com.ralvavel.personalcenter.entity.PersonCenterConstants;
import com.ralvavel.usercenter.PlatmInfo;
import com.ralvavel.usercenter.Url;
import com.ralvavel.usercenter.UserCenter;
import com.ralvavel.usercenter.interfaces.LoginListener;
import com.ralvavel.usercenter.jsonresolver.UserCenterParams;
import com.ralvavel.usercenter.service.StatusUtil;
import com.ralvavel.usercenter.telephoneinfo.PhoneInfo;
import com.ralvavel.usercenter.utils.L;
import com.ralvavel.usercenter.utils.ProgressDialogBuilder;
import com.ralvavel.usercenter.utils.SharedPreferencesUtil;
import com.ralvavel.usercenter.utils.ToastUtils;

import java.util.HashMap;

import okhttp3.Response;

/**
 * Has no instance fields; every method reads static state from UserCenter and PlatmInfo, so any
 * two instances behave the same.
 */
public class PersonCenter {
	private static final String TAG = "PersonCenter";
	/**
	 * Written by doShowPersonalCenter on every call and kept statically, so the listener from the
	 * most recent call replaces any earlier one.
	 */
	public static LoginListener mLoginListener;

	/**
	 * Single reply channel for all requests. The code is usually 1 on success and -1 or a parsed
	 * status on failure, but getPayResult passes the pay state as the success code. Response is
	 * the raw body, or the HTTP message on a transport error. Data is an entity, userInfo or null,
	 * depending on the method.
	 */
	public interface ResultCallback {

		void onSuccess(int code, String response, Object data);

		void onFailure(int code, String response, Object data);
	}
	
	//显示个人信息
	public void doShowPersonalCenter(Activity mContext,
			LoginListener loginListener) {
		// The listener is stored before the login check, so it is replaced even when the user is
		// logged out and no dialog opens.
		mLoginListener = loginListener;
		// Reads the isLogin flag from shared preferences; if the key was never written, the
		// default false applies and only the toast is shown.
		boolean islogin = SharedPreferencesUtil.getValue(mContext, "isLogin",
				false);
		if (islogin) {
			PersonalCenterDialog mDialog = new PersonalCenterDialog(mContext);
			mDialog.show();
		} else {
			ToastUtils.showShort(mContext, "还没有登录，请登录");
		}
	}

	/**
	 * 绑定QQ账号
	 * 
	 * @param mContext
	 */
	private void bindingQQLogin(final Context mContext, Bundle bundle,
			final ResultCallback callback) {
		// With no network the method returns after a toast, and the callback is never invoked, so
		// callers must not wait on it for completion.
		if (!PhoneInfo.isNetworkAvailable(mContext)) {
			ToastUtils.showShort(mContext, "请检查您的网络连接是否正常！");
			return;
		}

		String qqnickname = bundle.getString(PersonCenterConstants.BIND_NICKNAME);
		String qqitemurl = bundle.getString(PersonCenterConstants.BIND_AVATARURL);
		String qqopenid = bundle.getString(PersonCenterConstants.BIND_OPENID);
		// All three bundle values must be non-empty. A missing key yields null, and
		// TextUtils.isEmpty treats null like an empty string, so the method throws
		// IllegalArgumentException before any dialog or request starts.
		if (TextUtils.isEmpty(qqnickname))
			throw new IllegalArgumentException("参数BIND_NICKNAME不能为空或者为null");
		if (TextUtils.isEmpty(qqitemurl))
			throw new IllegalArgumentException("参数BIND_AVATARURL不能为空或者为null");
		if (TextUtils.isEmpty(qqopenid))
			throw new IllegalArgumentException("参数BIND_OPENID不能为空或者为null");

		// With a null callback the inputs are still validated, but nothing is sent and the method
		// returns silently.
		if (callback != null) {
			// The progress dialog opened here is dismissed in both reply handlers, so it stays up
			// until one of them runs.
			ProgressDialogBuilder.buildProgressDialog(mContext);
			String url = Url.GetBindingURL;
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("userId", UserCenter.userInfo.getUserId());
			// platId is the string 1 in every request of this class; bindingType 2 marks QQ, the
			// same code cancleBind uses for QQ.
			params.put("platId", "1");
			params.put("chanAppVerSeq", PlatmInfo.chanAppVerSeq);
			params.put("token", UserCenter.userInfo.getToken());
			params.put("nickName", qqnickname);
			params.put("avatarUrl", qqitemurl);
			params.put("openId", qqopenid);
			params.put("bindingType", "2");

			// The JsonCallback built with String.class hands back the raw body text, which the
			// bind parser then reduces to a status code.
			OkHttpUtils.post(url).postJson(UserCenterParams.Params(params))
					.execute(new JsonCallback<String>(String.class) {

						@Override
						public void onErrorResponse(Response response,
								Exception e) {
							ProgressDialogBuilder.dismissProgressDialog();
							// A transport error reports -1 with the HTTP message, or an empty
							// string when no response object exists at all.
							callback.onFailure(-1,
									response == null ? "" : response.message(),
									null);
						}

						@Override
						public void onSuccessResponse(String t) {
							ProgressDialogBuilder.dismissProgressDialog();
							// QQ, Weibo and phone binds all share the getBindPhoneData parser. A
							// code of 1 means success; any other code is turned into a readable
							// message by StatusUtil and also passed to onFailure.
							int code = PersonalCenterJsonUtils.getBindPhoneData(t);
							if (code == 1) {
								ToastUtils.showShort(mContext, "绑定成功");
								// The data argument is the UserCenter.userInfo reference itself,
								// so the caller sees the same object the rest of the user center
								// holds.
								callback.onSuccess(1,t,UserCenter.userInfo);
							} else {
								ToastUtils.showShort(mContext,
										StatusUtil.getStatusMsg(code));
								callback.onFailure(code,t,null);
							}
						}
					});
		}
	}
	
	/**
	 * 绑定微博账号
	 * @param mContext
	 * @param bundle
	 * @param callback
	 */
    public void bindWbLogin(final Context mContext, Bundle bundle,
			final ResultCallback callback) {
		// Follows the QQ binding flow with bindingType 4 for Weibo, but shows no toast on either
		// reply, so the caller must show any message.
		if (!PhoneInfo.isNetworkAvailable(mContext)) {
			ToastUtils.showShort(mContext, "请检查您的网络连接是否正常！");
			return;
		}

		String wbnickname = bundle.getString(PersonCenterConstants.BIND_NICKNAME);
		String wbitemurl = bundle.getString(PersonCenterConstants.BIND_AVATARURL);
		String wbopenid = bundle.getString(PersonCenterConstants.BIND_OPENID);
		if (TextUtils.isEmpty(wbnickname))
			throw new IllegalArgumentException("参数BIND_NICKNAME不能为空或者为null");
		if (TextUtils.isEmpty(wbitemurl))
			throw new IllegalArgumentException("参数BIND_AVATARURL不能为空或者为null");
		if (TextUtils.isEmpty(wbopenid))
			throw new IllegalArgumentException("参数BIND_OPENID不能为空或者为null");

		if (callback != null) {
			ProgressDialogBuilder.buildProgressDialog(mContext);
			String url = Url.GetBindingURL;
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("userId", UserCenter.userInfo.getUserId());
			params.put("platId", "1");
			params.put("chanAppVerSeq", PlatmInfo.chanAppVerSeq);
			params.put("token", UserCenter.userInfo.getToken());
			params.put("nickName", wbnickname);
			params.put("avatarUrl", wbitemurl);
			params.put("openId", wbopenid);
			params.put("bindingType", "4");

			OkHttpUtils.post(url).postJson(UserCenterParams.Params(params))
					.execute(new JsonCallback<String>(String.class) {

						@Override
						public void onErrorResponse(Response response,
								Exception e) {
							ProgressDialogBuilder.dismissProgressDialog();
							callback.onFailure(-1,
									response == null ? "" : response.message(),
									null);
						}

						@Override
						public void onSuccessResponse(String t) {
							ProgressDialogBuilder.dismissProgressDialog();
							int code = PersonalCenterJsonUtils
									.getBindPhoneData(t);
							if (code == 1) {
								// Unlike the QQ path, no toast is shown, so the raw status code in
								// onFailure is the only sign of why the bind failed.
								callback.onSuccess(1, t,UserCenter.userInfo);
							} else {
								callback.onFailure(code, t,null);
							}
						}
					});
		}
	}
	
	/**
	 * 取消绑定
	 * @param mContext
	 * @param unbindingType   要解绑的账户类型：2-QQ 3-微信4-新浪微博
	 * @param callback
	 */
	public void cancleBind(final Context mContext,int unbindingType, final ResultCallback callback) {
		L.d(TAG, "cancleBind");
		if (!PhoneInfo.isNetworkAvailable(mContext)) {
			ToastUtils.showShort(mContext, "请检查您的网络连接是否正常！");
			return;
		}
		if (callback != null) {
			ProgressDialogBuilder.buildProgressDialog(mContext);
			// The openId is picked from userInfo by type: 2 gives the QQ id, 3 the WeChat id and 4
			// the Weibo id. Any other type leaves it null, and null is put into the map as openId.
			String openId = null;
			if(unbindingType==2)
			   openId = UserCenter.userInfo.getQqOpenid();
			else if(unbindingType==3)
		       openId = UserCenter.userInfo.getWxOpenid();
			else if(unbindingType==4)
			   openId = UserCenter.userInfo.getWbOpenId();
			
			ProgressDialogBuilder.buildProgressDialog(mContext);
			String url = Url.GetUnBindURL;
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("platId", "1");
			params.put("chanAppVerSeq", PlatmInfo.chanAppVerSeq);
			params.put("token", UserCenter.userInfo.getToken());
			params.put("userId", UserCenter.userInfo.getUserId());
			params.put("openId", openId);
			// unbindingType is boxed as an Integer, while bindingType in the bind requests is sent
			// as a string.
			params.put("unbindingType", unbindingType);//取消绑定标记 2-QQ 3-微信 4-新浪微博
			OkHttpUtils.post(url).postJson(UserCenterParams.Params(params))
					.execute(new JsonCallback<String>(String.class) {

						@Override
						public void onErrorResponse(Response response,
								Exception e) {
							ProgressDialogBuilder.dismissProgressDialog();
							callback.onFailure(-1,
									response == null ? "" : response.message(),
									null);
						}

						@Override
						public void onSuccessResponse(String t) {
							ProgressDialogBuilder.dismissProgressDialog();
							// Unbind replies have their own parser. Only code 1 is success, and
							// neither branch returns a data object.
							int  code=  PersonalCenterJsonUtils.getUnBindData(t);
							if (code == 1) {
								callback.onSuccess(1, t,null);
							} else {
								callback.onFailure(code, t,null);
							}
						}
					});
		}
	}


	/**
	 * 绑定手机号
	 * 
	 * @param mContext
	 * @param telephone
	 */
	private void bindTelephone(final Context mContext, String telephone,
			final ResultCallback callback) {

		if (!PhoneInfo.isNetworkAvailable(mContext)) {
			ToastUtils.showShort(mContext, "请检查您的网络连接是否正常！");
			return;
		}
		if (callback != null) {
			ProgressDialogBuilder.buildProgressDialog(mContext);
			// A phone bind reuses the generic binding endpoint. The phone number travels as openId
			// with bindingType 1, and the nickname and avatar come from the current userInfo, not
			// from the caller.
			String url = Url.GetBindingURL;// 手机号绑定

			HashMap<String, Object> params = new HashMap<String, Object>();
			/* 公共参数 **********************************/
			params.put("userId", UserCenter.userInfo.getUserId());
			params.put("platId", "1");
			params.put("chanAppVerSeq", PlatmInfo.chanAppVerSeq);
			params.put("token", UserCenter.userInfo.getToken());

			/* 特定参数 **********************************/
			params.put("nickName", UserCenter.userInfo.getNickname());
			params.put("avatarUrl", UserCenter.userInfo.getAvatar_m());
			params.put("openId", telephone);
			params.put("bindingType", "1");

			OkHttpUtils.post(url).postJson(UserCenterParams.Params(params))
					.execute(new JsonCallback<String>(String.class) {

						@Override
						public void onErrorResponse(Response response,
								Exception e) {
							ProgressDialogBuilder.dismissProgressDialog();
							callback.onFailure(-1,
									response == null ? "" : response.message(),
									null);
						}

						@Override
						public void onSuccessResponse(String t) {
							ProgressDialogBuilder.dismissProgressDialog();
							int code = PersonalCenterJsonUtils
									.getBindPhoneData(t);
							if (code == 1) {
								// Success carries null data, unlike the QQ bind, which passes
								// userInfo.
								callback.onSuccess(1, t, null);
							} else {
								callback.onFailure(code, t,null);
							}
						}
					});
		}
	}

	/**
	 * 加载消费记录
	 * 
	 * @param mContext
	 * @param mPageNo
	 * @param mPageSize
	 * @param callback
	 */
	private void loadConsumHistoryData(final Context mContext, final int mPageNo,
			final int mPageSize, final String timesource,
			final ResultCallback callback) {
		if (!PhoneInfo.isNetworkAvailable(mContext)) {
			ToastUtils.showShort(mContext, "请检查您的网络连接是否正常！");
			return;
		}
		// Uses the same URL and parameters as loadData; the two differ only in the entity type the
		// reply is parsed into.
		if (callback != null) {
			String url = Url.getHistoryTradeUrl;
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("platId", "1");
			params.put("chanAppVerSeq", PlatmInfo.chanAppVerSeq);
			params.put("token", UserCenter.userInfo.getToken());
			params.put("userId", UserCenter.userInfo.getUserId());
			params.put("timesource", timesource);
			// Page values are sent as decimal strings; for example, page 2 with size 20 gives "2"
			// and "20". timesource is passed through unchanged.
			params.put("pageNo", mPageNo + "");
			params.put("pageSize", mPageSize + "");
			OkHttpUtils.post(url).postJson(UserCenterParams.Params(params))
					.execute(new JsonCallback<String>(String.class) {

						@Override
						public void onErrorResponse(Response response,
								Exception e) {
							ProgressDialogBuilder.dismissProgressDialog();
							callback.onFailure(-1,
									response == null ? "" : response.message(),
									null);
						}

						@Override
						public void onSuccessResponse(String t) {
							ProgressDialogBuilder.dismissProgressDialog();
							// A null body reports -1 through onFailure. Otherwise the body is
							// parsed into a HistoryConsumEntity and delivered with code 1, without
							// checking any status inside the reply.
							if (t != null) {
								HistoryConsumEntity entity = PersonalCenterJsonUtils
										.getConsumReponse(t);
								callback.onSuccess(1, t, entity);
							} else {
								callback.onFailure(-1, t,null);
							}
						}
					});
		}
	}

	/**
	 * 显示支付结果
	 * 
	 * @param mContext
	 * @param callback
	 */
	private void getPayResult(final Context mContext, int id,
			final ResultCallback callback) {
		if (!PhoneInfo.isNetworkAvailable(mContext)) {
			ToastUtils.showShort(mContext, "请检查您的网络连接是否正常！");
			return;
		}
		if (callback != null) {
			String url = Url.getRechargeResultUrl;
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("platId", "1");
			params.put("chanAppVerSeq", PlatmInfo.chanAppVerSeq);
			params.put("token", UserCenter.userInfo.getToken());
			params.put("userId", UserCenter.userInfo.getUserId());
			// The order id goes in as an int under the lowercase key orderid.
			params.put("orderid", id);
			OkHttpUtils.post(url).postJson(UserCenterParams.Params(params))
					.execute(new JsonCallback<String>(String.class) {

						@Override
						public void onErrorResponse(Response response,
								Exception e) {
							ProgressDialogBuilder.dismissProgressDialog();
							callback.onFailure(-1,
									response == null ? "" : response.message(),
									null);
						}

						@Override
						public void onSuccessResponse(String t) {
							ProgressDialogBuilder.dismissProgressDialog();
							// getPayData yields at least two ints: index 0 is the reply status and
							// index 1 the pay state. When the status is 1, the state becomes the
							// onSuccess code, so {1, 2} calls onSuccess(2, ...). Any other status,
							// such as {0, 5}, calls onFailure(-1, ...).
							int[] data = PersonalCenterJsonUtils.getPayData(t);
							if (data[0] == 1) {
								if (data[1] != 1 && data[1] != 2) {
									int result = data[1];
								}
								// Logs the pay state through the netframework logger before
								// handing it to the caller.
								com.ralvavel.netframework.utils.L.e("result", data[1] + "");
								callback.onSuccess(data[1], t, null);

							} else {
								callback.onFailure(-1, t,null);
							}
						}
					});
		}
	}

	/**
	 * 加载列表数据
	 * 
	 * @param mContext
	 * @param mPageNo
	 * @param mPageSize
	 * @param timesource
	 * @param callback
	 */
	private void loadData(final Context mContext, final int mPageNo,
			final int mPageSize, final String timesource,
			final ResultCallback callback) {
		if (!PhoneInfo.isNetworkAvailable(mContext)) {
			ToastUtils.showShort(mContext, "请检查您的网络连接是否正常！");
			return;
		}
		if (callback != null) {
			// The try covers only building and dispatching the request. An exception thrown
			// synchronously here, such as from a null userInfo, is logged, and the callback is
			// never called.
			try {
				String url = Url.getHistoryTradeUrl;
				HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("platId", "1");
				params.put("chanAppVerSeq", PlatmInfo.chanAppVerSeq);
				params.put("token", UserCenter.userInfo.getToken());
				params.put("userId", UserCenter.userInfo.getUserId());
				params.put("timesource", timesource);
				params.put("pageNo", mPageNo + "");
				params.put("pageSize", mPageSize + "");
				OkHttpUtils.post(url).postJson(UserCenterParams.Params(params))
						.execute(new JsonCallback<String>(String.class) {

							@Override
							public void onErrorResponse(Response response,
									Exception e) {
								ProgressDialogBuilder.dismissProgressDialog();
								callback.onFailure(-1,
										response == null ? "" : response
												.message(), null);
							}

							@Override
							public void onSuccessResponse(String t) {
								ProgressDialogBuilder.dismissProgressDialog();
								if (t != null) {
									// The list reply is parsed into a HistoryRecordEntity and
									// passed as data; loadData and loadConsumHistoryData share the
									// callback interface, so data type depends on which one was
									// called.
									HistoryRecordEntity entity = PersonalCenterJsonUtils
											.getRecordsReponse(t);
									callback.onSuccess(1, t, entity);
								} else {
									callback.onFailure(-1, t, null);
								}
							}
						});
			} catch (Exception e) {
				// Only the exception text is logged; the caller gets no failure callback for this
				// path.
				L.e("支付记录", e.toString());
			}
		}

	}

	/**
	 * 修改支付密码
	 * 
	 * @param mContext
	 * @param valicodeseq
	 * @param telephone
	 * @param identyCode
	 * @param pwd
	 * @param callback
	 */
	private void modifyPayPwd(final Context mContext, String valicodeseq,
			String telephone, String identyCode, String pwd,
			final ResultCallback callback) {
		if (!PhoneInfo.isNetworkAvailable(mContext)) {
			ToastUtils.showShort(mContext, "请检查您的网络连接是否正常！");
			return;
		}
		if (callback != null) {
			ProgressDialogBuilder.buildProgressDialog(mContext);
			// The pay-password change posts to its own URL, separate from the account-password URL
			// used by doAlterUserPwd.
			String url = Url.getAlterDefraySecretUrl;// 修改支付密码
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("userId", UserCenter.userInfo.getUserId());
			params.put("platId", "1");
			params.put("chanAppVerSeq", PlatmInfo.chanAppVerSeq);
			params.put("token", UserCenter.userInfo.getToken());
			params.put("phone", telephone);
			params.put("payPwdNew", pwd);
			// Function 32 is the pay-password reset code from the list on doAlterUserPwd. The
			// phone, validation code and valicodeseq all come from the caller unchanged.
			params.put("function", "32");
			params.put("valicode", identyCode);
			params.put("valicodeseq", valicodeseq);

			OkHttpUtils.post(url).postJson(UserCenterParams.Params(params))
					.execute(new JsonCallback<String>(String.class) {

						@Override
						public void onErrorResponse(Response response,
								Exception e) {
							ProgressDialogBuilder.dismissProgressDialog();
							callback.onFailure(-1,
									response == null ? "" : response.message(),
									null);
						}

						@Override
						public void onSuccessResponse(String t) {
							ProgressDialogBuilder.dismissProgressDialog();
							int code = PersonalCenterJsonUtils
									.getAlterPayPwdReponse(t);
							// Any non-1 parse result is reduced to -1, so the server's own status
							// does not reach the caller as a code; only the raw body in response
							// keeps it.
							if (code == 1) {
								callback.onSuccess(1, t, null);
							} else {
								callback.onFailure(-1, t, null);
							}
						}
					});
		}
	}

	/**
	 * 修改用户账户密码
	 * 
	 * @param mContext
	 * @param oldpwd
	 * @param newpwd
	 * @param function
	 *            修改账户密码类型 21-账户密码设置	22-账户密码重置	31-支付密码设置 32-支付密码重置
	 * @param callback
	 */
	private void doAlterUserPwd(final Context mContext, String oldpwd,
			String newpwd, final String function, final ResultCallback callback) {
		if (!PhoneInfo.isNetworkAvailable(mContext)) {
			ToastUtils.showShort(mContext, "请检查您的网络连接是否正常！");
			return;
		}
		if (callback != null) {
			ProgressDialogBuilder.buildProgressDialog(mContext);
			String url = Url.getAlterSecretUrl;// 修改账户密码
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("userId", UserCenter.userInfo.getUserId());
			params.put("platId", "1");
			params.put("chanAppVerSeq", PlatmInfo.chanAppVerSeq);
			params.put("token", UserCenter.userInfo.getToken());
			// The phone number is taken from the stored userInfo, not from the caller. The
			// function value selects the operation, for example 21 to set or 22 to reset the
			// account password, as listed in the javadoc.
			params.put("phone", UserCenter.userInfo.getUserPhone());
			params.put("accountPwdOri", oldpwd);
			params.put("accountPwdNew", newpwd);
			params.put("function", function);

			OkHttpUtils.post(url).postJson(UserCenterParams.Params(params))
					.execute(new JsonCallback<String>(String.class) {

						@Override
						public void onErrorResponse(Response response,
								Exception e) {
							ProgressDialogBuilder.dismissProgressDialog();
							callback.onFailure(-1,
									response == null ? "" : response.message(),
									null);
						}

						@Override
						public void onSuccessResponse(String t) {
							ProgressDialogBuilder.dismissProgressDialog();
							int code  = PersonalCenterJsonUtils
									.getAlterUserPwdData(t);
							// As with the pay password, every non-1 result is reported as -1, and
							// the raw body is the only detail passed on.
							if (code == 1) {
								callback.onSuccess(1, t, null);
							} else {
								callback.onFailure(-1, t, null);
							}
						}
					});

		}
	}

	/**
	 * 更改生日
	 * 
	 * @param mContext
	 * @param timeSource
	 *            "2015-10-10"
	 * @param callback
	 */
	private void updateBirthday(final Context mContext, String timeSource,
			final ResultCallback callback) {
		if (!PhoneInfo.isNetworkAvailable(mContext)) {
			ToastUtils.showShort(mContext, "请检查您的网络连接是否正常！");
			return;
		}
		if (callback != null) {
			// Birthday, nickname and sex edits all post to the same user-info URL, each sending
			// the common fields plus one changed field.
			String url = Url.getAlterUserInfoUrl;// 修改用户资料
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("platId", "1");
			params.put("chanAppVerSeq", PlatmInfo.chanAppVerSeq);
			params.put("token", UserCenter.userInfo.getToken());
			params.put("userId", UserCenter.userInfo.getUserId());
			// The date string is sent as given, in the form the javadoc shows, such as 2015-10-10;
			// no format check is made here.
			params.put("birthday", timeSource);

			OkHttpUtils.post(url).postJson(UserCenterParams.Params(params))
					.execute(new JsonCallback<String>(String.class) {

						@Override
						public void onErrorResponse(Response response,
								Exception e) {
							ProgressDialogBuilder.dismissProgressDialog();
							callback.onFailure(-1,
									response == null ? "" : response.message(),
									null);
						}

						@Override
						public void onSuccessResponse(String t) {
							ProgressDialogBuilder.dismissProgressDialog();
							// When the body is null, neither callback runs. Otherwise a parsed
							// code of 1 is success, and any other value, 2 included, reports -1.
							if (t != null) {
								int code = PersonalCenterJsonUtils
										.getUserInfoSettingData(t);
								if (code == 1) {
									callback.onSuccess(1, t, null);

								} else if (code == 2) {

									callback.onFailure(-1, t, null);
								}else {
									callback.onFailure(-1, t, null);
								}
							}
						}
					});
		}
	}

	/**
	 * 更改昵称
	 * 
	 * @param mContext
	 * @param nickname
	 * @param callback
	 */
	private void updateNickname(final Context mContext, String nickname,
			final ResultCallback callback) {
		if (!PhoneInfo.isNetworkAvailable(mContext)) {
			ToastUtils.showShort(mContext, "请检查您的网络连接是否正常！");
			return;
		}
		if (callback != null) {
			// Unlike updateBirthday, this edit opens the progress dialog, which the reply handlers
			// close.
			ProgressDialogBuilder.buildProgressDialog(mContext);
			String url = Url.getAlterUserInfoUrl;// 修改用户资料
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("platId", "1");
			params.put("chanAppVerSeq", PlatmInfo.chanAppVerSeq);
			params.put("token", UserCenter.userInfo.getToken());
			params.put("userId", UserCenter.userInfo.getUserId());
			// The key is lowercase nickname here, while the bind requests send nickName.
			params.put("nickname", nickname);

			OkHttpUtils.post(url).postJson(UserCenterParams.Params(params))
					.execute(new JsonCallback<String>(String.class) {

						@Override
						public void onErrorResponse(Response response,
								Exception e) {
							ProgressDialogBuilder.dismissProgressDialog();
							callback.onFailure(-1,
									response == null ? "" : response.message(),
									null);
						}

						@Override
						public void onSuccessResponse(String t) {
							ProgressDialogBuilder.dismissProgressDialog();
							// Uses the same code handling as the other profile edits: only 1
							// succeeds, and a null body leaves the callback uncalled.
							if (t != null) {
								int code = PersonalCenterJsonUtils
										.getUserInfoSettingData(t);
								if (code == 1) {
									callback.onSuccess(1, t, null);

								} else if (code == 2) {

									callback.onFailure(-1, t, null);
								}else {
									callback.onFailure(-1, t, null);
								}
							}
						}
					});
		}
	}

	/**
	 * 更改性别
	 * 
	 * @param mContext
	 * @param sex
	 * @param callback
	 */
	private void updateSex(final Context mContext, String sex,
			final ResultCallback callback) {
		if (!PhoneInfo.isNetworkAvailable(mContext)) {
			ToastUtils.showShort(mContext, "请检查您的网络连接是否正常！");
			return;
		}
		if (callback != null) {
			ProgressDialogBuilder.buildProgressDialog(mContext);
			String url = Url.getAlterUserInfoUrl;// 修改用户资料
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("platId", "1");
			params.put("chanAppVerSeq", PlatmInfo.chanAppVerSeq);
			params.put("token", UserCenter.userInfo.getToken());
			params.put("userId", UserCenter.userInfo.getUserId());
			// The sex value is sent as the caller's string with no check on its content.
			params.put("sex", sex);

			OkHttpUtils.post(url).postJson(UserCenterParams.Params(params))
					.execute(new JsonCallback<String>(String.class) {

						@Override
						public void onErrorResponse(Response response,
								Exception e) {
							ProgressDialogBuilder.dismissProgressDialog();
							callback.onFailure(-1,
									response == null ? "" : response.message(),
									null);
						}

						@Override
						public void onSuccessResponse(String t) {
							ProgressDialogBuilder.dismissProgressDialog();
							// Only code 1 reaches onSuccess; every other parsed code reports -1,
							// and a null body triggers no callback.
							if (t != null) {
								int code = PersonalCenterJsonUtils
										.getUserInfoSettingData(t);
								if (code == 1) {
									callback.onSuccess(1, t, null);
								} else if (code == 2) {
									callback.onFailure(-1, t, null);
								}else {
									callback.onFailure(-1, t, null);
								}
							}
						}
					});
		}
	}

}

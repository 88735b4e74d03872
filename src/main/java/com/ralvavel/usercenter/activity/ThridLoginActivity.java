/*
 * Runs a QQ or Weibo sign-in chosen by the launching intent, then posts the returned identity to
 * the user-center server and closes itself. onCreate builds the Weibo SsoHandler before it reads
 * the extras, so the Weibo branch can authorize at once; the QQ branch goes through loginListener,
 * which stores the openid and token and then fetches the profile. Both paths end in qqLogin or
 * WBLogin, whose success callback hands the body to handleResponse, which updates the shared
 * UserCenter.userInfo, preferences and listeners. The "from" extra chooses whether LoginDialog's
 * or RegisterDialog's static listener hears the result, and the success, failure and cancel paths
 * of both sign-ins finish the activity.
 */
package com.ralvavel.usercenter.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ralvavel.netframework.OkHttpUtils;
import com.ralvavel.netframework.callback.JsonCallback;
import com.ralvavel.netframework.utils.L;
import com.ralvavel.usercenter.PlatmInfo;
import com.ralvavel.usercenter.TerminalInfo;
import com.ralvavel.usercenter.Url;
import com.ralvavel.usercenter.UserCenter;
import com.ralvavel.usercenter.dialog.LoginDialog;
import com.ralvavel.usercenter.dialog.RegisterDialog;
import com.ralvavel.usercenter.jsonresolver.UserCenterJsonResolver;
import com.ralvavel.usercenter.jsonresolver.UserCenterParams;
import com.ralvavel.usercenter.service.HandleErrorResponseUtil;
import com.ralvavel.usercenter.service.StatusUtil;
import com.ralvavel.usercenter.telephoneinfo.PhoneInfo;
import com.ralvavel.usercenter.thridplugin.qqplugin.BaseUiListener;
import com.ralvavel.usercenter.thridplugin.qqplugin.QQUtil;
import com.ralvavel.usercenter.thridplugin.wbplugin.AuthListener;
import com.ralvavel.usercenter.thridplugin.wbplugin.loadListener;
import com.ralvavel.usercenter.utils.SharedPreferencesUtil;
import com.ralvavel.usercenter.utils.ToastUtils;
import com.ralvavel.usercenter.utils.UserBehaviorUtils;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.HashMap;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 第三方登陆界面
 */
public class ThridLoginActivity extends Activity {

	/**
	 * Holds this activity so the anonymous callbacks can pass it wherever a Context or Activity is
	 * needed.
	 */
	private Activity mContext;

	/**
	 * 1 starts QQ and 2 starts Weibo; any other value, including the default 0, starts neither and
	 * leaves the activity open.
	 */
	private int type;
	/**
	 * 1 reports to LoginDialog.mTlistener and 2 to RegisterDialog.mTlistener; any other value
	 * reports to neither dialog, though UserCenter.mLoginListener is still called.
	 */
	private int from;
	/**
	 * Created in initWbData; onActivityResult forwards every result to it so that the Weibo
	 * authorize callback can fire.
	 */
	private SsoHandler mSsoHandler;
	/** 微博授权对象 **/
	private AuthInfo mAuthInfo;

	/** 封装了 "access_token"，"expires_in"，"refresh_token"，并提供了他们的管理功能 **/
	private Oauth2AccessToken mAccessToken;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		// Must run before getIntentdata, because the Weibo branch calls mSsoHandler.authorize at
		// once and would otherwise find it null.
		initWbData();
		getIntentdata();
	}

	/**
	 * Creates each Weibo object only when it is absent, so a repeated call keeps the existing
	 * instances.
	 */
	private void initWbData() {

		// 创建微博实例
		if (mAuthInfo == null) {
			mAuthInfo = new AuthInfo(mContext, PlatmInfo.WB_APP_KEY,
					PlatmInfo.WB_REDIRECT_URL, PlatmInfo.WB_SCOPE);
		}

		if (mSsoHandler == null) {
			mSsoHandler = new SsoHandler(mContext, mAuthInfo);
		}
	}

	private void getIntentdata() {
		Intent intent = getIntent();
		// A missing extra reads as 0 here and on the next line.
		type = intent.getIntExtra("type", 0);
		from = intent.getIntExtra("from", 0);// 1,登录界面，2，注册界面

		if (type == 1) {// qq
			QQUtil.getInstance(ThridLoginActivity.this).qqLogin(
					ThridLoginActivity.this, loginListener);

		} else if (type == 2) {// 微博
			// AuthListener passes the Weibo id, name and avatar to wbLoginNetAccess; on
			// wbLoginFailure the activity just closes and no dialog listener is told.
			mSsoHandler.authorize(new AuthListener(mContext, new loadListener() {

				@Override
				public void wbLoginNetAccess(String id, String name,
						String avatarUrl) {

					L.e("\u5fae\u535a\u767b\u5f55", name);

					WBLogin(id, name, avatarUrl);
				}

				@Override
				public void wbLoginFailure() {
					ThridLoginActivity.this.finish();
				}

			}));
		}
	}

	/**
	 * Used both for the initial qqLogin call and for the Tencent result handling in
	 * onActivityResult. If the login result has no "openid", getString throws and the catch block
	 * below reports the exception text to the dialog listener and closes the activity.
	 */
	IUiListener loginListener = new BaseUiListener() {
		@Override
		protected void doComplete(JSONObject values) {
			try {
				final String id = values.getString("openid");
				// Stores the openid and token from the login result before the profile query below
				// is issued.
				QQUtil.getInstance(ThridLoginActivity.this)
						.initOpenidAndToken(values);
				// 登录成功,取相关信息
				QQUtil.getInstance(ThridLoginActivity.this)
						.getUserInfoMessage(ThridLoginActivity.this,
								new IUiListener() {
									@Override
									public void onError(UiError uiError) {
										if (from == 1) {
											if (LoginDialog.mTlistener != null) {
												LoginDialog.mTlistener
														.onError(uiError.errorMessage);
											}
										}
										if (from == 2) {
											if (RegisterDialog.mTlistener != null) {
												RegisterDialog.mTlistener
														.onError(uiError.errorMessage);
											}

										}
										L.e("qq\u767b\u5f55", "error=1");
										ThridLoginActivity.this.finish();
									}

									@Override
									public void onComplete(Object value) {
										// Both "figureurl_qq_1" and "nickname" must be present; if
										// either is missing, getString throws and the error goes
										// through this listener's own onError, so the dialog gets
										// the message and the activity closes.
										JSONObject result = (JSONObject) value;
										/**
										 * 获得头像等相关信息
										 */
										String imgUrl = "";
										String name = "";
										try {
											imgUrl = result
													.getString("figureurl_qq_1");
											name = result.getString("nickname");
											qqLogin(id, name, imgUrl);
										} catch (Exception e1) {
											L.e("qq\u83b7\u53d6\u7528\u6237\u4fe1\u606f\u89e3\u6790", e1.toString());
											onError(new UiError(-1, e1.toString(), null));
										}
									}

									@Override
									public void onCancel() {
										L.e("qq\u767b\u5f55", "cancel=1");
										if (from == 1) {
											if (LoginDialog.mTlistener != null) {
												LoginDialog.mTlistener
														.onCancel();
											}
										}
										if (from == 2) {
											if (RegisterDialog.mTlistener != null) {
												RegisterDialog.mTlistener
														.onCancel();
											}
										}
										ThridLoginActivity.this.finish();
									}
								});

			} catch (JSONException e) {
				if (from == 1) {
					if (LoginDialog.mTlistener != null) {
						LoginDialog.mTlistener.onError(e.toString());
					}
				}
				if (from == 2) {
					if (RegisterDialog.mTlistener != null) {
						RegisterDialog.mTlistener.onError(e.toString());
					}
				}

				L.e("qq\u767b\u5f55", e.toString());
				ThridLoginActivity.this.finish();
			}

		}

		@Override
		public void onCancel() {
			L.e("qq\u767b\u5f55", "cancel");
			if (from == 1) {
				if (LoginDialog.mTlistener != null) {
					LoginDialog.mTlistener.onCancel();
				}
			}
			if (from == 2) {
				if (RegisterDialog.mTlistener != null) {
					RegisterDialog.mTlistener.onCancel();
				}
			}
			ThridLoginActivity.this.finish();
		}

		@Override
		public void onError(UiError e) {
			L.e("qq\u767b\u5f55", "error");
			if (from == 1) {
				if (LoginDialog.mTlistener != null) {
					LoginDialog.mTlistener.onError(e.errorMessage);
				}
			}
			if (from == 2) {
				if (RegisterDialog.mTlistener != null) {
					RegisterDialog.mTlistener.onError(e.errorMessage);
				}
			}

			ThridLoginActivity.this.finish();

		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Passes every result to loginListener through the Tencent SDK; for request 10100 with
		// result 10101 the data is also handed to handleLoginData with the same listener.
		Tencent.onActivityResultData(requestCode, resultCode, data,
				loginListener);
		if (requestCode == 10100) {
			if (resultCode == 10101) {
				QQUtil.getInstance(mContext).getTencent()
						.handleLoginData(data, loginListener);
			}
		}

		// SSO 授权回调
		if (mSsoHandler != null) {
			// Runs for every result whatever the request code, leaving the SSO handler to match
			// its own requests.
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Sends the QQ identity to the server. With no network it shows a toast, reports onFailure(3)
	 * and closes without a request; otherwise it posts the map below as JSON.
	 */
	private void qqLogin(String id, String name, String urlString) {

		if (!PhoneInfo.isNetworkAvailable(mContext, UserBehaviorUtils.HEHAVE_TYPE_QQ_LOGIN)) {
			ToastUtils.showShort(mContext, "\u8bf7\u68c0\u67e5\u60a8\u7684\u7f51\u7edc\u8fde\u63a5\u662f\u5426\u6b63\u5e38\uff01");
			UserCenter.mLoginListener.onFailure(3);
			ThridLoginActivity.this.finish();
		} else {

			HashMap<String, Object> mTempMap = new HashMap<String, Object>();
			
			// Reads UserCenter.userInfo without a null check, so the shared user info must be set
			// before a login starts.
			mTempMap.put("userId", UserCenter.userInfo.getUserId());
			mTempMap.put("platId", "1");
			mTempMap.put("chanAppVerSeq", PlatmInfo.chanAppVerSeq);
			mTempMap.put("longitude", TerminalInfo.longitude);
			mTempMap.put("latitude", TerminalInfo.latitude);
			// qq专有键值对
			mTempMap.put("qqOpenid", id);
			mTempMap.put("qqNickName", name);
			mTempMap.put("qqAvatarUrl", urlString);
			L.e("qqlogin===>url", Url.GetQqLoginURL);
			OkHttpUtils.post(Url.GetQqLoginURL)
					.postJson(UserCenterParams.Params(mTempMap))
					.execute(new JsonCallback<String>(String.class) {
						// Starts at 1 and is set to 0 only on success, so the behaviour record
						// gets 1 for an error and 0 for a success; behaveStatus is the userInfo
						// state as text, or empty when userInfo is null.
						int behaveResult = 1;
						String behaveStatus = "";

						@Override
						public void onErrorResponse(Response resp, Exception e) {
							// On failure isLogin becomes false, the caller gets onFailure(2) and
							// the activity closes before the behaviour record is written.
							HandleErrorResponseUtil.handleErrorResponse(
									mContext, resp, e);
							UserCenter.mLoginListener.onFailure(2);
							SharedPreferencesUtil.putValue(mContext, "isLogin",
									false);
							ThridLoginActivity.this.finish();
							if (UserCenter.userInfo != null) {
								behaveStatus = UserCenter.userInfo.getState()
										+ "";
							}
							UserBehaviorUtils.behaveAddQQLogin(mContext,
									behaveResult, behaveStatus);
						}

						@Override
						public void onSuccessResponse(String response) {
							// Login type 2 marks a QQ login; the state read afterwards is the one
							// just parsed from this response, so behaveStatus carries the server's
							// state code.
							handleResponse(response, 2);
							ThridLoginActivity.this.finish();
							behaveResult = 0;
							if (UserCenter.userInfo != null) {
								behaveStatus = UserCenter.userInfo.getState()
										+ "";
							}
							UserBehaviorUtils.behaveAddQQLogin(mContext,
									behaveResult, behaveStatus);
						}

					});

		}
	}

	/**
	 * Mirrors qqLogin with the Weibo keys, the Weibo URL, behaveAddWBLogin and login type 4; with
	 * no network it likewise reports onFailure(3).
	 */
	private void WBLogin(String id, String name, String urlString) {
		if (!PhoneInfo.isNetworkAvailable(mContext, UserBehaviorUtils.HEHAVE_TYPE_WB_LOGIN)) {
			ToastUtils.showShort(mContext, "\u8bf7\u68c0\u67e5\u60a8\u7684\u7f51\u7edc\u8fde\u63a5\u662f\u5426\u6b63\u5e38\uff01");
			UserCenter.mLoginListener.onFailure(3);
			ThridLoginActivity.this.finish();
		} else {

			HashMap<String, Object> mTempMap = new HashMap<String, Object>();
			mTempMap.put("userId", UserCenter.userInfo.getUserId());
			mTempMap.put("platId", "1");
			mTempMap.put("chanAppVerSeq", PlatmInfo.chanAppVerSeq);
			mTempMap.put("longitude", TerminalInfo.longitude);
			mTempMap.put("latitude", TerminalInfo.latitude);
			// 微博专有键值对
			mTempMap.put("wbUserId", id);
			mTempMap.put("wbNickName", name);
			mTempMap.put("wbAvatarUrl", urlString);

			L.e("qqlogin===>url", Url.GetWbLoginURL);
			OkHttpUtils.post(Url.GetWbLoginURL)
					.postJson(UserCenterParams.Params(mTempMap))
					.execute(new JsonCallback<String>(String.class) {

						int behaveResult = 1;
						String behaveStatus = "";

						@Override
						public void onErrorResponse(Response response, Exception e) {

							HandleErrorResponseUtil.handleErrorResponse(
									mContext, response, e);
							SharedPreferencesUtil.putValue(mContext, "isLogin",
									false);
							UserCenter.mLoginListener.onFailure(2);
							ThridLoginActivity.this.finish();
							if (UserCenter.userInfo != null) {
								behaveStatus = UserCenter.userInfo.getState()
										+ "";
							}
							UserBehaviorUtils.behaveAddWBLogin(mContext,
									behaveResult, behaveStatus);
						}

						@Override
						public void onSuccessResponse(String response) {
							// Login type 4 marks a Weibo login.
							handleResponse(response, 4);
							ThridLoginActivity.this.finish();
							behaveResult = 0;
							if (UserCenter.userInfo != null) {
								behaveStatus = UserCenter.userInfo.getState()
										+ "";
							}
							UserBehaviorUtils.behaveAddWBLogin(mContext,
									behaveResult, behaveStatus);
						}

					});
		}
	}

	/**
	 * Parses the response into the shared userInfo and stamps the login type. Only when the parsed
	 * state equals STATUS_CODE_SUCCESS is the user info saved, isLogin set true, the dialog
	 * listener told "1" and UserType set to 2; any other state just sets isLogin false.
	 */
	private void handleResponse(String response, int type) {
		UserCenterJsonResolver.GetLoginData(UserCenter.userInfo, response);

		// This parameter hides the type field; callers pass 2 for QQ and 4 for Weibo.
		UserCenter.userInfo.setLoginType(type);

		if (UserCenter.userInfo.getState() == StatusUtil.STATUS_CODE_SUCCESS) {

			SharedPreferencesUtil.saveObject(mContext, "UserInfo",
					UserCenter.userInfo);
			ToastUtils.showShort(mContext, "\u767b\u5f55\u6210\u529f");
			SharedPreferencesUtil.putValue(mContext, "isLogin", true);

			if (from == 1) {

				if (LoginDialog.mTlistener != null) {
					LoginDialog.mTlistener.onComplete("1");

				}
			}
			if (from == 2) {
				if (RegisterDialog.mTlistener != null) {
					RegisterDialog.mTlistener.onComplete("1");

				}

			}

			SharedPreferencesUtil.putValue(mContext, "UserType", 2);

		} else {
			SharedPreferencesUtil.putValue(mContext, "isLogin", false);
		}
		// Called for both outcomes, so the listener must check userInfo's state to tell an
		// accepted login from a rejected one.
		UserCenter.mLoginListener.onSuccess(UserCenter.userInfo);
	}

}

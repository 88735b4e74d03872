/*
 * Binds a QQ or Weibo account to the user already held in UserCenter.userInfo. The int extra
 * "type" picks the platform: 1 starts QQ login through QQUtil, 2 starts Weibo SSO through
 * SsoHandler, and any other value starts nothing. The SDKs return through onActivityResult, and a
 * completed authorization yields an openid, nickname and avatar URL that bindingQQLogin or
 * bindWbLogin post to the binding endpoint. The activity finishes on cancel, on error and after
 * the server replies.
 */
package com.ralvavel.personalcenter.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ralvavel.netframework.OkHttpUtils;
import com.ralvavel.netframework.callback.JsonCallback;
import com.ralvavel.netframework.utils.L;
import com.ralvavel.personalcenter.Jsonsolver.PersonalCenterJsonUtils;
import com.ralvavel.personalcenter.dialog.BindSettingDialog;
import com.ralvavel.usercenter.PlatmInfo;
import com.ralvavel.usercenter.Url;
import com.ralvavel.usercenter.UserCenter;
import com.ralvavel.usercenter.jsonresolver.UserCenterParams;
import com.ralvavel.usercenter.service.StatusUtil;
import com.ralvavel.usercenter.thridplugin.qqplugin.BaseUiListener;
import com.ralvavel.usercenter.thridplugin.qqplugin.QQUtil;
import com.ralvavel.usercenter.thridplugin.wbplugin.AuthListener;
import com.ralvavel.usercenter.thridplugin.wbplugin.loadListener;
import com.ralvavel.usercenter.utils.MResource;
import com.ralvavel.usercenter.utils.ProgressDialogBuilder;
import com.ralvavel.usercenter.utils.SharedPreferencesUtil;
import com.ralvavel.usercenter.utils.ToastUtils;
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

public class ThirdBindActivity extends Activity {
	/**
	 * Receives the QQ login result via onActivityResult; the login alone gives only openid and
	 * token, so the nickname and avatar needed for binding come from a second user-info request.
	 */
	IUiListener loginListener = new BaseUiListener() {
		@Override
		protected void doComplete(JSONObject values) {
			ProgressDialogBuilder.dismissProgressDialog();
			String qqOpenid;
			try {
				// When "openid" is absent, getString throws JSONException, which goes to the catch
				// below and closes the activity.
				qqOpenid = values.getString("openid");
				// Stores the login's openid and token in the shared QQUtil instance before the
				// user-info request is made through that same instance.
				QQUtil.getInstance(mContext).initOpenidAndToken(values);
				QQUtil.getInstance(mContext).getUserInfoMessage(mContext,
						new IUiListener() {
							@Override
							public void onError(UiError arg0) {
								finish();
							}

							@Override
							public void onComplete(Object response) {
								JSONObject qqUser = (JSONObject) response;
								try {
									String qqAvatarUrl = qqUser
											.getString("figureurl_qq_1");
									String qqNickName = qqUser
											.getString("nickname");
									bindingQQLogin(qqOpenid, qqNickName,
											qqAvatarUrl);
								} catch (Exception e) {
									// A field missing from the user info is logged here and no
									// bind request is sent.
									L.e("qq获取用户信息解析", e.toString());
								}
							}

							@Override
							public void onCancel() {
								finish();
							}
						});
			} catch (JSONException e) {
				L.e("qq登录", e.toString());
				finish();
			}
		}

		@Override
		public void onCancel() {
			ProgressDialogBuilder.dismissProgressDialog();
			finish();
		}

		@Override
		public void onError(UiError e) {
			ProgressDialogBuilder.dismissProgressDialog();
			finish();
		}

	};
	/**
	 * Set to this in onCreate; the anonymous listeners read it only when their callbacks fire, so
	 * it is filled by then.
	 */
	private Activity mContext;
	private AuthInfo mAuthInfo;
	private SsoHandler mSsoHandler;
	private Oauth2AccessToken mAccessToken;
	private int type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(MResource.getIdByName(this, "layout",
				"uc_layout_thridlogin"));
		ProgressDialogBuilder.buildProgressDialog(this, "拉取信息");
		// The SsoHandler must exist before startAuthorization, because type 2 calls authorize on it
		// right away.
		initWbData();
		startAuthorization();
	}

	private void initWbData() {
		mAuthInfo = new AuthInfo(mContext, PlatmInfo.WB_APP_KEY,
				PlatmInfo.WB_REDIRECT_URL, PlatmInfo.WB_SCOPE);
		mSsoHandler = new SsoHandler(mContext, mAuthInfo);
	}

	private void startAuthorization() {
		type = getIntent().getIntExtra("type", 0);
		L.e("传入数据", type + "");
		// Clears the "拉取信息" dialog before the QQ or Weibo UI opens; onActivityResult shows a new
		// one.
		ProgressDialogBuilder.dismissProgressDialog();
		if (type == 1) {
			QQUtil.getInstance(this).qqLogin(this, loginListener);
		} else if (type == 2) {
			mSsoHandler.authorize(new AuthListener(mContext,
					new loadListener() {
						@Override
						public void wbLoginNetAccess(String wbOpenid,
								String wbNickName, String wbAvatarUrl) {
							bindWbLogin(wbOpenid, wbNickName, wbAvatarUrl);
						}

						@Override
						public void wbLoginFailure() {
							finish();
						}
					}));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Shown for every returned result; the listeners or the bind request's reply dismiss it.
		ProgressDialogBuilder
				.buildProgressDialog(mContext, "正在获取数据");
		// Each result goes to both the Tencent SDK and, below, the SsoHandler, because this one
		// method serves both platforms.
		Tencent.onActivityResultData(requestCode, resultCode, data,
				loginListener);
		// For this code pair the login data is also passed to QQUtil's Tencent instance with the
		// same loginListener.
		if (requestCode == 10100) {
			if (resultCode == 10101) {
				QQUtil.getInstance(mContext).getTencent()
						.handleLoginData(data, loginListener);
			}
		}

		// SSO 授权回调
		// 重要：发起 SSO 登陆的 Activity 必须重写 onActivityResult
		if (mSsoHandler != null) {
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 微博授权
	 */
	public void bindWbLogin(final String openId, String wbNickName,
			String wbAvatarUrl) {
		// UserCenter.userInfo must be set before this runs, since its id and token are read
		// directly.
		HashMap<String, Object> map = new HashMap<>();
		map.put("userId", UserCenter.userInfo.getUserId());
		map.put("platId", "1");
		map.put("chanAppVerSeq",
				PlatmInfo.chanAppVerSeq);
		map.put("token", UserCenter.userInfo.getToken());
		map.put("nickName", wbNickName);
		map.put("avatarUrl", wbAvatarUrl);
		map.put("openId", openId);
		// The only field that differs from bindingQQLogin's request: "4" here, "2" for QQ.
		map.put("bindingType", "4");
		// The map is wrapped by UserCenterParams.Params and sent as a JSON body; on a network or
		// parse error the callback only closes the dialog and the activity.
		OkHttpUtils.post(Url.GetBindingURL)
				.postJson(UserCenterParams.Params(map))
				.execute(new JsonCallback<String>(String.class) {

					@Override
					public void onErrorResponse(Response response, Exception e) {
						ProgressDialogBuilder.dismissProgressDialog();
						finish();
					}

					@Override
					public void onSuccessResponse(String response) {
						ProgressDialogBuilder.dismissProgressDialog();
						int state = PersonalCenterJsonUtils
								.getBindPhoneData(response);
						// State 1 means success; any other value is shown as text through
						// StatusUtil.getStatusMsg.
						if (state == 1) {
							// Persists the current UserCenter.userInfo under "UserInfo" and hands
							// it to UserCenter.mLoginListener, which must already be set.
							SharedPreferencesUtil.saveObject(mContext,
									"UserInfo",
									UserCenter.userInfo);
							UserCenter.mLoginListener
									.onSuccess(UserCenter.userInfo);
							ToastUtils.showShort(mContext, "绑定成功");
						} else {
							ToastUtils.showShort(mContext,
									StatusUtil.getStatusMsg(state));
						}
						// Runs on both outcomes so the list in BindSettingDialog redraws; it needs
						// the static mItemAdapter to exist.
						BindSettingDialog.mItemAdapter.notifyDataSetChanged();
						finish();
					}
				});
	}

	/**
	 * QQ绑定
	 */
	public void bindingQQLogin(String qqOpenid, String qqNickName, String qqAvatarUrl) {
		// Same request as bindWbLogin; its arguments come from the QQ user-info callback.
		HashMap<String, Object> map = new HashMap<>();
		map.put("userId", UserCenter.userInfo.getUserId());
		map.put("platId", "1");
		map.put("chanAppVerSeq",
				PlatmInfo.chanAppVerSeq);
		map.put("token", UserCenter.userInfo.getToken());
		map.put("nickName", qqNickName);
		map.put("avatarUrl", qqAvatarUrl);
		map.put("openId", qqOpenid);
		map.put("bindingType", "2");
		OkHttpUtils.post(Url.GetBindingURL)
				.postJson(UserCenterParams.Params(map))
				.execute(new JsonCallback<String>(String.class) {

					@Override
					public void onErrorResponse(Response response, Exception e) {
						ProgressDialogBuilder.dismissProgressDialog();
						finish();
					}

					@Override
					public void onSuccessResponse(String response) {
						ProgressDialogBuilder.dismissProgressDialog();
						int state = PersonalCenterJsonUtils
								.getBindPhoneData(response);
						if (state == 1) {
							SharedPreferencesUtil.saveObject(mContext,
									"UserInfo",
									UserCenter.userInfo);
							UserCenter.mLoginListener
									.onSuccess(UserCenter.userInfo);
							ToastUtils.showShort(mContext, "绑定成功");
						} else {
							ToastUtils.showShort(mContext,
									StatusUtil.getStatusMsg(state));
						}
						// As for Weibo, the list is refreshed and the activity closed whether or
						// not the bind succeeded.
						BindSettingDialog.mItemAdapter.notifyDataSetChanged();
						finish();
					}
				});
	}
}

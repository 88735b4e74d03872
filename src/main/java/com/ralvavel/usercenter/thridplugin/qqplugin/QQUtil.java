package com.ralvavel.usercenter.thridplugin.qqplugin;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.ralvavel.usercenter.PlatmInfo;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import org.json.JSONObject;

/**
 * One QQ SDK instance for the app's QQ_APP_ID: sign-in, the signed-in user's profile, and
 * sharing.
 */
public class QQUtil {
	private static QQUtil instance;

	private Tencent mTencent;

	private QQUtil(Context context) {
		// The application context, so the singleton never holds the first caller's Activity.
		mTencent = Tencent.createInstance(PlatmInfo.QQ_APP_ID, context.getApplicationContext());
	}

	/**
	 * Later calls get the first instance; their context is not used.
	 */
	public static synchronized QQUtil getInstance(Context context) {
		if (instance == null) {
			instance = new QQUtil(context);
		}
		return instance;
	}

	public Tencent getTencent() {
		return mTencent;
	}

	public void qqLogin(Activity activity, IUiListener listener) {
		mTencent.login(activity, "all", listener);
	}

	public void initOpenidAndToken(JSONObject json) {
		String token = json.optString("access_token");
		String expires = json.optString("expires_in");
		String openId = json.optString("openid");
		// All three must be present; otherwise the SDK keeps whatever session it had.
		if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires) && !TextUtils.isEmpty(openId)) {
			mTencent.setAccessToken(token, expires);
			mTencent.setOpenId(openId);
		}
	}

	/** The signed-in user's profile (nickname, figureurl_qq_1, ...) as a JSONObject. */
	public void getUserInfoMessage(Context context, IUiListener listener) {
		new UserInfo(context, mTencent.getQQToken()).getUserInfo(listener);
	}

	public void shareToQq(Activity activity, Bundle params, IUiListener listener) {
		mTencent.shareToQQ(activity, params, listener);
	}
}

package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the QQ open SDK's entry point. QQ sign-in is a service that is not rebuilt here:
 * with no QQ app on the device a login answers cancelled and a share answers an error. The QQ
 * app's answer reaches the SDK as an activity result of one of QQ's own request codes; such a
 * result whose Intent carries the JSON in the extra "response" is handed to the listener: for a
 * login (openid, access_token, expires_in, and the account's nickname and figureurl_qq_1) it
 * signs that account in, for a share it goes to the last share's listener. Only a test's own
 * call supplies one.
 */
public class Tencent {
	/** The account of the last login result, which {@link com.tencent.connect.UserInfo} serves. */
	private static JSONObject account;
	/** The listener of the last share, which the share's result completes. */
	private static IUiListener shareListener;
	/** QQ's own request codes: its API and login screens, and its share screen. */
	private static final int REQUEST_API = 10100, REQUEST_LOGIN = 11101, REQUEST_QQ_SHARE = 10103;

	private final QQToken token;

	private Tencent(String appId) {
		token = new QQToken(appId);
	}

	public static Tencent createInstance(String appId, Context context) {
		// Each call makes a new instance with its own token, where the SDK reuses one instance per
		// app id.
		return new Tencent(appId);
	}

	public static synchronized JSONObject signedInAccount() {
		return account;
	}

	public QQToken getQQToken() {
		return token;
	}

	public void setOpenId(String openId) {
		token.setOpenId(openId);
	}

	public void setAccessToken(String accessToken, String expiresIn) {
		token.setAccessToken(accessToken, expiresIn);
	}

	public int login(Activity activity, String scope, IUiListener listener) {
		listener.onCancel();
		return 0;
	}

	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		shareListener = listener;
		listener.onError(new UiError(-1, "QQ is not installed"));
	}

	public static boolean onActivityResultData(int requestCode, int resultCode, Intent data,
			IUiListener listener) {
		if (requestCode == REQUEST_QQ_SHARE) {
			listener = shareListener;
		} else if (requestCode != REQUEST_API && requestCode != REQUEST_LOGIN) {
			return false;
		}
		if (data == null || listener == null) {
			return false;
		}
		deliver(resultCode, data, listener);
		return true;
	}

	public void handleLoginData(Intent data, IUiListener listener) {
		if (data != null) {
			deliver(Activity.RESULT_OK, data, listener);
		}
	}

	private static void deliver(int resultCode, Intent data, IUiListener listener) {
		String response = data.getStringExtra("response");
		if (resultCode != Activity.RESULT_OK || response == null) {
			listener.onCancel();
			return;
		}
		try {
			JSONObject json = new JSONObject(response);
			if (json.has("openid")) {
				synchronized (Tencent.class) {
					account = json;
				}
			}
			listener.onComplete(json);
		} catch (JSONException e) {
			listener.onError(new UiError(-4, e.toString()));
		}
	}
}

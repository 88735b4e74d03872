package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * Stand-in for the QQ open SDK's user-info call. The QQ service is not rebuilt: it answers the
 * profile of the account signed in through {@link Tencent}'s login result when the token holds
 * that account's openid and access token, and "not signed in" otherwise.
 */
public class UserInfo {
	private final QQToken token;

	public UserInfo(Context context, QQToken token) {
		this.token = token;
	}

	/**
	 * Calls the listener before returning, unlike the SDK, whose user-info request answers
	 * asynchronously.
	 */
	public void getUserInfo(IUiListener listener) {
		JSONObject account = Tencent.signedInAccount();
		if (account == null || token.getOpenId() == null
				|| !token.getOpenId().equals(account.optString("openid"))
				|| !account.optString("access_token").equals(token.getAccessToken())) {
			listener.onError(new UiError(100030, "not signed in"));
			return;
		}
		JSONObject profile = new JSONObject();
		try {
			profile.put("ret", 0);
			profile.putOpt("nickname", account.opt("nickname"));
			profile.putOpt("figureurl_qq_1", account.opt("figureurl_qq_1"));
		} catch (Exception e) {
			listener.onError(new UiError(-1, e.toString()));
			return;
		}
		listener.onComplete(profile);
	}
}

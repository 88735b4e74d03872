package com.sina.weibo.sdk.openapi;

import android.content.Context;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Weibo SDK's users API. The Weibo service is not rebuilt: users/show answers
 * the profile of the account that the token was authorized for, when the token is valid and the
 * uid is its own, and "not signed in" otherwise.
 */
public class UsersAPI {
	private final Oauth2AccessToken token;

	public UsersAPI(Context context, String appKey, Oauth2AccessToken token) {
		this.token = token;
	}

	/**
	 * Calls the listener before returning, unlike the SDK, whose users/show request answers
	 * asynchronously.
	 */
	public void show(long uid, RequestListener listener) {
		if (token == null || !token.isSessionValid() || !String.valueOf(uid).equals(token.getUid())) {
			listener.onWeiboException(new WeiboException("not signed in"));
			return;
		}
		Bundle values = token.getValues();
		try {
			JSONObject user = new JSONObject();
			user.put("idstr", token.getUid());
			user.put("screen_name", values.getString("screen_name", ""));
			user.put("profile_image_url", values.getString("profile_image_url", ""));
			listener.onComplete(user.toString());
		} catch (JSONException e) {
			listener.onWeiboException(new WeiboException(e.toString()));
		}
	}
}

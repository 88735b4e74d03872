package com.ralvavel.usercenter.thridplugin.wbplugin;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * Keeps the Weibo access token (uid, token and expiry time) in the app's preferences.
 */
public class AccessTokenKeeper {
	private static final String PREFERENCES_NAME = "weibo_access_token";

	public static void writeAccessToken(Context context, Oauth2AccessToken token) {
		// Null input writes nothing, so a kept token is not overwritten.
		if (context == null || token == null) {
			return;
		}
		// commit writes synchronously, so a read right after sees this token.
		context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit()
				.putString("uid", token.getUid())
				.putString("access_token", token.getToken())
				.putLong("expires_time", token.getExpiresTime())
				.commit();
	}

	/** The kept token; one with no values (not a valid session) when none is kept. */
	public static Oauth2AccessToken readAccessToken(Context context) {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		// Seconds left, e.g. an expiry 90,000 ms ahead gives 90; a past or missing expiry clamps
		// to 0.
		long left = (pref.getLong("expires_time", 0) - System.currentTimeMillis()) / 1000;
		Bundle values = new Bundle();
		values.putString("uid", pref.getString("uid", ""));
		values.putString("access_token", pref.getString("access_token", ""));
		values.putString("expires_in", String.valueOf(Math.max(left, 0)));
		return Oauth2AccessToken.parseAccessToken(values);
	}
}

package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

/**
 * Stand-in for the Weibo SDK's access token, read from the values Weibo's authorization returns:
 * uid, access_token, expires_in (seconds from now) and phone_num. The values are kept as they
 * came, for the stand-in UsersAPI.
 */
public class Oauth2AccessToken {
	private final Bundle values;
	private final long expiresTime;

	private Oauth2AccessToken(Bundle values) {
		this.values = values;
		long expiresIn = 0;
		try {
			expiresIn = Long.parseLong(values.getString("expires_in", "0"));
		} catch (NumberFormatException e) {
		}
		expiresTime = System.currentTimeMillis() + expiresIn * 1000;
	}

	public static Oauth2AccessToken parseAccessToken(Bundle values) {
		return new Oauth2AccessToken(values == null ? new Bundle() : values);
	}

	public String getUid() {
		return values.getString("uid", "");
	}

	public String getToken() {
		return values.getString("access_token", "");
	}

	public String getPhoneNum() {
		return values.getString("phone_num", "");
	}

	public long getExpiresTime() {
		return expiresTime;
	}

	public boolean isSessionValid() {
		return !TextUtils.isEmpty(getToken()) && System.currentTimeMillis() < expiresTime;
	}

	public Bundle getValues() {
		return values;
	}
}

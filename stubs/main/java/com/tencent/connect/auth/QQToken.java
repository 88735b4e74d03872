package com.tencent.connect.auth;

/**
 * Stand-in for the QQ open SDK's session token: the openid and access token the
 * app sets after a login.
 */
public class QQToken {
	private String openId;
	private String accessToken;

	public QQToken(String appId) {
	}

	public String getOpenId() {
		return openId;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken, String expiresIn) {
		// expiresIn is dropped here; the SDK keeps the expiry time.
		this.accessToken = accessToken;
	}
}

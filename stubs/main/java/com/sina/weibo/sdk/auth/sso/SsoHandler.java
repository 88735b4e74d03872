package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

/**
 * Stand-in for the Weibo SDK's single sign-on. Weibo sign-in is a service that is not rebuilt:
 * with no Weibo app on the device, authorize answers cancelled. The Weibo app's answer reaches
 * the SDK as an activity result; a successful one whose Intent carries access_token (with uid,
 * expires_in and the account's screen_name and profile_image_url) is handed to the listener of
 * the last authorize. Only a test's own call supplies one.
 */
public class SsoHandler {
	private WeiboAuthListener listener;

	public SsoHandler(Activity activity, AuthInfo authInfo) {
	}

	public void authorize(WeiboAuthListener listener) {
		this.listener = listener;
		listener.onCancel();
	}

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
		if (listener != null && resultCode == Activity.RESULT_OK && data != null
				&& data.hasExtra("access_token")) {
			listener.onComplete(data.getExtras());
		}
	}
}

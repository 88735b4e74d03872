package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

/**
 * Stand-in for the Weibo SDK's share entry point. The Weibo app and its web sign-in are not
 * rebuilt: there is no Weibo app on the device, so a share to the app is not sent and a web share
 * answers cancelled (not signed in). The answer to a share comes back in an Intent: one with the
 * int extra "errCode" (and the text "errMsg") is handed to the handler, and one that carries
 * access_token (Weibo's web page signed in and shared) completes the last web share's listener.
 * Only a test's own call supplies one.
 */
public class WeiboShareSDK {
	private static WeiboAuthListener webShare;

	public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
		return new IWeiboShareAPI() {
			@Override
			public boolean registerApp() {
				return true;
			}

			@Override
			public boolean isWeiboAppInstalled() {
				// Always false here, even where the Weibo app is installed; the SDK checks the
				// device.
				return false;
			}

			@Override
			public boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request) {
				return false;
			}

			@Override
			public boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request,
					AuthInfo authInfo, String token, WeiboAuthListener listener) {
				webShare = listener;
				listener.onCancel();
				return false;
			}

			@Override
			public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
				if (intent != null && intent.hasExtra("access_token") && webShare != null) {
					webShare.onComplete(intent.getExtras());
				}
				if (intent == null || !intent.hasExtra("errCode")) {
					return false;
				}
				BaseResponse response = new BaseResponse();
				response.errCode = intent.getIntExtra("errCode", 0);
				response.errMsg = intent.getStringExtra("errMsg");
				handler.onResponse(response);
				return true;
			}
		};
	}
}

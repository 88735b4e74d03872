package com.ralvavel.usercenter.thridplugin.wbplugin;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.ralvavel.usercenter.PlatmInfo;
import com.ralvavel.usercenter.thridplugin.wbplugin.listener.StateListener;
import com.ralvavel.usercenter.thridplugin.wbplugin.listener.WBShareContent;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

/**
 * Shares a text, with an image when its file decodes, to Weibo: through the Weibo app when it is
 * installed, otherwise through Weibo's web share with the kept token. The context must be an
 * Activity.
 */
public class WBManager {
	/**
	 * Must be an Activity, since both share paths cast it.
	 */
	private Context mContext;
	private StateListener listener;

	public WBManager(Context context) {
		mContext = context;
	}

	public void setListener(StateListener listener) {
		this.listener = listener;
	}

	public void share(final WBShareContent content) {
		IWeiboShareAPI api = WeiboShareSDK.createWeiboAPI(mContext, PlatmInfo.WB_APP_KEY);
		api.registerApp();
		WeiboMultiMessage message = new WeiboMultiMessage();
		TextObject text = new TextObject();
		text.text = content.getStatus();
		message.textObject = text;
		// A missing or undecodable file leaves a text-only share.
		Bitmap image = content.getImage_url() == null ? null : BitmapFactory.decodeFile(content.getImage_url());
		if (image != null) {
			ImageObject imageObject = new ImageObject();
			imageObject.setImageObject(image);
			message.imageObject = imageObject;
		}
		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		// The current time in milliseconds serves as the request's transaction id.
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.multiMessage = message;

		// With the app installed, onComplete follows the hand-off to the app and comes before any
		// answer from Weibo.
		if (api.isWeiboAppInstalled()) {
			if (api.sendRequest((Activity) mContext, request)) {
				// A listener must be set first; it is called without a null check.
				listener.onComplete(content.getStatus());
			} else {
				listener.onError("Weibo share was not sent");
			}
			return;
		}
		AuthInfo authInfo = new AuthInfo(mContext, PlatmInfo.WB_APP_KEY, PlatmInfo.WB_REDIRECT_URL,
				PlatmInfo.WB_SCOPE);
		// When none is kept, the token string is empty.
		Oauth2AccessToken token = AccessTokenKeeper.readAccessToken(mContext.getApplicationContext());
		api.sendRequest((Activity) mContext, request, authInfo, token.getToken(), new WeiboAuthListener() {
			@Override
			public void onComplete(Bundle values) {
				// A token from this web sign-in replaces the kept one for later shares.
				AccessTokenKeeper.writeAccessToken(mContext.getApplicationContext(),
						Oauth2AccessToken.parseAccessToken(values));
				listener.onComplete(content.getStatus());
			}

			@Override
			public void onWeiboException(WeiboException e) {
				listener.onError(e.getMessage());
			}

			@Override
			public void onCancel() {
				listener.onCancel();
			}
		});
	}
}

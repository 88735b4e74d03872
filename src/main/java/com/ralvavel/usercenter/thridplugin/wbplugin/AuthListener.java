/*
 * Handles the result of a Weibo sign-in. When the token is valid it is stored, the Weibo users API
 * is asked for the profile, and the id, screen name and avatar URL go to the loadListener. Invalid
 * tokens, cancels, exceptions and responses that cannot be parsed all end in wbLoginFailure, most
 * of them after a toast. The mActivity and listener given to the constructor are shared by both
 * callback sets, so they must be set before any callback runs.
 */
package com.ralvavel.usercenter.thridplugin.wbplugin;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.ralvavel.usercenter.PlatmInfo;
import com.ralvavel.usercenter.utils.MResource;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.UsersAPI;
import com.sina.weibo.sdk.openapi.models.User;

public class AuthListener implements WeiboAuthListener {
	private static final String TAG = AuthListener.class.getName();

	private Activity mActivity;

	private loadListener listener;

	/**
	 * Callback for the profile request. Only a non-empty response that User.parse turns into a
	 * user counts as success. A non-empty response that does not parse is shown as a toast and
	 * reported as a failure. An empty response calls neither listener method.
	 */
	private RequestListener mListener = new RequestListener() {
		@Override
		public void onComplete(String response) {
			Log.e(TAG, response);
			if (!TextUtils.isEmpty(response)) {
				User user = User.parse(response);

				if (user != null) {
					listener.wbLoginNetAccess(user.idstr, user.screen_name,
							user.profile_image_url);
				} else {
					Toast.makeText(mActivity, response, Toast.LENGTH_LONG)
							.show();
					listener.wbLoginFailure();
				}

			}
		}

		@Override
		public void onWeiboException(WeiboException e) {
			Toast.makeText(mActivity, e.toString(), Toast.LENGTH_LONG).show();
			listener.wbLoginFailure();
		}

	};

	public AuthListener(Activity mActivity, loadListener listener) {
		this.mActivity = mActivity;
		this.listener = listener;
	}

	@Override
	public void onComplete(Bundle values) {

		Oauth2AccessToken mAccessToken = Oauth2AccessToken
				.parseAccessToken(values);

		mAccessToken.getPhoneNum();

		if (mAccessToken != null && mAccessToken.isSessionValid()) {
			// The token is stored before the profile request, so it stays saved even if that
			// request later fails.
			AccessTokenKeeper.writeAccessToken(mActivity, mAccessToken);
			Log.e("微博登录", "accesstoken");
			UsersAPI mUsersAPI = new UsersAPI(mActivity, PlatmInfo.WB_APP_KEY,
					mAccessToken);
			// The token's uid string is parsed to a long; a non-numeric uid makes Long.parseLong
			// throw NumberFormatException.
			long uid = Long.parseLong(mAccessToken.getUid());

			mUsersAPI.show(uid, mListener);

		} else {

			// The "code" entry of the bundle, if present, is added to the failure toast below the
			// translated message.
			String code = values.getString("code");
			String message = mActivity.getString(MResource.getIdByName(
					mActivity, "string", "weibosdk_toast_auth_failed"));
			if (!TextUtils.isEmpty(code)) {
				message = message + "\nObtained the code: " + code;
			}
			Toast.makeText(mActivity, message, Toast.LENGTH_LONG).show();
			listener.wbLoginFailure();

		}

	}

	@Override
	public void onCancel() {
		// A user cancel goes straight to failure, with no toast.
		listener.wbLoginFailure();
	}

	@Override
	public void onWeiboException(WeiboException e) {

		Toast.makeText(mActivity,
				"Auth exception : " + e.getMessage(), Toast.LENGTH_LONG)
				.show();
		listener.wbLoginFailure();
	}

}

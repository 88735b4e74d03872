package com.ralvavel.usercenter.thridplugin.wxplugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.ralvavel.usercenter.PlatmInfo;
import com.ralvavel.usercenter.thridplugin.wbplugin.listener.StateListener;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * WeChat sign-in and sharing through the WeChat app. A sign-in asks the WeChat app for an
 * authorization code; its answer comes back through wxapi.WXEntryActivity to handleIntent. The
 * code is then exchanged, with WX_APP_ID and WX_App_Secret, at WeChat's web API for the user's
 * openid and access token, and those for the user's profile, whose JSON (openid, nickname,
 * headimgurl, ...) ends in the listener's onComplete. Every answer reaches the listener on the
 * main thread.
 */
public class WXUtil implements IWXAPIEventHandler {
	/** WeChat's web API; a setting, pointed at the stand-in server when run here. */
	public static String API_HOST = "https://api.weixin.qq.com";

	private static WXUtil instance;

	private IWXAPI api;
	private StateListener<String> listener;

	private WXUtil(Context context) {
		// true asks the SDK to check this app's signature.
		api = WXAPIFactory.createWXAPI(context.getApplicationContext(), PlatmInfo.WX_APP_ID, true);
		api.registerApp(PlatmInfo.WX_APP_ID);
	}

	/**
	 * Later calls get the first instance; their context is not used.
	 */
	public static synchronized WXUtil getInstance(Context context) {
		if (instance == null) {
			instance = new WXUtil(context);
		}
		return instance;
	}

	public void setStateListener(StateListener<String> listener) {
		this.listener = listener;
	}

	/** flag 1 signs in, 2 binds; both end in the user's profile. */
	public void login(Activity activity, int flag) {
		SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		// The flag travels as the request's state.
		req.state = String.valueOf(flag);
		// false means the request never reached WeChat; that is reported as a cancel, and the
		// listener must be set first.
		if (!api.sendReq(req)) {
			listener.onCancel();
		}
	}

	public void share(Activity activity, WXShareContent content) {
		WXTextObject text = new WXTextObject();
		text.text = content.getText();
		WXMediaMessage message = new WXMediaMessage();
		message.mediaObject = text;
		message.title = content.getTitle();
		message.description = content.getText();
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = message;
		req.scene = content.getScene();
		if (!api.sendReq(req)) {
			listener.onError("WeChat is not installed");
		}
	}

	/** Hands what the WeChat app sent back to wxapi.WXEntryActivity on to onResp. */
	public boolean handleIntent(Intent intent) {
		return api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// An answer that arrives while no listener is set is dropped.
		if (listener == null) {
			return;
		}
		// Cancel is checked before other errors; only a success reaches the sign-in or share
		// branches.
		if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
			listener.onCancel();
		} else if (resp.errCode != BaseResp.ErrCode.ERR_OK) {
			listener.onError(resp.errStr);
		} else if (resp instanceof SendAuth.Resp) {
			fetchUserInfo(((SendAuth.Resp) resp).code, listener);
		} else {
			// A finished share reports its error code, 0 for success, as the result text.
			listener.onComplete(String.valueOf(resp.errCode));
		}
	}

	private void fetchUserInfo(final String code, final StateListener<String> listener) {
		// Bound to the main looper, so results reach the listener on the UI thread whichever
		// thread calls onResp.
		final Handler main = new Handler(Looper.getMainLooper());
		// Both HTTP calls run on this thread, since Android refuses network calls on the main
		// thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = null;
				String error;
				try {
					JSONObject token = new JSONObject(get(API_HOST + "/sns/oauth2/access_token?appid="
							+ encode(PlatmInfo.WX_APP_ID) + "&secret=" + encode(PlatmInfo.WX_App_Secret)
							+ "&code=" + encode(code) + "&grant_type=authorization_code"));
					// WeChat reports failures as JSON with errmsg; its presence ends the chain
					// before the profile request.
					error = token.optString("errmsg", null);
					if (error == null) {
						result = get(API_HOST + "/sns/userinfo?access_token="
								+ encode(token.getString("access_token")) + "&openid="
								+ encode(token.getString("openid")));
						// The profile is checked the same way; with errmsg present the text goes
						// to onError, not onComplete.
						error = new JSONObject(result).optString("errmsg", null);
					}
				} catch (Exception e) {
					// Any failure, whether network, bad JSON or a missing access_token or openid,
					// ends in onError with its text.
					error = e.toString();
				}
				final String user = result;
				final String failure = error;
				main.post(new Runnable() {
					@Override
					public void run() {
						if (failure == null) {
							listener.onComplete(user);
						} else {
							listener.onError(failure);
						}
					}
				});
			}
		}).start();
	}

	private static String encode(String value) throws Exception {
		// null goes out as an empty value, not the text "null".
		return URLEncoder.encode(value == null ? "" : value, "UTF-8");
	}

	private static String get(String url) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		// 10 seconds each to connect and to read; a timeout ends in onError.
		connection.setConnectTimeout(10000);
		connection.setReadTimeout(10000);
		try {
			// An HTTP status of 400 or above makes getInputStream throw, so error bodies surface
			// as exceptions.
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
			}
			return out.toString("UTF-8");
		} finally {
			// Runs on success and failure alike.
			connection.disconnect();
		}
	}
}

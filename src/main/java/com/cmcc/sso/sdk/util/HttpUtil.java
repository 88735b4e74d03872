package com.cmcc.sso.sdk.util;

import android.text.TextUtils;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class HttpUtil {
	private static final int CONNECT_TIMEOUT_TIME = 1000 * 20;
	private static final int SO_TIMEOUT_TIME = 1000 * 20;
	public static String APK_REQUEST_IP = "http://wap.sso-passport.example:8080/client/queryVersion";

	/**
	 * 发送Http GET请求
	 * 
	 * @param request
	 *            Http GET请求
	 * @return Http响应
	 * @throws ClientProtocolException
	 * @throws IOException
	 */
	public static HttpResponse doGetRequest(HttpGet request)
			throws ClientProtocolException, IOException {
		BasicHttpParams httpParams = new BasicHttpParams();
		// Redirects are not followed, so a 3xx reply comes back as-is, and getLatestAPKUri treats
		// it as failure because it is not 200.
		HttpClientParams.setRedirecting(httpParams, false);
		// A new client is built on every call, with connect and read timeouts of 20 000 ms (20 s)
		// each.
		HttpClient client = new DefaultHttpClient(httpParams);
		client.getParams().setParameter(
				CoreConnectionPNames.CONNECTION_TIMEOUT, CONNECT_TIMEOUT_TIME);
		client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT,
				SO_TIMEOUT_TIME);
		return client.execute(request);
	}

	/**
	 * 获取APK最新版下载地址
	 * 
	 * @return Uri if success. else empty string
	 */
	public static String getLatestAPKUri() {
		// Stays "" on a non-200 status, an I/O error, unparsable JSON or a missing apkUrl key, so
		// callers only need to check for empty.
		String result = "";
		try {
			HttpGet get = new HttpGet(APK_REQUEST_IP);
			HttpResponse response = HttpUtil.doGetRequest(get);
			if (response != null
					&& HttpStatus.SC_OK == response.getStatusLine()
							.getStatusCode()) {
				result = EntityUtils.toString(response.getEntity());
				result = parseResponse(result);
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * An empty body or invalid JSON gives "" instead of throwing; a missing key gives "" too.
	 */
	private static String parseResponse(String result) {
		String apkUrl = "";
		if (!TextUtils.isEmpty(result)) {
			try {
				JSONObject jObject = new JSONObject(result);
				apkUrl = jObject.optString(SsoSdkConstants.VALUES_KEY_APKURI,
						"");
			} catch (Exception e) {
			}
		}
		return apkUrl;
	}
}

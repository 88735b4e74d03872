package com.ralvavel.usercenter.service;

import android.app.Activity;

import com.ralvavel.netframework.OkHttpUtils;
import com.ralvavel.netframework.callback.JsonCallback;
import com.ralvavel.usercenter.PlatmInfo;
import com.ralvavel.usercenter.Url;
import com.ralvavel.usercenter.interfaces.InitListener;
import com.ralvavel.usercenter.jsonresolver.UserCenterParams;
import com.ralvavel.usercenter.utils.L;

import java.util.HashMap;

import okhttp3.Response;

import org.json.JSONObject;

/**
 * Asks the update server whether a newer game or data file exists. An update (a reply with an
 * apkUrl) is reported as {apkUrl, version, desc, force}; no update, no call.
 */
public class ApkUpdate {

	public void checkUpgrade(Activity activity, String appVer, String fileVer, final InitListener listener) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("platId", "1");
		params.put("chanAppVerSeq", PlatmInfo.chanAppVerSeq);
		params.put("appVer", appVer);
		params.put("fileVer", fileVer);
		OkHttpUtils.post(Url.dataUpgradeUrl).postJson(UserCenterParams.Params(params))
				.execute(new JsonCallback<String>(String.class) {
					@Override
					public void onErrorResponse(Response response, Exception e) {
						// A failed check is only logged. The listener hears nothing, and init does
						// not wait for it.
						L.e("ApkUpdate", "no update check: " + e);
					}

					@Override
					public void onSuccessResponse(String response) {
						JSONObject o;
						try {
							o = new JSONObject(response);
						} catch (Exception e) {
							// An unparsable reply is treated like no update.
							return;
						}
						// A missing or empty apkUrl means no update. The other three fields are
						// passed as text, empty when absent.
						if (o.optString("apkUrl").length() > 0) {
							listener.OnInitUpdateApkData(new String[] { o.optString("apkUrl"),
									o.optString("version"), o.optString("desc"), o.optString("force") });
						}
					}
				});
	}
}

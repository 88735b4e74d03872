package cm.pass.sdk.auth;

import org.json.JSONObject;

/** Stand-in for the carrier sign-in (三网认证) SDK's answer listener. */
public interface TokenListener {
	void onGetTokenComplete(JSONObject json);
}

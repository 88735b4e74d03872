package cm.pass.sdk.auth;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the carrier sign-in (三网认证) SDK: no carrier is asked. The phone is not signed
 * in unless a test signs a number in; then the token, user-info and number-status queries answer
 * for that number, in the SDK's result codes.
 */
public class AuthnHelper {
	private static String msisdn, province, status;

	public static AuthnHelper getInstance(Context context) {
		return new AuthnHelper();
	}

	/** Test use only. */
	public static void signIn(String number, String numberProvince, String numberStatus) {
		msisdn = number;
		province = numberProvince;
		status = numberStatus;
	}

	public void getToken(TokenListener listener) {
		if (msisdn == null) {
			listener.onGetTokenComplete(answer("resultcode", "102121"));
		} else {
			listener.onGetTokenComplete(answer("resultcode", "000", "uniqueid", "u" + msisdn, "accessToken", "t" + msisdn));
		}
	}

	public void getUserInfo(String accessToken, TokenListener listener) {
		if (msisdn != null && ("t" + msisdn).equals(accessToken)) {
			listener.onGetTokenComplete(answer("resultcode", "401001", "msisdn", msisdn, "province", province));
		} else {
			listener.onGetTokenComplete(answer("resultcode", "401002"));
		}
	}

	public void getStatusByMobileNumber(String number, TokenListener listener) {
		if (number != null && number.equals(msisdn)) {
			listener.onGetTokenComplete(answer("resultcode", "103280", "status", status));
		} else {
			listener.onGetTokenComplete(answer("resultcode", "103281"));
		}
	}

	private static JSONObject answer(String... pairs) {
		JSONObject json = new JSONObject();
		try {
			for (int i = 0; i < pairs.length; i += 2) {
				json.put(pairs[i], pairs[i + 1]);
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		return json;
	}
}

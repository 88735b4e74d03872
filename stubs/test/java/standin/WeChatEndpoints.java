package standin;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONObject;

/**
 * Stand-in for WeChat's web sign-in API (the host WXUtil.API_HOST names): turns an authorization
 * code that a test gave out into an access token and openid, and the token into the profile.
 * Codes and accounts live in memory; an unknown code or token gets WeChat's error shape.
 */
public final class WeChatEndpoints {
	private final Map<String, JSONObject> byCode = new HashMap<String, JSONObject>();
	private final Map<String, JSONObject> byToken = new HashMap<String, JSONObject>();

	public static WeChatEndpoints register(StandInServer server) {
		WeChatEndpoints endpoints = new WeChatEndpoints();
		server.on("/sns/oauth2/access_token", endpoints::accessToken);
		server.on("/sns/userinfo", endpoints::userInfo);
		return endpoints;
	}

	/** An account that signs in with the authorization code the WeChat app hands back. */
	public synchronized void account(String code, String openid, String nickname, String headimgurl) throws Exception {
		byCode.put(code, new JSONObject().put("openid", openid).put("nickname", nickname).put("headimgurl", headimgurl));
	}

	private synchronized String accessToken(String query) throws Exception {
		// Only the code is read here; appid, secret and grant_type go unchecked, while WeChat
		// rejects a wrong appid or secret.
		JSONObject account = byCode.remove(parse(query).get("code"));
		if (account == null) {
			return new JSONObject().put("errcode", 40029).put("errmsg", "invalid code").toString();
		}
		String token = "token-" + account.getString("openid");
		byToken.put(token, account);
		return new JSONObject().put("access_token", token).put("expires_in", 7200)
				.put("openid", account.getString("openid")).toString();
	}

	private synchronized String userInfo(String query) throws Exception {
		Map<String, String> params = parse(query);
		JSONObject account = byToken.get(params.get("access_token"));
		if (account == null || !account.getString("openid").equals(params.get("openid"))) {
			return new JSONObject().put("errcode", 40001).put("errmsg", "invalid credential").toString();
		}
		return account.toString();
	}

	private static Map<String, String> parse(String query) throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return params;
	}
}

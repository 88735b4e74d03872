package standin;

import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * Stand-in for the user system (Url.userSystemHost): verification codes, registration, password,
 * token and guest login, token check. Accounts, tokens and codes live in memory. Replies use the
 * code's envelope {"code":"10000","info":{...}} with status as a string; requests and replies are
 * the plain JSON text (CryptDataUtils carries it unchanged).
 * Also stands for the SSO passport's /client/queryVersion (a plain GET answered with apkUrl).
 */
public final class UserEndpoints {

	/** One account; the other areas' endpoints keep their fields in {@link #profile}. */
	public static final class Account {
		public String userId, phone, password, token, imei;
		/** Fields sent back with every login (nickname, sex, birthday, ...), by their wire names. */
		public final Map<String, String> profile = new ConcurrentHashMap<String, String>();
	}

	private final Map<String, Account> byId = new ConcurrentHashMap<String, Account>();
	private final Map<String, String[]> codes = new ConcurrentHashMap<String, String[]>();
	private final Random random = new Random();
	/** The last verification code "sent" to each phone (what the user would read in the SMS). */
	public final Map<String, String> sentCodes = new ConcurrentHashMap<String, String>();
	/** The SSO service's latest APK address, answered by /client/queryVersion. */
	public volatile String apkUrl = "";

	public static UserEndpoints register(StandInServer server) {
		UserEndpoints u = new UserEndpoints();
		server.on("/getvalicode/", u::getValicode)
				.on("/checkValicode/", u::checkValicode)
				.on("/regist/registpwd/", u::registPwd)
				.on("/login/loginPwd/", u::loginPwd)
				.on("/login/loginToken/", u::loginToken)
				.on("/login/guest", u::guest)
				.on("/token/check", u::tokenCheck)
				.on("/client/queryVersion", q -> new JSONObject().put("apkUrl", u.apkUrl).toString());
		return u;
	}

	/** The envelope around a reply with the given status and fields (name, value, ...). */
	public static String reply(int status, Object... fields) throws Exception {
		JSONObject info = new JSONObject().put("status", String.valueOf(status));
		for (int i = 0; i < fields.length; i += 2) {
			info.put((String) fields[i], fields[i + 1]);
		}
		return new JSONObject().put("code", "10000").put("info", info).toString();
	}

	/** The account with this phone, or null. */
	public Account byPhone(String phone) {
		for (Account a : byId.values()) {
			if (phone.equals(a.phone)) {
				return a;
			}
		}
		return null;
	}

	/** A new token for the account and the login reply with its fields (GetLoginData reads it). */
	public String login(Account a) throws Exception {
		a.token = UUID.randomUUID().toString();
		JSONObject info = new JSONObject(reply(1, "userId", a.userId, "token", a.token, "phone",
				a.phone == null ? "" : a.phone, "nickname", "", "passwordLevel", "1", "payPwdLevel", "1",
				"accountMoney", "0")).getJSONObject("info");
		for (Map.Entry<String, String> e : a.profile.entrySet()) {
			info.put(e.getKey(), e.getValue());
		}
		return new JSONObject().put("code", "10000").put("info", info).toString();
	}

	/** The account with this id, or null. */
	public Account account(String userId) {
		return byId.get(userId);
	}

	/** A new account with the next free userId. */
	public Account newAccount() {
		Account a = new Account();
		a.userId = String.valueOf(100000 + byId.size());
		byId.put(a.userId, a);
		return a;
	}

	/** function "11" register (phone must be new), "12" forgotten password (phone must exist). */
	private String getValicode(String body) throws Exception {
		JSONObject r = new JSONObject(body);
		String phone = r.optString("phone");
		String function = r.optString("function");
		if (!phone.matches("1\\d{10}")) {
			return reply(10103);
		}
		if ("11".equals(function) && byPhone(phone) != null) {
			return reply(10106);
		}
		if ("12".equals(function) && byPhone(phone) == null) {
			return reply(10111);
		}
		String code = String.format("%06d", random.nextInt(1000000));
		String seq = UUID.randomUUID().toString();
		codes.put(seq, new String[] { phone, code });
		sentCodes.put(phone, code);
		return reply(1, "valicodeseq", seq);
	}

	private boolean codeOk(JSONObject r) {
		String[] c = codes.get(r.optString("valicodeseq"));
		return c != null && c[0].equals(r.optString("phone")) && c[1].equals(r.optString("valicode"));
	}

	private String checkValicode(String body) throws Exception {
		JSONObject r = new JSONObject(body);
		return codeOk(r) ? reply(1, "valicodeseq", r.optString("valicodeseq")) : reply(10108);
	}

	private String registPwd(String body) throws Exception {
		JSONObject r = new JSONObject(body);
		if (!codeOk(r)) {
			return reply(10108);
		}
		if (byPhone(r.optString("phone")) != null) {
			return reply(10106);
		}
		codes.remove(r.optString("valicodeseq"));
		Account a = newAccount();
		a.phone = r.optString("phone");
		a.password = r.optString("password");
		a.token = UUID.randomUUID().toString();
		return reply(1, "userId", a.userId, "token", a.token);
	}

	private String loginPwd(String body) throws Exception {
		JSONObject r = new JSONObject(body);
		Account a = byPhone(r.optString("phone"));
		if (a == null) {
			return reply(10111);
		}
		return a.password.equals(r.optString("password")) ? login(a) : reply(10112);
	}

	/** The account a request's userId and token belong to, or null. */
	public Account byToken(JSONObject r) {
		Account a = byId.get(r.optString("userId"));
		return a != null && a.token != null && a.token.equals(r.optString("token")) ? a : null;
	}

	private String loginToken(String body) throws Exception {
		Account a = byToken(new JSONObject(body));
		return a == null ? reply(10204) : login(a);
	}

	private String tokenCheck(String body) throws Exception {
		return byToken(new JSONObject(body)) == null ? reply(10204) : reply(1);
	}

	/** One guest account per device imei. */
	private String guest(String body) throws Exception {
		String imei = new JSONObject(body).optString("imei");
		if (imei.isEmpty()) {
			return reply(10102);
		}
		Account a = null;
		for (Account each : byId.values()) {
			if (imei.equals(each.imei)) {
				a = each;
			}
		}
		if (a == null) {
			a = newAccount();
			a.imei = imei;
		}
		a.token = UUID.randomUUID().toString();
		return reply(1, "userId", a.userId, "token", a.token);
	}
}

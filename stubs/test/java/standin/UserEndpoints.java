package standin;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.function.Function;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the user system (Url.userSystemHost): verification codes, registration (by code,
 * trusted carrier number or one-key SMS), password, token and guest login, token check, password
 * change and reset; also the update check (downLoadSysHost) and the behaviour log
 * (behaviorSysHost). Accounts, tokens and codes live in memory. Replies use the code's envelope
 * {"code":"10000","info":{...}} with status as a string; requests and replies are the plain JSON
 * text (CryptDataUtils carries it unchanged).
 * Also stands for the SSO passport's /client/queryVersion (a plain GET answered with apkUrl).
 */
public final class UserEndpoints {

	/** One account; the other areas' endpoints keep their fields in {@link #profile}. */
	public static final class Account {
		public String userId, phone, password, token, imei;
		/** Fields sent back with every login (nickname, sex, birthday, ...), by their wire names. */
		public final Map<String, String> profile = new ConcurrentHashMap<String, String>();
	}

	/** Sorted: the userIds (100000, 100001, ...) sort in the order the accounts were made. */
	private final Map<String, Account> byId = new ConcurrentSkipListMap<String, Account>();
	/** Sent codes by their seq: {phone, code, time sent in millis}. */
	private final Map<String, String[]> codes = new ConcurrentHashMap<String, String[]>();
	/** How long a sent code stays valid; older codes answer 10105. */
	private static final long CODE_LIFETIME_MILLIS = 5 * 60 * 1000;
	/** Phones whose reset code was checked (function 120): their password may be reset (function 22). */
	private final Map<String, Boolean> checkedPhones = new ConcurrentHashMap<String, Boolean>();
	/** One-key registrations by the request id inside the SMS: the account the SMS's sender owns. */
	private final Map<String, Account> oneKey = new ConcurrentHashMap<String, Account>();
	private final Map<String, Boolean> oneKeyMade = new ConcurrentHashMap<String, Boolean>();
	/** The update the update check answers with ({apkUrl, version, desc, force}); null: no update. */
	public volatile String[] update;
	public final List<JSONObject> behaviours = Collections.synchronizedList(new ArrayList<JSONObject>());
	private final Random random = new Random();
	/** The last verification code "sent" to each phone (what the user would read in the SMS). */
	public final Map<String, String> sentCodes = new ConcurrentHashMap<String, String>();
	/** The SSO service's latest APK address, answered by /client/queryVersion. */
	public volatile String apkUrl = "";
	/** An account's balance in yuan, as the account system keeps it (BindPayEndpoints). */
	public volatile Function<Account, String> money = a -> "0";

	public static UserEndpoints register(StandInServer server) {
		UserEndpoints u = new UserEndpoints();
		server.on("/getvalicode/", u::getValicode)
				.on("/checkValicode/", u::checkValicode)
				.on("/regist/registpwd/", u::registPwd)
				.on("/login/loginPwd/", u::loginPwd)
				.on("/login/loginToken/", u::loginToken)
				.on("/login/guest", u::guest)
				.on("/token/check", u::tokenCheck)
				.on("/uinfo/modifyLoginPwd/", u::modifyLoginPwd)
				.on("/regist/trustClient/", u::trustClient)
				.on("/regist/onekeyresult/", u::oneKeyResult)
				.on("/agreement.html", q -> "<html><head><meta charset=\"UTF-8\"><title>用户协议</title></head>"
						+ "<body><h3>用户协议</h3><p>使用本游戏即表示您同意本协议。</p></body></html>")
				.on("/dataupgrade/check/", u::upgradeCheck)
				.on("/behavior/add", u::behaviorAdd)
				.on("/client/queryVersion", q -> new JSONObject().put("apkUrl", u.apkUrl).toString());
		return u;
	}

	/** The envelope around a reply with the given status and fields (name, value, ...). */
	public static String reply(int status, Object... fields) throws Exception {
		return envelope(info(status, fields));
	}

	/** A reply's info: the status (as a string), then the fields (name, value, ...). */
	public static JSONObject info(int status, Object... fields) throws Exception {
		JSONObject info = new JSONObject().put("status", String.valueOf(status));
		for (int i = 0; i < fields.length; i += 2) {
			info.put((String) fields[i], fields[i + 1]);
		}
		return info;
	}

	/** The code's envelope {"code":"10000","info":{...}} around a reply's info. */
	public static String envelope(JSONObject info) throws Exception {
		return new JSONObject().put("code", "10000").put("info", info).toString();
	}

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
		JSONObject info = info(1, "userId", a.userId, "token", a.token, "phone", a.phone == null ? "" : a.phone,
				"nickname", "", "passwordLevel", "1", "payPwdLevel", "1", "accountMoney", money.apply(a));
		for (Map.Entry<String, String> e : a.profile.entrySet()) {
			info.put(e.getKey(), e.getValue());
		}
		return envelope(info);
	}

	public Account account(String userId) {
		return byId.get(userId);
	}

	/** Every account, in the order they were made. */
	public Collection<Account> accounts() {
		return byId.values();
	}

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
		codes.put(seq, new String[] { phone, code, String.valueOf(System.currentTimeMillis()) });
		sentCodes.put(phone, code);
		return reply(1, "valicodeseq", seq);
	}

	/** 1 for the right code, 10105 once it has expired, 10108 otherwise. */
	private int codeStatus(JSONObject r) {
		String[] c = codes.get(r.optString("valicodeseq"));
		if (c == null || !c[0].equals(r.optString("phone")) || !c[1].equals(r.optString("valicode"))) {
			return 10108;
		}
		return System.currentTimeMillis() - Long.parseLong(c[2]) > CODE_LIFETIME_MILLIS ? 10105 : 1;
	}

	private String checkValicode(String body) throws Exception {
		JSONObject r = new JSONObject(body);
		int status = codeStatus(r);
		if (status == 1 && "120".equals(r.optString("function"))) {
			checkedPhones.put(r.optString("phone"), true);
		}
		return status == 1 ? reply(1, "valicodeseq", r.optString("valicodeseq")) : reply(status);
	}

	/**
	 * Function 22 resets the password of a phone whose code was checked; 21 (set) and 23 (change,
	 * with the old password in accountPwdOri) need the session.
	 */
	private String modifyLoginPwd(String body) throws Exception {
		JSONObject r = new JSONObject(body);
		Account a;
		if ("22".equals(r.optString("function"))) {
			a = byPhone(r.optString("phone"));
			if (a == null) {
				return reply(10111);
			}
			if (checkedPhones.remove(a.phone) == null) {
				return reply(10108);
			}
		} else {
			a = byToken(r);
			if (a == null) {
				return reply(10204);
			}
			if ("23".equals(r.optString("function")) && !r.optString("accountPwdOri").equals(a.password)) {
				return reply(10110);
			}
		}
		a.password = r.optString("accountPwdNew");
		a.token = UUID.randomUUID().toString();
		a.profile.put("passwordLevel", "2");
		return reply(1, "userId", a.userId, "token", a.token, "passwordLevel", "2");
	}

	/** The carrier vouches for the phone: its account (10106) or a new one (1). */
	private String trustClient(String body) throws Exception {
		String phone = new JSONObject(body).optString("phone");
		Account a = byPhone(phone);
		int status = a == null ? 1 : 10106;
		if (a == null) {
			a = newAccount();
			a.phone = phone;
		}
		a.token = UUID.randomUUID().toString();
		return reply(status, "userId", a.userId, "token", a.token);
	}

	/**
	 * The carrier port receiving a one-key registration SMS ("sign|Base64(userId|chanAppVerSeq|reqId)",
	 * the Qing cipher being a stand-in that leaves the text as it is) from the phone sender.
	 */
	public void smsArrived(String sender, String text) {
		String[] parts = new String(Base64.getDecoder().decode(text.substring(text.indexOf('|') + 1)),
				StandardCharsets.UTF_8).split("\\|");
		Account a = byPhone(sender);
		oneKeyMade.put(parts[2], a == null);
		if (a == null) {
			a = newAccount();
			a.phone = sender;
		}
		oneKey.put(parts[2], a);
	}

	/** The account whose SMS carried the reqId: 1 when the SMS made it, 10106 when it existed; else 10111. */
	private String oneKeyResult(String body) throws Exception {
		String reqId = new JSONObject(body).optString("reqId");
		Account a = oneKey.remove(reqId);
		if (a == null) {
			return reply(10111);
		}
		a.token = UUID.randomUUID().toString();
		return reply(oneKeyMade.remove(reqId) ? 1 : 10106, "userId", a.userId, "token", a.token);
	}

	private String upgradeCheck(String body) throws Exception {
		String[] u = update;
		return u == null ? reply(1) : reply(1, "apkUrl", u[0], "version", u[1], "desc", u[2], "force", u[3]);
	}

	private String behaviorAdd(String body) throws Exception {
		JSONArray records = new JSONArray(body);
		for (int i = 0; i < records.length(); i++) {
			behaviours.add(records.getJSONObject(i));
		}
		return reply(1);
	}

	private String registPwd(String body) throws Exception {
		JSONObject r = new JSONObject(body);
		int status = codeStatus(r);
		if (status != 1) {
			return reply(status);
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

	public Account byToken(JSONObject r) {
		Account a = byId.get(r.optString("userId"));
		return a != null && a.token != null && a.token.equals(r.optString("token")) ? a : null;
	}

	/** An endpoint's answer for the account whose userId and token the request carries. */
	public interface Signed {
		String answer(Account a, JSONObject r) throws Exception;
	}

	public String signedIn(String body, Signed then) throws Exception {
		JSONObject r = new JSONObject(body);
		Account a = byToken(r);
		return a == null ? reply(10204) : then.answer(a, r);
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
		return login(a);
	}
}

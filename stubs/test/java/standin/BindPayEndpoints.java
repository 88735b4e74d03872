package standin;

import java.math.BigDecimal;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

import standin.UserEndpoints.Account;

/**
 * Stand-in for the user system's WeChat, QQ and Weibo logins and account binding, and for the
 * account system's balance and balance pay (Url.accountSystemHost). A third-party login finds or
 * creates the account of its open id; a bind keeps the bound ids in the account's profile under
 * the names GetLoginData reads. Balances and pay passwords live in memory: an account has no
 * money, so balance pay answers unpaid, until a test's own call or a paid recharge funds it; the
 * login reply carries the balance.
 */
public final class BindPayEndpoints {
	/** A third-party account's profile keys (id, nickname, avatar) by type: 2 QQ, 3 WeChat, 4 Weibo. */
	static final String[][] THIRD = { {}, {}, { "qqOpenid", "qqNickName", "qqAvatarUrl" },
			{ "wxOpenid", "wxNickName", "wxAvatarUrl" }, { "wbUserId", "wbNickName", "wbAvatarUrl" } };
	private final UserEndpoints users;
	private final Map<String, Integer> balances = new ConcurrentHashMap<String, Integer>();
	private final Map<String, String> payPasswords = new ConcurrentHashMap<String, String>();
	/** "idKey openId" to the userId whose profile took it. */
	private final Map<String, String> owners = new ConcurrentHashMap<String, String>();

	private BindPayEndpoints(UserEndpoints users) {
		this.users = users;
		users.money = this::yuan;
	}

	public static BindPayEndpoints register(StandInServer server, UserEndpoints users) {
		BindPayEndpoints b = new BindPayEndpoints(users);
		server.on("/login/qq", body -> b.login(body, 2))
				.on("/login/wx", body -> b.login(body, 3))
				.on("/login/wb", body -> b.login(body, 4))
				.on("/uinfo/binding/", body -> users.signedIn(body, b::bind))
				.on("/account/getAccountMoney", body -> users.signedIn(body, (a, r) -> UserEndpoints.reply(1, "accountMoney", b.yuan(a))))
				.on("/account/accountcost", body -> users.signedIn(body, b::cost));
		return b;
	}

	/** Puts money (in fen) into the account. */
	public void fund(Account a, int fen) {
		balances.merge(a.userId, fen, Integer::sum);
	}

	/** Sets the account's pay password, as the personal center's pay password setting does. */
	public void setPayPassword(Account a, String password) {
		payPasswords.put(a.userId, password);
		a.profile.put("payPwdLevel", "2");
	}

	private Account byOpenId(String key, String openId) {
		Account a = users.account(owners.getOrDefault(key + " " + openId, ""));
		return a != null && openId.equals(a.profile.get(key)) ? a : null;
	}

	/** A new account keeps the type (2 QQ, 3 WeChat, 4 Weibo) it was made by as its accountType. */
	private String login(String body, int type) throws Exception {
		JSONObject r = new JSONObject(body);
		String[] keys = THIRD[type];
		String openId = r.optString(keys[0]);
		if (openId.isEmpty()) {
			return UserEndpoints.reply(10120);
		}
		Account a = byOpenId(keys[0], openId);
		if (a == null) {
			a = users.newAccount();
			a.profile.put("nickname", r.optString(keys[1]));
			a.profile.put("accountType", String.valueOf(type));
			keep(a, keys, openId, r.optString(keys[1]), r.optString(keys[2]));
		}
		return users.login(a);
	}

	private void keep(Account a, String[] keys, String id, String name, String avatar) {
		a.profile.put(keys[0], id);
		owners.put(keys[0] + " " + id, a.userId);
		a.profile.put(keys[1], name);
		a.profile.put(keys[2], avatar);
	}

	/** bindingType 1 phone, 2 QQ, 3 WeChat, 4 Weibo; openId is the phone or the third-party id. */
	private String bind(Account a, JSONObject r) throws Exception {
		String type = r.optString("bindingType");
		String openId = r.optString("openId");
		if ("1".equals(type)) {
			Account owner = users.byPhone(openId);
			if (owner != null && owner != a) {
				return UserEndpoints.reply(10129);
			}
			a.phone = openId;
		} else if (type.matches("[234]")) {
			String[] keys = THIRD[Integer.parseInt(type)];
			Account owner = byOpenId(keys[0], openId);
			if (owner != null && owner != a) {
				return UserEndpoints.reply(10123);
			}
			keep(a, keys, openId, r.optString("nickName"), r.optString("avatarUrl"));
		} else {
			return UserEndpoints.reply(10121);
		}
		JSONObject info = UserEndpoints.info(1, "userId", a.userId, "phone", a.phone == null ? "" : a.phone);
		for (String[] keys : THIRD) {
			for (String key : keys) {
				info.put(key, a.profile.getOrDefault(key, ""));
			}
		}
		return UserEndpoints.envelope(info);
	}

	public String yuan(Account a) {
		return yuan(balances.getOrDefault(a.userId, 0));
	}

	static String yuan(int fen) {
		return new BigDecimal(fen).movePointLeft(2).toPlainString();
	}

	/** Takes costMoney (fen) from the balance when the pay password is right and the balance is enough. */
	private synchronized String cost(Account a, JSONObject r) throws Exception {
		if (!r.optString("payPwd").equals(payPasswords.get(a.userId))) {
			return UserEndpoints.reply(10115);
		}
		int cost = r.optInt("costMoney");
		int balance = balances.getOrDefault(a.userId, 0);
		if (cost <= 0 || cost > balance) {
			return UserEndpoints.reply(10113);
		}
		balances.put(a.userId, balance - cost);
		return UserEndpoints.reply(1, "accountMoney", yuan(a));
	}
}

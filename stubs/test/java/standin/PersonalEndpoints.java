package standin;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import standin.UserEndpoints.Account;

/**
 * Stand-in for the personal center's part of the user system and the account system: profile
 * changes, pay password (with a code from UserEndpoints, kept by BindPayEndpoints), unbinding a
 * third-party account, the consumption and recharge histories (paged, by period), the recharge
 * result and the avatar upload (the JPEG served back). The pay server's notice of a paid order
 * (/account/orderPaid) credits the account its serial "n<userId>-..." names: a recharge record
 * under that serial and the money in its balance. State lives in the accounts' profile (fields
 * sent back with each login) and in memory here; requests and replies are the plain JSON text, in
 * the code's envelope.
 */
public final class PersonalEndpoints {
	private static final String[][] THIRD = BindPayEndpoints.THIRD;
	private static final int[] PERIOD_DAYS = { 0, 7, 30, 90 };

	private final StandInServer server;
	private final UserEndpoints users;
	private final BindPayEndpoints payments;
	private final Map<String, List<JSONObject>> costs = new ConcurrentHashMap<String, List<JSONObject>>();
	private final Map<String, List<JSONObject>> recharges = new ConcurrentHashMap<String, List<JSONObject>>();

	private PersonalEndpoints(StandInServer server, UserEndpoints users, BindPayEndpoints payments) {
		this.server = server;
		this.users = users;
		this.payments = payments;
	}

	public static PersonalEndpoints register(StandInServer server, UserEndpoints users, BindPayEndpoints payments) {
		PersonalEndpoints p = new PersonalEndpoints(server, users, payments);
		server.on("/uinfo/modifypersonalinfo", body -> users.signedIn(body, p::modifyInfo))
				.on("/account/modifypaypwd", body -> users.signedIn(body, p::modifyPayPwd))
				.on("/uinfo/unbinding/", body -> users.signedIn(body, p::unbind))
				.on("/account/getcostlist/", body -> users.signedIn(body, (a, r) -> p.history(a, r, p.costs)))
				.on("/account/getrechargelist", body -> users.signedIn(body, (a, r) -> p.history(a, r, p.recharges)))
				.on("/account/getRechargeResult", body -> users.signedIn(body, p::rechargeResult))
				.on("/account/orderPaid", p::orderPaid)
				.on("/upload/uploadImg/*", p::upload);
		return p;
	}

	/** The account's consumption records (userId, createTime "yyyy-MM-dd HH:mm:ss", costMoney, productName). */
	public List<JSONObject> costs(Account a) {
		return records(costs, a);
	}

	/** The account's recharge records (userId, createTime, rechargeMoney, rechargeType; orderid). */
	public List<JSONObject> recharges(Account a) {
		return records(recharges, a);
	}

	private static List<JSONObject> records(Map<String, List<JSONObject>> all, Account a) {
		return all.computeIfAbsent(a.userId, k -> Collections.synchronizedList(new ArrayList<JSONObject>()));
	}

	private String profile(Account a, String name) {
		return a.profile.getOrDefault(name, "");
	}

	/** nickname, sex or birthday; the reply echoes all three as strings. */
	private String modifyInfo(Account a, JSONObject r) throws Exception {
		for (String name : new String[] { "nickname", "sex", "birthday" }) {
			if (r.has(name)) {
				a.profile.put(name, r.getString(name));
			}
		}
		return UserEndpoints.reply(1, "nickname", profile(a, "nickname"), "sex", profile(a, "sex"),
				"birthday", profile(a, "birthday"));
	}

	/** Needs the code last sent to the account's own phone. */
	private String modifyPayPwd(Account a, JSONObject r) throws Exception {
		String phone = r.optString("phone");
		if (!phone.equals(a.phone)) {
			return UserEndpoints.reply(10127);
		}
		if (!r.optString("valicode").equals(users.sentCodes.get(phone))) {
			return UserEndpoints.reply(10108);
		}
		payments.setPayPassword(a, r.optString("payPwdNew"));
		return UserEndpoints.reply(1, "payPwdLevel", 2);
	}

	/** unbindingType 2 QQ, 3 WeChat, 4 Weibo; the account's first-login type can't be unbound. */
	private String unbind(Account a, JSONObject r) throws Exception {
		int type = r.optInt("unbindingType");
		if (type < 2 || type > 4 || profile(a, THIRD[type][0]).isEmpty()
				|| !profile(a, THIRD[type][0]).equals(r.optString("openId"))) {
			return UserEndpoints.reply(10121);
		}
		if (String.valueOf(type).equals(profile(a, "accountType"))) {
			return UserEndpoints.reply(10203);
		}
		for (String name : THIRD[type]) {
			a.profile.remove(name);
		}
		return UserEndpoints.reply(1, "userId", a.userId, "qqOpenid", profile(a, "qqOpenid"),
				"wxOpenid", profile(a, "wxOpenid"), "wbUserId", profile(a, "wbUserId"));
	}

	/** timesource 1 a week, 2 a month, 3 three months; newest first; counts as strings. */
	private String history(Account a, JSONObject r, Map<String, List<JSONObject>> all) throws Exception {
		long since = System.currentTimeMillis()
				- PERIOD_DAYS[Integer.parseInt(r.getString("timesource"))] * 86400000L;
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject item : new ArrayList<JSONObject>(records(all, a))) {
			if (format.parse(item.getString("createTime")).getTime() >= since) {
				found.add(item);
			}
		}
		found.sort((x, y) -> y.optString("createTime").compareTo(x.optString("createTime")));
		int pageNo = Integer.parseInt(r.getString("pageNo"));
		int pageSize = Integer.parseInt(r.getString("pageSize"));
		JSONArray page = new JSONArray();
		for (int i = (pageNo - 1) * pageSize; i < Math.min(found.size(), pageNo * pageSize); i++) {
			page.put(found.get(i));
		}
		return UserEndpoints.reply(1, "totalPage", String.valueOf((found.size() + pageSize - 1) / pageSize),
				"totalSize", String.valueOf(found.size()), "result", page);
	}

	/** chargeResult 1 when a recharge record has this orderid, else 3 (not credited yet). */
	private String rechargeResult(Account a, JSONObject r) throws Exception {
		String result = "3";
		for (JSONObject item : new ArrayList<JSONObject>(recharges(a))) {
			if (item.optString("orderid").equals(r.optString("orderid"))) {
				result = "1";
			}
		}
		return UserEndpoints.reply(1, "accountMonery", payments.yuan(a), "chargeResult", result);
	}

	/** A paid order (serial, fen, type) credits the account its serial names, if there is one. */
	private String orderPaid(String body) throws Exception {
		JSONObject r = new JSONObject(body);
		String serial = r.getString("serial");
		Account a = users.account(serial.replaceFirst("^n(\\d+)-.*", "$1"));
		if (a != null) {
			payments.fund(a, r.getInt("fen"));
			recharges(a).add(new JSONObject().put("userId", a.userId).put("orderid", serial).put("rechargeType", r.getString("type"))
					.put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()))
					.put("rechargeMoney", BindPayEndpoints.yuan(r.getInt("fen"))));
		}
		return UserEndpoints.reply(a == null ? 10111 : 1);
	}

	/**
	 * /upload/uploadImg/userId/chanAppVerSeq/token/1 with the multipart part "inputStream"; the
	 * part's JPEG is then served at /avatar/userId.jpg.
	 */
	private String upload(String at, String body) throws Exception {
		String[] path = at.split("/");
		Account a = users.byToken(new JSONObject().put("userId", path[3]).put("token", path[5]));
		if (a == null) {
			return UserEndpoints.reply(10204);
		}
		if (!body.contains("name=\"inputStream\"; filename=")) {
			return UserEndpoints.reply(10100);
		}
		String avatar = "/avatar/" + a.userId + ".jpg";
		String part = body.substring(body.indexOf("\r\n\r\n", body.indexOf("name=\"inputStream\"")) + 4);
		byte[] jpeg = part.substring(0, part.lastIndexOf("\r\n--")).getBytes(StandardCharsets.ISO_8859_1);
		server.on(avatar, q -> jpeg);
		for (String name : new String[] { "mphoto", "photo", "sphoto" }) {
			a.profile.put(name, server.url() + avatar);
		}
		return UserEndpoints.reply(1, "mphoto", server.url() + avatar, "photo", server.url() + avatar,
				"sphoto", server.url() + avatar);
	}
}

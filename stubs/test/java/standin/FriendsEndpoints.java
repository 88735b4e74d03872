package standin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import standin.UserEndpoints.Account;

/**
 * Stand-in for the friends and messages server (Url.ServerIP): friend lists, random strangers,
 * add/delete, invite codes, player details, top players, nearby players, messages, new-message
 * counts and the contacts upload, over the accounts of {@link UserEndpoints}. Friendships (both
 * ways) and messages live in memory, so an add shows in the next friend list. A player's shown
 * fields come from Account.profile: nickname, sex, age, birthday, photo, sphoto, mphoto,
 * onlineTime (code "1".."5"), invitenum, longitude, latitude.
 */
public final class FriendsEndpoints {
	private final UserEndpoints users;
	private final Map<String, Set<String>> friends = new ConcurrentHashMap<String, Set<String>>();
	/** Unread messages by receiver: {messageId, from, content, msgType}. */
	private final Map<String, List<String[]>> inbox = new ConcurrentHashMap<String, List<String[]>>();
	private int messages;

	private FriendsEndpoints(UserEndpoints users) {
		this.users = users;
	}

	public static FriendsEndpoints register(StandInServer server, UserEndpoints users) {
		FriendsEndpoints f = new FriendsEndpoints(users);
		server.on("/friends/getFriends", body -> users.signedIn(body, f::friendList))
				.on("/stranger/random", body -> users.signedIn(body, f::strangers))
				.on("/friends/addAndDelFriendByUserId", f::addOrDelete)
				.on("/friends/addFriendByInviteNum", f::invite)
				.on("/friends/getFriendByUserId", f::detail)
				.on("/friends/getGameFavourite", body -> users.signedIn(body, f::topPlayers))
				.on("/nearly/nearByAppUser", body -> users.signedIn(body, f::nearby))
				.on("/message/sendmessage", body -> users.signedIn(body, f::send))
				.on("/message/getmessage", body -> users.signedIn(body, f::read))
				.on("/message/dealmessage", body -> users.signedIn(body, f::deal))
				.on("/message/checknewmsg", body -> users.signedIn(body, f::newCounts))
				.on("/friends/uploadFriends", body -> users.signedIn(body, f::contacts));
		return f;
	}

	public Set<String> friendsOf(String userId) {
		return friends.computeIfAbsent(userId, k -> Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>()));
	}

	private static String field(Account a, String name, String dflt) {
		return a.profile.getOrDefault(name, dflt);
	}

	private static JSONObject player(Account a) throws Exception {
		JSONObject o = new JSONObject().put("userId", a.userId).put("nickname", field(a, "nickname", ""))
				.put("sex", field(a, "sex", "1")).put("age", field(a, "age", "")).put("birthday", field(a, "birthday", ""))
				.put("onlineTime", field(a, "onlineTime", "1"));
		for (String photo : new String[] { "photo", "sphoto", "mphoto" }) {
			o.put(photo, field(a, photo, ""));
		}
		return o;
	}

	/** The page pageNo (or from offset when above 0) of the players, with the next offset. */
	private static String page(JSONObject r, List<JSONObject> players, String listName, Object... more) throws Exception {
		int size = Integer.parseInt(r.optString("pageSize", "10"));
		int from = Integer.parseInt(r.optString("offset", "0"));
		if (from == 0) {
			from = size * Integer.parseInt(r.optString("pageNo", "0"));
		}
		JSONArray list = new JSONArray();
		for (int i = from; i < players.size() && i < from + size; i++) {
			list.put(players.get(i));
		}
		Object[] fields = new Object[more.length + 4];
		System.arraycopy(more, 0, fields, 4, more.length);
		fields[0] = listName;
		fields[1] = list;
		fields[2] = "offset";
		fields[3] = String.valueOf(from + list.length());
		return UserEndpoints.reply(1, fields);
	}

	private String friendList(Account me, JSONObject r) throws Exception {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (Account a : users.accounts()) {
			if (friendsOf(me.userId).contains(a.userId)) {
				list.add(player(a));
			}
		}
		return page(r, list, "friendsList", "ifHasContact", "0", "ifHasWbFollow", "0");
	}

	private List<Account> others(Account me) {
		List<Account> list = new ArrayList<Account>();
		for (Account a : users.accounts()) {
			if (!a.userId.equals(me.userId) && !friendsOf(me.userId).contains(a.userId)) {
				list.add(a);
			}
		}
		return list;
	}

	private String strangers(Account me, JSONObject r) throws Exception {
		List<Account> list = others(me);
		Collections.shuffle(list);
		JSONArray result = new JSONArray();
		int count = Integer.parseInt(r.optString("count", "10"));
		for (int i = 0; i < list.size() && i < count; i++) {
			result.put(player(list.get(i)));
		}
		return UserEndpoints.reply(1, "result", result);
	}

	/** type 1 adds, 2 deletes (sent as "1" or 1); every id must be another player. */
	private String addOrDelete(String body) throws Exception {
		JSONObject r = new JSONObject(body);
		String me = r.optString("userId");
		JSONArray ids = r.getJSONArray("userIdList");
		boolean add = "1".equals(r.optString("type"));
		for (int i = 0; i < ids.length(); i++) {
			String other = ids.getString(i);
			if (users.account(other) == null) {
				return UserEndpoints.reply(10134);
			}
			if (other.equals(me)) {
				return UserEndpoints.reply(10136);
			}
			if (!add && !friendsOf(me).contains(other)) {
				return UserEndpoints.reply(10210);
			}
		}
		for (int i = 0; i < ids.length(); i++) {
			String other = ids.getString(i);
			if (add) {
				friendsOf(me).add(other);
				friendsOf(other).add(me);
			} else {
				friendsOf(me).remove(other);
				friendsOf(other).remove(me);
			}
		}
		return UserEndpoints.reply(1);
	}

	/** A player's detail: the list fields as the detail replies name them, flag 2 for a friend. */
	private JSONObject detailOf(String me, Account a) throws Exception {
		JSONObject o = player(a);
		return o.put("friendUserId", a.userId).put("loginTime", o.get("onlineTime"))
				.put("flag", friendsOf(me).contains(a.userId) ? 2 : 1);
	}

	private static String reply(JSONObject info) throws Exception {
		return UserEndpoints.envelope(info.put("status", "1"));
	}

	private String detail(String body) throws Exception {
		JSONObject r = new JSONObject(body);
		Account a = users.account(r.optString("friendUserId"));
		if (a == null) {
			return UserEndpoints.reply(10134);
		}
		return a.userId.equals(r.optString("userId")) ? UserEndpoints.reply(10136) : reply(detailOf(r.optString("userId"), a));
	}

	/** Adds the owner of the invite code (profile invitenum) as a friend. */
	private String invite(String body) throws Exception {
		JSONObject r = new JSONObject(body);
		String me = r.optString("userId");
		for (Account a : users.accounts()) {
			if (!r.optString("inviteNum").isEmpty() && r.optString("inviteNum").equals(a.profile.get("invitenum"))) {
				if (a.userId.equals(me)) {
					return UserEndpoints.reply(10136);
				}
				if (friendsOf(me).contains(a.userId)) {
					return UserEndpoints.reply(10211);
				}
				friendsOf(me).add(a.userId);
				friendsOf(a.userId).add(me);
				JSONObject o = detailOf(me, a);
				return reply(o.put("nickName", o.remove("nickname")).put("flag", "2"));
			}
		}
		return UserEndpoints.reply(10135);
	}

	private String topPlayers(Account me, JSONObject r) throws Exception {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (Account a : others(me)) {
			list.add(player(a));
		}
		return page(r, list, "result");
	}

	/** Players with a stored position, nearest first, with a distance code "1".."8"; stores mine. */
	private String nearby(Account me, JSONObject r) throws Exception {
		if (r.optString("longitude").isEmpty() || r.optString("latitude").isEmpty()) {
			return UserEndpoints.reply(10100);
		}
		double lon = Double.parseDouble(r.getString("longitude"));
		double lat = Double.parseDouble(r.getString("latitude"));
		me.profile.put("longitude", r.getString("longitude"));
		me.profile.put("latitude", r.getString("latitude"));
		List<double[]> found = new ArrayList<double[]>();
		List<Account> all = others(me);
		for (int i = 0; i < all.size(); i++) {
			Account a = all.get(i);
			if (a.profile.containsKey("longitude") && a.profile.containsKey("latitude")) {
				double dLat = Math.toRadians(Double.parseDouble(a.profile.get("latitude")) - lat);
				double dLon = Math.toRadians(Double.parseDouble(a.profile.get("longitude")) - lon);
				double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat))
						* Math.cos(Math.toRadians(lat + Math.toDegrees(dLat))) * Math.pow(Math.sin(dLon / 2), 2);
				found.add(new double[] { 2 * 6371000 * Math.asin(Math.sqrt(h)), i });
			}
		}
		found.sort((x, y) -> Double.compare(x[0], y[0]));
		double[] bounds = { 10, 30, 50, 100, 300, 500, 1000 };
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (double[] each : found) {
			int code = 1;
			while (code <= bounds.length && each[0] > bounds[code - 1]) {
				code++;
			}
			list.add(player(all.get((int) each[1])).put("distance", String.valueOf(code)));
		}
		return page(r, list, "result");
	}

	private String send(Account me, JSONObject r) throws Exception {
		if (users.account(r.optString("toUser")) == null) {
			return UserEndpoints.reply(10134);
		}
		String id;
		synchronized (this) {
			id = String.valueOf(++messages);
		}
		inboxOf(r.getString("toUser")).add(new String[] { id, me.userId, r.optString("content"), r.optString("msgType", "1") });
		return UserEndpoints.reply(1, "messageId", id);
	}

	public List<String[]> inboxOf(String userId) {
		return inbox.computeIfAbsent(userId, k -> Collections.synchronizedList(new ArrayList<String[]>()));
	}

	/** The unread messages; they stay until dealt with. */
	private String read(Account me, JSONObject r) throws Exception {
		JSONArray list = new JSONArray();
		for (String[] m : inboxOf(me.userId)) {
			list.put(new JSONObject().put("messageId", m[0]).put("fromUser", m[1]).put("content", m[2]).put("msgType", m[3]));
		}
		return UserEndpoints.reply(1, "messageList", list);
	}

	private String deal(Account me, JSONObject r) throws Exception {
		for (String[] m : inboxOf(me.userId)) {
			if (m[0].equals(r.optString("messageId"))) {
				inboxOf(me.userId).remove(m);
				return UserEndpoints.reply(1);
			}
		}
		return UserEndpoints.reply(10130);
	}

	/** countMap: for each message type "1".."n", the number of unread messages. */
	private String newCounts(Account me, JSONObject r) throws Exception {
		JSONObject counts = new JSONObject();
		for (String[] m : inboxOf(me.userId)) {
			int type = Integer.parseInt(m[3]);
			for (int t = 1; t <= type; t++) {
				counts.put(String.valueOf(t), counts.optInt(String.valueOf(t)) + (t == type ? 1 : 0));
			}
		}
		return UserEndpoints.reply(1, "countMap", counts);
	}

	/** The uploaded contacts, each with isExist "1" when its phone is a friend's, else "2". */
	private String contacts(Account me, JSONObject r) throws Exception {
		JSONArray in = r.optJSONArray("contactList");
		JSONArray out = new JSONArray();
		for (int i = 0; in != null && i < in.length(); i++) {
			JSONObject c = in.getJSONObject(i);
			Account a = users.byPhone(c.optString("contactPhone"));
			boolean friend = a != null && friendsOf(me.userId).contains(a.userId);
			out.put(new JSONObject().put("nickName", c.optString("nickName")).put("contactPhone", c.optString("contactPhone"))
					.put("isExist", friend ? "1" : "2"));
		}
		return UserEndpoints.reply(1, "contactList", out);
	}
}

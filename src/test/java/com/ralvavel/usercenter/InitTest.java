package com.ralvavel.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralvavel.usercenter.utils.SerializeUtil;
import com.ralvavel.usercenter.utils.UserBehaviorUtils;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;
import org.junit.Test;

import standin.UserEndpoints;

public class InitTest extends UserCenterTestBase {

	@Test
	public void anUpdateTheServerOffersIsReported() throws Exception {
		// The listener hears the server's four update fields in the order they are given, after
		// init() has returned.
		users.update = new String[] { "http://127.0.0.1/bubble.apk", "2.0", "new levels", "0" };
		init();
		assertEquals("update [http://127.0.0.1/bubble.apk, 2.0, new levels, 0]", waitHeard());
	}

	@Test
	public void behaviourRecordsStayUntilTheServerTakesThem() throws Exception {
		// Answering 10100 keeps the server from taking the record, so the one init stored stays on
		// the device.
		server.on("/behavior/add", body -> UserEndpoints.reply(10100));
		init();
		settle();
		assertEquals(1, SerializeUtil.getAllUserBehavior(activity).size());

		UserEndpoints taking = UserEndpoints.register(server);
		UserCenter.doChangeLogin(activity, true, login);
		click(shown(), "txt_back");
		settle();
		assertEquals("close", String.join(", ", heard));
		// The record left from init goes first (10), then the one for the back tap (16).
		assertEquals("10 16", taking.behaviours.get(0).getString("behavId") + " " + taking.behaviours.get(1).getString("behavId"));
		assertEquals(TerminalInfo.imei, taking.behaviours.get(0).getString("imei"));
		// Once the server takes them, nothing stays stored, whether the store comes back empty or
		// null.
		assertTrue(SerializeUtil.getAllUserBehavior(activity) == null || SerializeUtil.getAllUserBehavior(activity).isEmpty());
	}

	@Test
	public void recordsPastTheTwentySentGoWithTheNextUpload() throws Exception {
		SerializeUtil.cleanAllBehavior(activity); // nothing recorded yet
		server.on("/behavior/add", body -> UserEndpoints.reply(10100));
		init();
		// With init's own record this makes 25 kept, as the server refuses every one.
		for (int i = 0; i < 24; i++) {
			UserBehaviorUtils.behaveAddExit(activity, 0, "0");
		}
		settle();
		UserEndpoints taking = UserEndpoints.register(server);
		UserBehaviorUtils.behaveAddExit(activity, 0, "0"); // 26 stored, 20 sent
		settle();
		UserBehaviorUtils.behaveAddExit(activity, 0, "0");
		settle();
		Set<String> uuids = new HashSet<String>();
		for (JSONObject record : taking.behaviours) {
			uuids.add(record.getString("uuid"));
		}
		// Each of the 27 records reached the server: the first upload took 20, and the rest went
		// with the next.
		assertEquals(27, uuids.size());
	}
}

package com.ralvavel.friendscenter;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import com.ralvavel.friendscenter.entity.Friends;
import com.ralvavel.friendscenter.entity.Stranger;
import com.ralvavel.friendscenter.interfacefolder.FriendsListener;
import com.ralvavel.friendscenter.interfacefolder.IFriendListener;
import com.ralvavel.friendscenter.interfacefolder.RandomStrangerListener;
import com.ralvavel.usercenter.thridplugin.wbplugin.listener.StateListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import standin.UserEndpoints.Account;

/** The calls the activity makes on FriendCenter, each heard by its listener. */
public class FriendCenterApiTest extends FriendsCenterSetup {
	/**
	 * One listener for every interface, so one object can serve every call. Each callback appends
	 * a distinct line that call() can return.
	 */
	private class Heard implements IFriendListener, FriendsListener, StateListener<String> {
		public void onSuccess() {
			heard.add("ok");
		}

		public void onFailure() {
			heard.add("fail");
		}

		public void onSuccess(int result, ArrayList<Friends> list) {
			// Shape "result size nickname birthday", e.g. "1 1 甲 2000-01-01" for one friend.
			heard.add(result + " " + list.size() + " " + list.get(0).getNickName() + " " + list.get(0).getFriendBirthday());
		}

		public void onComplete(String s) {
			heard.add("complete");
		}

		public void onError(String s) {
			heard.add("error " + s);
		}

		public void onCancel() {
			heard.add("cancel");
		}
	}

	/** Runs the call and returns what its listener heard. */
	private String call(Runnable call) throws Exception {
		// Entries from earlier calls stay in heard, so the answer is the first entry added after
		// this size.
		int before = heard.size();
		call.run();
		await(() -> heard.size() > before);
		return heard.get(before);
	}

	private static Bundle bundle(String... keysAndValues) {
		Bundle b = new Bundle();
		// Keys and values come in pairs; an odd count throws on the last key.
		for (int i = 0; i < keysAndValues.length; i += 2) {
			b.putString(keysAndValues[i], keysAndValues[i + 1]);
		}
		return b;
	}

	@Test
	public void friendsStrangersMailAndSharesSucceedOrFail() throws Exception {
		Account a = player("甲", "birthday", "2000-01-01");
		Account b = player("乙", "invitenum", "B1");
		Account c = player("丙");
		FriendCenter fc = new FriendCenter(activity);
		Heard l = new Heard();
		Bundle add = bundle("type", "1");
		add.putStringArrayList("ids", new ArrayList<String>(Arrays.asList(a.userId)));
		assertEquals("ok", call(() -> fc.doAddORDelFriends(add, l)));
		// The same bundle is reused with an id no player has, so the add must fail.
		add.putStringArrayList("ids", new ArrayList<String>(Arrays.asList("999")));
		assertEquals("fail", call(() -> fc.doAddORDelFriends(add, l)));
		assertEquals("1 1 甲 2000-01-01", call(() -> fc.doGetFriends(bundle("type", "1"), l)));
		// No player has code "NONE", so this fails. Code "B1" belongs to b.
		assertEquals("fail", call(() -> fc.doAddFriendByCode(bundle("inviteCode", "NONE"), l)));
		assertEquals("ok", call(() -> fc.doAddFriendByCode(bundle("inviteCode", "B1"), l)));
		final List<Stranger> strangers = new ArrayList<Stranger>();
		fc.doGetRandomStranger(bundle("count", "5"), new RandomStrangerListener() {
			public void onSuccess(int code, ArrayList<Stranger> list) {
				strangers.addAll(list);
			}

			public void onFailure() {
			}
		});
		// By now a and b are friends, so of the five asked for, only c comes back; the logged-in
		// player is never listed.
		await(() -> strangers.size() == 1);
		assertEquals(c.userId, strangers.get(0).getUserid());
		assertEquals("丙", strangers.get(0).getNickName());

		assertEquals("ok", call(() -> fc.doSendMail(bundle("toUser", me.userId, "content", "hi", "mailType", "1"), l)));
		assertEquals("ok", call(() -> fc.doGetMail(bundle("pageSize", "10", "pageNo", "0", "mailType", "1"), l)));
		assertEquals("ok", call(() -> fc.doHandleMail(bundle("massageId", "1", "type", "1"), l)));
		// Handling the same message a second time fails; the first handling used it up.
		assertEquals("fail", call(() -> fc.doHandleMail(bundle("massageId", "1", "type", "1"), l)));

		// without the apps the shares fail or are cancelled
		assertEquals("error QQ is not installed", call(() -> fc.sharedMessageToQQ(bundle("qqtitle", "t"), l)));
		// With the app absent, this share reports a cancel, not an error.
		assertEquals("cancel", call(() -> fc.sharedMessageToWB(bundle("wbcontent", "t"), l)));
	}
}

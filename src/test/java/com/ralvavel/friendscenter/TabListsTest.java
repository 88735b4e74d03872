package com.ralvavel.friendscenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.priviren.biscuit.R;
import com.ralvavel.friendscenter.activity.FriendsCenterActivity;
import com.ralvavel.friendscenter.adapter.GameTopMenFragmentAdapter;
import com.ralvavel.friendscenter.adapter.MyFriendsFragmentAdapter;
import com.ralvavel.friendscenter.adapter.NearMenFragmentAdapter;
import com.ralvavel.usercenter.TerminalInfo;
import com.ralvavel.usercenter.UserCenter;

import java.util.concurrent.Semaphore;

import org.junit.Test;

import standin.UserEndpoints.Account;

/** The three tabs' lists, as the friends center loads them. */
public class TabListsTest extends FriendsCenterSetup {

	@Test
	public void myFriendsPageByPageToTheLastPage() throws Exception {
		for (int i = 0; i < 12; i++) {
			// Player 1 has onlineTime "6" and all others "2"; the asserts below pin the text each
			// value gives.
			friends.friendsOf(me.userId).add(player("友" + i, "onlineTime", i == 1 ? "6" : "2").userId);
		}
		ListView list = listWith(openFriendsCenter().getWindow().getDecorView(), MyFriendsFragmentAdapter.class);
		await(() -> rows(list) == 10);
		assertEquals("友0", text(list, 0, R.id.friendscenter_topmen_itemname));
		assertEquals("一天前在线", text(list, 0, R.id.friendscenter_topmen_itemdate));
		assertEquals("很久没来了", text(list, 1, R.id.friendscenter_topmen_itemdate));
		// Pages of 10: 12 friends give 10 rows, then 2 more, then a last-page toast.
		footer(list).performClick();
		await(() -> rows(list) == 12);
		footer(list).performClick();
		assertEquals("已经到了最后一页！", toast());
	}

	@Test
	public void topPlayersLoadMoreFromTheOffsetAndRefreshFromTheFirstPage() throws Exception {
		for (int i = 0; i < 12; i++) {
			player("达人" + i);
		}
		ListView list = listWith(openFriendsCenter().getWindow().getDecorView(), GameTopMenFragmentAdapter.class);
		await(() -> rows(list) == 10);
		// With an expired token the load-more fails. The retry below must still ask for offset 10
		// and page 1, so a failed load never advances the page.
		UserCenter.userInfo.setToken("expired");
		footer(list).performClick();
		settle();
		UserCenter.userInfo.setToken(me.token);
		footer(list).performClick();
		await(() -> rows(list) == 12);
		String asked = server.requests.get(server.requests.size() - 1);
		assertTrue(asked.contains("\"offset\":\"10\"") && asked.contains("\"pageNo\":\"1\""));
		assertEquals("达人11", text(list, 11, R.id.friendscenter_topmen_itemname));
		// A pull reloads from the first page, back to 10 rows.
		pull(list);
		await(() -> rows(list) == 10);
	}

	@Test
	public void topAndNearbyListsShowAFailedReplyAndDropOneThatComesAfterTheCenterClosed() throws Exception {
		// Each handler blocks until a permit is released and then fails, so the test decides when
		// each failed reply arrives.
		Semaphore replies = new Semaphore(0);
		for (String path : new String[] { "/friends/getGameFavourite", "/nearly/nearByAppUser" }) {
			server.on(path, body -> {
				replies.acquire();
				throw new Exception("server down");
			});
		}
		FriendsCenterActivity opened = openFriendsCenter();
		((ViewPager) opened.findViewById(R.id.pager)).setCurrentItem(2);
		// The list's grandparent is the tab view holding txt_tip and txt_retry.
		View top = (View) listWith(opened.getWindow().getDecorView(), GameTopMenFragmentAdapter.class).getParent().getParent();
		View near = (View) listWith(opened.getWindow().getDecorView(), NearMenFragmentAdapter.class).getParent().getParent();
		// One permit per list.
		replies.release(2);
		await(() -> "好友加载失败，请重试".equals(((TextView) top.findViewById(R.id.txt_tip)).getText().toString())
				&& "位置信息获取失败，请重试。".equals(((TextView) near.findViewById(R.id.txt_tip)).getText().toString()));

		top.findViewById(R.id.txt_retry).performClick();
		near.findViewById(R.id.txt_retry).performClick();
		// The retries are still held when the center is destroyed. Their failures arrive
		// afterwards and must be dropped without touching the dead views.
		center.pause().stop().destroy();
		replies.release(2);
		// Both held handlers have run once no permits are left; settle() then runs their
		// callbacks.
		await(() -> replies.availablePermits() == 0);
		settle();
	}

	@Test
	public void nearbyPlayersFromTheStoredPositionAndAddingOne() throws Exception {
		// 0.0001° of latitude is about 11 m, giving "30米以内". 0.1° of longitude at 39.9° is about
		// 8.5 km, giving "1000米以外". A player without a position is not listed.
		Account near = player("近", "longitude", "116.4000", "latitude", "39.9001");
		player("远", "longitude", "116.5000", "latitude", "39.9000");
		player("没有位置");
		FriendsCenterActivity center = openFriendsCenter();
		((ViewPager) center.findViewById(R.id.pager)).setCurrentItem(2);
		ListView list = listWith(center.getWindow().getDecorView(), NearMenFragmentAdapter.class);
		View tab = (View) list.getParent().getParent();
		// No device position is stored yet, so the first nearby load fails.
		await(() -> "位置信息获取失败，请重试。".equals(((TextView) tab.findViewById(R.id.txt_tip)).getText().toString()));

		TerminalInfo.longitude = "116.4000";
		TerminalInfo.latitude = "39.9000";
		tab.findViewById(R.id.txt_retry).performClick();
		await(() -> rows(list) == 2);
		assertEquals("近", text(list, 0, R.id.friendscenter_nearmen_itemname));
		assertEquals("30米以内", text(list, 0, R.id.friendscenter_nearmen_distance));
		assertEquals("1000米以外", text(list, 1, R.id.friendscenter_nearmen_distance));

		wrapped(list).getView(0, null, list).findViewById(R.id.img_add).performClick();
		await(() -> "添加好友成功".equals(toast()));
		assertTrue(friends.friendsOf(me.userId).contains(near.userId));
		// After the add, the row's icon switches to the already-added one.
		assertEquals(R.drawable.fc_ic_has_add, shadowOf(wrapped(list).getView(0, null, list)
				.findViewById(R.id.img_add).getBackground()).getCreatedFromResId());
	}
}

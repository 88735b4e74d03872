package com.ralvavel.friendscenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priviren.biscuit.R;
import com.ralvavel.friendscenter.activity.FriendsCenterActivity;
import com.ralvavel.friendscenter.push.PollingService;
import com.ralvavel.usercenter.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.Shadows;

public class FriendsCenterActivityTest extends FriendsCenterSetup {

	@Test
	public void opensWithThreeTabsThatSwitchPagesAndClosesWith110() throws Exception {
		new FriendCenter(activity).setTitle("我的朋友");
		FriendsCenterActivity center = openFriendsCenter();
		new FriendCenter(activity).setTitle(null);
		// the size onCreate gives the window: 80dp narrower than the 320dp screen, 2/3 of its 470dp
		assertEquals(240, center.getWindow().getAttributes().width);
		assertEquals(313, center.getWindow().getAttributes().height);
		assertEquals("我的朋友", ((TextView) center.findViewById(R.id.lgsp_title_name_tv_common)).getText().toString());
		ViewGroup tabs = (ViewGroup) ((ViewGroup) center.findViewById(R.id.indicator)).getChildAt(0);
		ViewPager pager = (ViewPager) center.findViewById(R.id.pager);
		assertEquals("附近的人", ((TextView) tabs.getChildAt(2)).getText().toString());
		tabs.getChildAt(2).performClick();
		assertEquals(2, pager.getCurrentItem());
		tabs.getChildAt(1).performClick();
		assertEquals(1, pager.getCurrentItem());
		assertTrue(tabs.getChildAt(1).isSelected());

		center.findViewById(R.id.lgsp_friendscenter_back_button).performClick();
		assertEquals(110, Shadows.shadowOf(center).getResultCode());
		assertTrue(center.isFinishing());
	}

	@Test
	public void itsPollingServiceNotifiesNewMessages() throws Exception {
		FriendsCenterActivity center = openFriendsCenter();
		ServiceController<PollingService> polling = Robolectric.buildService(PollingService.class,
				Shadows.shadowOf(center).getNextStartedService()).create();
		NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		polling.startCommand(0, 1);
		await(() -> server.requests.get(server.requests.size() - 1).startsWith("/message/checknewmsg"));
		toast();
		assertTrue(Shadows.shadowOf(manager).getAllNotifications().isEmpty());

		friends.inboxOf(me.userId).add(new String[] { "1", "100009", "hi", "1" });
		polling.startCommand(0, 2);
		await(() -> Shadows.shadowOf(manager).getAllNotifications().size() == 1);
		Notification shown = Shadows.shadowOf(manager).getNotification(0);
		assertEquals("标题", Shadows.shadowOf(shown).getContentTitle().toString());
		assertEquals(FriendsCenterActivity.class.getName(),
				Shadows.shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void notLoggedInOnlyToasts() {
		SharedPreferencesUtil.putValue(activity, "isLogin", false);
		new FriendCenter(activity).doShowFriendsCenter();
		assertEquals("还没有登录，请登录", toast());
		assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
	}
}

package com.ralvavel.friendscenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priviren.biscuit.R;
import com.ralvavel.friendscenter.activity.FriendsCenterActivity;
import com.ralvavel.usercenter.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.Shadows;

public class FriendsCenterActivityTest extends FriendsCenterSetup {

	@Test
	public void opensWithThreeTabsThatSwitchPagesAndClosesWith110() throws Exception {
		new FriendCenter(activity).setTitle("我的朋友");
		FriendsCenterActivity center = openFriendsCenter();
		// The title was read when the center opened, as the assert below shows, so clearing it
		// here keeps it from other tests.
		new FriendCenter(activity).setTitle(null);
		// the size onCreate gives the window: 80dp narrower than the 320dp screen, 2/3 of its 470dp
		assertEquals(240, center.getWindow().getAttributes().width);
		// 470 × 2 / 3 = 313.33, cut to 313.
		assertEquals(313, center.getWindow().getAttributes().height);
		assertEquals("我的朋友", ((TextView) center.findViewById(R.id.lgsp_title_name_tv_common)).getText().toString());
		// The tab views are children of the indicator's first child.
		ViewGroup tabs = (ViewGroup) ((ViewGroup) center.findViewById(R.id.indicator)).getChildAt(0);
		ViewPager pager = (ViewPager) center.findViewById(R.id.pager);
		assertEquals("附近的人", ((TextView) tabs.getChildAt(2)).getText().toString());
		tabs.getChildAt(1).performClick();
		assertEquals(1, pager.getCurrentItem());
		assertTrue(tabs.getChildAt(1).isSelected());
		// Lets the page switch finish before the back button is pressed.
		settle();

		center.findViewById(R.id.lgsp_friendscenter_back_button).performClick();
		assertEquals(110, Shadows.shadowOf(center).getResultCode());
		assertTrue(center.isFinishing());
	}

	@Test
	public void notLoggedInOnlyToasts() {
		SharedPreferencesUtil.putValue(activity, "isLogin", false);
		new FriendCenter(activity).doShowFriendsCenter();
		assertEquals("还没有登录，请登录", toast());
		// Not logged in: a toast only, and no activity is started.
		assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
	}
}

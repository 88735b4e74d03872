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
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class FriendsCenterActivityTest extends FriendsCenterSetup {

	@Test
	public void opensWithThreeTabsThatSwitchPagesAndClosesWith110() throws Exception {
		FriendsCenterActivity center = openFriendsCenter();
		assertEquals("好友", ((TextView) center.findViewById(R.id.lgsp_title_name_tv_common)).getText().toString());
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
	public void notLoggedInOnlyToasts() {
		SharedPreferencesUtil.putValue(game, "isLogin", false);
		new FriendCenter(game).doShowFriendsCenter();
		assertEquals("还没有登录，请登录", toast());
		assertNull(Shadows.shadowOf(game).getNextStartedActivity());
	}
}

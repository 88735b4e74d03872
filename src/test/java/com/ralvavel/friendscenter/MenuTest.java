package com.ralvavel.friendscenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.priviren.biscuit.R;
import com.ralvavel.usercenter.zxing.MipcaActivityCapture;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDisplay;

import standin.UserEndpoints.Account;

/** The top-right menu: scan (a scanned player's detail, or why not), invite friends, invite code. */
public class MenuTest extends FriendsCenterSetup {

	/** Menu item "scan"; the scanner then broadcasts what it read. */
	private void scan(String read) {
		menu(R.id.tx_1);
		// Choosing an item also dismisses the menu.
		assertFalse(popup().isShowing());
		assertEquals(MipcaActivityCapture.class.getName(),
				shadowOf(center.get()).getNextStartedActivity().getComponent().getClassName());
		// The scan result comes only through this broadcast and its "result" extra; the scanner
		// activity itself never runs.
		activity.sendBroadcast(new Intent("com.ralvavel.friendscenter.QRCODE").putExtra("result", read));
	}

	@Test
	public void aScannedPlayerShowsItsDetailButNotMyselfOrNobody() throws Exception {
		Account player = player("扫到的");
		openFriendsCenter();
		scan(player.userId);
		await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.message) != null);
		assertEquals("扫到的", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
		scan(me.userId);
		await(() -> "无法添加自己为好友".equals(toast()));
		scan("999999");
		await(() -> "用户信息不存在".equals(toast()));
		// A missing result is refused before any request, so no wait.
		scan(null);
		assertEquals("扫描二维码失败，请重试！", toast());
	}

	@Test
	public void onATurnedScreenTheMenuOpensRightOfItsButton() throws Exception {
		View button = openFriendsCenter().findViewById(R.id.lgsp_friendscenter_popup_common);
		// The rotation is set after opening, so only the menu placement sees it.
		shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(Surface.ROTATION_90);
		button.performClick();
		int[] at = new int[2];
		button.getLocationOnScreen(at);
		WindowManager.LayoutParams shown = (WindowManager.LayoutParams) popup().getContentView().getRootView().getLayoutParams();
		assertEquals(at[0] + button.getMeasuredWidth(), shown.x);
		// e.g. a button at y 200 and 20 px high puts the menu at y 60.
		assertEquals(at[1] - button.getHeight() * 7, shown.y);
	}
}

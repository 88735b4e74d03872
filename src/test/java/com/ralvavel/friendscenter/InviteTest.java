package com.ralvavel.friendscenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.priviren.biscuit.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.UserEndpoints.Account;

/** Menu items "invite friends" and "invite code". */
public class InviteTest extends FriendsCenterSetup {
	/**
	 * Ends with "MINE", the code given to the logged-in player in setup.
	 */
	private static final String INVITATION = "来玩泡泡龙; 我的邀请码是 ： MINE";

	@Test
	public void eachShareEntryReachesItsWayOut() throws Exception {
		openFriendsCenter();
		menu(R.id.tx_2);
		GridView grid = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.friends_invite_gridview);
		// Grid positions: 5 copies, 3 fails to share, 2 and 0 need other apps, 1 opens the
		// contacts.
		grid.performItemClick(null, 5, 5);
		assertEquals("复制成功", toast());
		assertEquals(INVITATION, ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
		grid.performItemClick(null, 3, 3);
		assertEquals("分享错误", toast());
		grid.performItemClick(null, 2, 2);
		assertEquals("onError: QQ is not installed", toast());
		grid.performItemClick(null, 0, 0);
		// Authorization completes only when the token arrives through the center's new intent.
		center.newIntent(new Intent().putExtra("access_token", "wb-token"));
		assertEquals("onAuthorizeComplete token = wb-token", toast());

		Account friend = player("甲");
		friend.phone = "13800000001";
		// A contact whose phone belongs to a friend gets no invite button; the other contact does.
		friends.friendsOf(me.userId).add(friend.userId);
		contacts("甲", "13800000001", "路人", "13800000002");
		grid.performItemClick(null, 1, 1);
		ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.contacts_list);
		// The contacts are matched against the friends asynchronously; wait until both rows are
		// present.
		await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		assertEquals(View.GONE, list.getAdapter().getView(0, null, list).findViewById(R.id.lgsp_social_contact_mobile_invite).getVisibility());
		list.getAdapter().getView(1, null, list).findViewById(R.id.lgsp_social_contact_mobile_invite).performClick();
		Intent sms = shadowOf(center.get()).getNextStartedActivity();
		assertEquals("smsto:13800000002", sms.getDataString());
		assertEquals(INVITATION, sms.getStringExtra("sms_body"));
	}

	@Test
	public void anInviteCodeAddsItsOwnerUnlessEmptyWrongOrMine() throws Exception {
		Account owner = player("邀请人", "invitenum", "ABC");
		openFriendsCenter();
		menu(R.id.tx_3);
		Dialog dialog = ShadowDialog.getLatestDialog();
		EditText code = (EditText) dialog.findViewById(R.id.invite_code_edit);
		dialog.findViewById(R.id.invite_code_commit).performClick();
		// The empty code is refused before any request, so the toast is there at once.
		assertEquals("邀请码为空！", ShadowToast.getTextOfLatestToast());
		// Wrong code, then own code, then the right one. The dialog stays open through both
		// refusals and closes only on success.
		for (String[] c : new String[][] { { "XYZ", "邀请码错误" }, { "MINE", "无法添加自己" }, { "ABC", "添加成功" } }) {
			code.setText(c[0]);
			dialog.findViewById(R.id.invite_code_commit).performClick();
			await(() -> c[1].equals(toast()));
		}
		assertFalse(dialog.isShowing());
		assertTrue(friends.friendsOf(me.userId).contains(owner.userId));
		// The detail of the added owner is shown after the invite dialog closes.
		assertEquals("邀请人", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
	}
}

package com.ralvavel.friendscenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.priviren.biscuit.R;
import com.ralvavel.friendscenter.adapter.GameTopMenFragmentAdapter;
import com.ralvavel.friendscenter.adapter.MyFriendsFragmentAdapter;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import standin.UserEndpoints.Account;

public class DetailDialogTest extends FriendsCenterSetup {

	/** Taps the row, then the dialog's add/delete button; returns the dialog once it answered. */
	private Dialog tapRowThenButton(ListView list, String buttonAfter) throws Exception {
		// Position 1, not 0: the first row of the wrapped adapter comes after a header view, which
		// is why rows() reads the wrapped adapter.
		list.performItemClick(null, 1, 1);
		Dialog detail = ShadowDialog.getLatestDialog();
		Button button = (Button) detail.findViewById(R.id.btn_status);
		button.performClick();
		// The add or delete answers asynchronously, and the button text changes only once the
		// server has replied, so the wait is on the label.
		await(() -> buttonAfter.equals(button.getText().toString()));
		return detail;
	}

	@Test
	public void aTopPlayerAddedInTheDetailThenDeletedFromMyFriends() throws Exception {
		Account player = player("玩家", "sex", "2", "age", "20");
		ListView top = listWith(openFriendsCenter().getWindow().getDecorView(), GameTopMenFragmentAdapter.class);
		await(() -> rows(top) == 1);
		Dialog detail = tapRowThenButton(top, "已添加");
		assertEquals("玩家", ((TextView) detail.findViewById(R.id.message)).getText().toString());
		assertEquals("20岁", ((TextView) detail.findViewById(R.id.friendscenter_dialog_age)).getText().toString());
		// Profile "sex" = "2" must give the female icon, and "age" = "20" must read "20岁".
		assertEquals(R.drawable.fc_userinfo_sex_female, shadowOf(((ImageView) detail.findViewById(R.id.friendscenter_dialog_sex))
				.getDrawable()).getCreatedFromResId());
		assertTrue(friends.friendsOf(me.userId).contains(player.userId));
		// a second tap takes the add back, a third adds again
		Button button = (Button) detail.findViewById(R.id.btn_status);
		button.performClick();
		await(() -> "加好友".equals(button.getText().toString()));
		assertFalse(friends.friendsOf(me.userId).contains(player.userId));
		button.performClick();
		await(() -> "已添加".equals(button.getText().toString()));
		detail.findViewById(R.id.friendscenter_back_button).performClick();
		assertFalse(detail.isShowing());
		// After the add, the top list's own item carries friendStatus 2, not just the dialog.
		assertEquals(2, ((GameTopMenFragmentAdapter) wrapped(top)).getItem(0).friendStatus);

		ListView mine = listWith(center.get().getWindow().getDecorView(), MyFriendsFragmentAdapter.class);
		// My-friends loaded before the add, so only a pull makes the new friend appear.
		pull(mine);
		await(() -> rows(mine) == 1);
		tapRowThenButton(mine, "加好友").findViewById(R.id.friendscenter_back_button).performClick();
		// Deleting from the detail drops the row by the time the dialog closes; no wait is needed.
		assertEquals(0, rows(mine));
		assertFalse(friends.friendsOf(me.userId).contains(player.userId));
	}
}

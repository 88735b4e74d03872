package com.ralvavel.friendscenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.priviren.biscuit.R;
import com.ralvavel.friendscenter.view.FriendDetailDialog;
import com.ralvavel.usercenter.utils.SharedPreferencesUtil;
import com.ralvavel.usercenter.zxing.MipcaActivityCapture;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class QrCardTest extends FriendsCenterSetup {

	@Test
	public void myQrCardItsHiddenShareAndItsScan() throws Exception {
		// Opens the logged-in player's QR card dialog.
		FriendCenter.doAddStranger(activity);
		Dialog card = ShadowDialog.getLatestDialog();
		assertEquals("我的二维码名片", ((TextView) card.findViewById(R.id.lgsp_title_name_tv_common)).getText().toString());
		assertNotNull(((ImageView) card.findViewById(R.id.user_qrcode_image)).getDrawable());
		// The share entry is hidden, but performClick still runs its listener.
		assertEquals(View.GONE, card.findViewById(R.id.fc_share).getVisibility());

		card.findViewById(R.id.fc_share).performClick();
		Dialog share = ShadowDialog.getLatestDialog();
		assertEquals("分享到我的名片", ((TextView) share.findViewById(R.id.title)).getText().toString());
		((GridView) share.findViewById(R.id.friends_invite_gridview)).performItemClick(null, 2, 2);
		assertTrue(new File(SharedPreferencesUtil.getValue(activity, me.userId + "QRCode", "")).isFile());

		share.findViewById(R.id.friendscenter_back_button).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.fc_scancode_dialog).performClick();
		assertEquals(MipcaActivityCapture.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// Without a "result" extra the scan counts as failed.
		activity.sendBroadcast(new Intent("com.ralvavel.friendscenter.QRCODE"));
		assertEquals("扫描二维码失败，请重试！", toast());
		// A second scan from the same card, this time with a player's id.
		card.findViewById(R.id.fc_scancode_dialog).performClick();
		activity.sendBroadcast(new Intent("com.ralvavel.friendscenter.QRCODE").putExtra("result", player("扫到的").userId));
		await(() -> ShadowDialog.getLatestDialog() instanceof FriendDetailDialog);
		settle();
		// Two scans were started from the card, yet one result must open exactly one detail
		// dialog.
		assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof FriendDetailDialog).count());
	}

	@Test
	public void aCardAndItsShareOpenedFromALaterActivityAreBuiltOnIt() {
		FriendCenter.doAddStranger(activity);
		ShadowDialog.getLatestDialog().findViewById(R.id.fc_share).performClick();
		// The card and its share are first opened on an activity that then finishes; the ones
		// opened later must not reuse them.
		activity.finish();
		Activity later = Robolectric.buildActivity(Activity.class).setup().get();
		FriendCenter.doAddStranger(later);
		Dialog card = ShadowDialog.getLatestDialog();
		assertSame(later, ((ContextWrapper) card.getContext()).getBaseContext());
		card.findViewById(R.id.fc_share).performClick();
		assertSame(later, ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext());
	}
}

package com.ralvavel.personalcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.ListView;

import com.ralvavel.usercenter.UserCenter;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** Binding a phone from the "bind phone first" prompt, changing it, and PersonCenter.bindWbLogin. */
public class BindPhoneTest extends PersonalCenterBase {

	/** Asks a code for the phone, types it in and binds. */
	private void bind(Dialog dialog, String phone) throws InterruptedException {
		// Fills the phone, asks for a code, types the code sent to that phone and binds. The order
		// matters because the code belongs to the number typed first.
		type(dialog, "lgsp_bind_telephone_telephone_text", phone);
		click(dialog, "lgsp_bind_telephone_get_identy_botton");
		type(dialog, "lgsp_bind_telephone_identycode_text", sentCode(phone));
		click(dialog, "lgsp_bind_telephone_bind_botton");
	}

	@Test
	public void promptLeadsToBindingAPhoneNotAnotherAccounts() throws Exception {
		// This account has no phone, while another account already holds 13800000009. Logging in
		// again puts the phoneless profile into userInfo, so security row 1 shows the "bind phone
		// first" prompt.
		account.phone = null;
		users.newAccount().phone = "13800000009";
		relogin();
		Dialog prompt = row(openCenter(), "user_center_gridview", 1);
		click(prompt, "lgsp_Bind_layout");
		Dialog bind = next(prompt);
		type(bind, "lgsp_bind_telephone_telephone_text", "13800000009");
		click(bind, "lgsp_bind_telephone_get_identy_botton");
		// A number taken by another account is refused with this toast. The alert stays up, so the
		// same dialog can bind a free number next.
		awaitToast("您的手机号已经被其他账号绑定了，请您换个号码吧");
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

		bind(bind, "13900000002");
		assertTrue(waitHeard().startsWith("success"));
		assertEquals("13900000002", account.phone);
		assertEquals("13900000002", UserCenter.userInfo.getUserPhone());
	}

	@Test
	public void boundPhoneIsChangedAfterACodeToTheOldOne() throws Exception {
		ListView list = links();
		Dialog links = shown();
		tap(list, 0);
		Dialog first = next(links);
		// Changing the phone starts by showing the current number. A code sent to that old number
		// has to pass before the bind dialog opens.
		assertEquals("13800000001", text(first, "lgsp_alter_telephone_identy_current_telephone"));
		click(first, "lgsp_alter_telephone_identy_get_identy_botton");
		type(first, "lgsp_alter_telephone_identy_get_identycode_text", sentCode("13800000001"));
		click(first, "lgsp_alter_telephone_identy_next_botton");
		Dialog bind = next(first);
		bind(bind, "13900000003");
		waitHeard();
		assertEquals("13900000003", account.phone);
	}

	@Test
	public void publicBindWbLoginReportsBothOutcomes() throws Exception {
		Bundle bundle = new Bundle();
		bundle.putString("BIND_NICKNAME", "Bo");
		bundle.putString("BIND_AVATARURL", "http://wb/1.png");
		bundle.putString("BIND_OPENID", "5001");
		new PersonCenter().bindWbLogin(activity, bundle, callback);
		await(() -> results.size() == 1);
		assertEquals("5001", UserCenter.userInfo.getWbOpenId());
		// Logging the account in again gives it a new token. The second bindWbLogin still uses the
		// old token and fails with 10204.
		users.login(account); // logged in elsewhere: this token no longer holds
		new PersonCenter().bindWbLogin(activity, bundle, callback);
		await(() -> results.size() == 2);
		assertEquals("[success 1, failure 10204]", results.toString());
	}
}

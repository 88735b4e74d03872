package com.ralvavel.personalcenter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvavel.usercenter.UserCenter;
import com.ralvavel.usercenter.UserCenterTestBase;
import com.ralvavel.usercenter.utils.MResource;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.BindPayEndpoints;
import standin.PersonalEndpoints;
import standin.UserEndpoints;

/**
 * A player logged in through the user center's login dialog, as Bubble.changeAccount shows it; the
 * personal center is opened from the Activity the way Bubble.openUserCenter opens it.
 */
public abstract class PersonalCenterBase extends UserCenterTestBase {
	protected PersonalEndpoints personal;
	protected UserEndpoints.Account account;
	/** What a PersonCenter.ResultCallback heard. */
	protected final List<String> results = new ArrayList<String>();
	protected final PersonCenter.ResultCallback callback = new PersonCenter.ResultCallback() {
		@Override
		public void onSuccess(int code, String response, Object data) {
			results.add("success " + code);
		}

		@Override
		public void onFailure(int code, String response, Object data) {
			results.add("failure " + code);
		}
	};

	@Before
	public void logIn() throws Exception {
		// The bind-and-pay endpoints are registered first because the personal endpoints take
		// them.
		personal = PersonalEndpoints.register(server, users, BindPayEndpoints.register(server, users));
		account = account("13800000001", "abc123");
		// The birthday is stored unpadded. Profile tests expect userInfo to hold it as 1990-05-20.
		account.profile.put("birthday", "1990-5-20");
		init();
		// Later tests need UserCenter initialised and this account logged in.
		loginWith(account.phone, account.password);
	}

	/** UserCenter's quick login again, so the account's stand-in profile reaches UserCenter.userInfo. */
	protected void relogin() throws InterruptedException {
		UserCenter.doQiuckLogin(activity, login);
		// This takes the login's report from heard, so the next one heard belongs to the test.
		waitHeard();
	}

	/** Bubble.openUserCenter's call; the dialog shown. */
	protected Dialog openCenter() {
		new PersonCenter().doShowPersonalCenter(activity, login);
		// Showing the center is posted to the main looper, so it runs before the shown dialog is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		return shown();
	}

	/** Taps a grid or list row; the dialog it opens. */
	protected Dialog row(Dialog dialog, String id, int position) throws InterruptedException {
		((AdapterView<?>) view(dialog, id)).performItemClick(null, position, position);
		shadowOf(Looper.getMainLooper()).idle();
		return next(dialog);
	}

	/** 账号关联's list of phone, QQ, WeChat and Weibo rows. */
	protected ListView links() throws InterruptedException {
		// Grid row 2 of the center opens 账号关联.
		return (ListView) view(row(openCenter(), "user_center_gridview", 2), "lgsp_related_account_list");
	}

	/** A linked-accounts row: its account and its button's text. */
	protected String shown(ListView list, int position) {
		// This builds a new view for the row from the adapter, so it shows the data as it is now,
		// even after an unbind or bind.
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(MResource.getIdByName(activity, "id", "lgsp_item_related_account_number_text"))).getText()
				+ " " + ((TextView) row.findViewById(MResource.getIdByName(activity, "id", "lgsp_item_related_account_binding_text"))).getText();
	}

	/** Taps a linked-accounts row's button. */
	protected void tap(ListView list, int position) {
		// The tap goes to the row's button, not the row; the unbind and bind handlers are on the
		// button.
		list.getAdapter().getView(position, null, list)
				.findViewById(MResource.getIdByName(activity, "id", "lgsp_item_related_account_binding_text")).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits for the next dialog after this one. */
	protected Dialog next(Dialog before) throws InterruptedException {
		// This returns only once a different dialog is the latest one shown.
		await(() -> ShadowDialog.getLatestDialog() != before);
		return shown();
	}

	protected View view(Dialog dialog, String id) {
		// Ids are looked up by name through MResource, at run time.
		return dialog.findViewById(MResource.getIdByName(activity, "id", id));
	}

	protected String text(Dialog dialog, String id) {
		return ((TextView) view(dialog, id)).getText().toString();
	}

	protected void awaitToast(String text) throws InterruptedException {
		await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}
}

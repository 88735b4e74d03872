package com.ralvavel.friendscenter;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.priviren.biscuit.R;

import com.ralvavel.friendscenter.activity.FriendsCenterActivity;
import com.ralvavel.usercenter.UserCenter;
import com.ralvavel.usercenter.UserCenterTestBase;
import com.ralvavel.usercenter.utils.ProgressDialogBuilder;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;

import standin.FriendsEndpoints;
import standin.UserEndpoints.Account;

/** The game's start before the friends center: the stand-in server, UserCenter.initialize, a login. */
public abstract class FriendsCenterSetup extends UserCenterTestBase {
	protected FriendsEndpoints friends;
	protected Account me;
	protected ActivityController<FriendsCenterActivity> center;

	@Before
	public void logIn() throws Exception {
		ProgressDialogBuilder.mProgressDialog = null; // a dialog of the previous test's activity
		// The friends endpoints are registered before init and the login, so every request of the
		// test reaches them.
		friends = FriendsEndpoints.register(server, users);
		init();
		me = player("我");
		// The token is derived from the id, e.g. user "5" gets "token5"; tests that expire it
		// restore this value.
		me.token = "token" + me.userId;
		// Invite code "MINE" is the logged-in player's own code; the invitation text and the "add
		// yourself" case depend on it.
		me.profile.put("invitenum", "MINE");
		UserCenter.userInfo.setUserId(me.userId);
		UserCenter.userInfo.setToken(me.token);
		UserCenter.doAutoLogin(activity, login, false, 21);
		// Returns only after the login listener has answered, so each test starts logged in.
		waitHeard();
	}

	/** A new player with this nickname and profile fields (name, value, ...). */
	protected Account player(String nickname, String... fields) {
		Account a = users.newAccount();
		a.profile.put("nickname", nickname);
		// Fields come in name/value pairs; an odd count throws.
		for (int i = 0; i < fields.length; i += 2) {
			a.profile.put(fields[i], fields[i + 1]);
		}
		return a;
	}

	/** The friends center as FriendCenter.doShowFriendsCenter opens it from the game. */
	protected FriendsCenterActivity openFriendsCenter() {
		new FriendCenter(activity).doShowFriendsCenter();
		// doShowFriendsCenter only records the intent, so the activity is built from it here.
		// setup() runs it through create, start and resume.
		Intent started = shadowOf(activity).getNextStartedActivity();
		center = Robolectric.buildActivity(FriendsCenterActivity.class, started).setup();
		return center.get();
	}

	/** Taps the top-right menu, then its item tx_1, tx_2 or tx_3. */
	protected void menu(int item) {
		center.get().findViewById(R.id.lgsp_friendscenter_popup_common).performClick();
		popup().getContentView().findViewById(item).performClick();
	}

	protected static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** The tab list whose rows come from an adapter of this type. */
	protected static ListView listWith(View root, Class<?> adapterType) {
		// Depth-first search that returns the first match, or null if no list has such an adapter.
		if (root instanceof ListView && adapterType.isInstance(wrapped((ListView) root))) {
			return (ListView) root;
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			ListView found = listWith(((ViewGroup) root).getChildAt(i), adapterType);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	protected static Adapter wrapped(ListView list) {
		// Lists with a header or footer wrap their adapter; counts and rows come from the wrapped
		// one, so the extras are never counted.
		return list.getAdapter() instanceof HeaderViewListAdapter
				? ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() : list.getAdapter();
	}

	protected static int rows(ListView list) {
		return wrapped(list).getCount();
	}

	/** The text of the view with this id in the row's view. */
	protected static String text(ListView list, int row, int id) {
		return ((TextView) wrapped(list).getView(row, null, list).findViewById(id)).getText().toString();
	}

	/** The "load more" footer of a tab list. */
	protected static View footer(ListView list) {
		// The outer adapter is used here on purpose: its last position is the footer, not a data
		// row.
		return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
	}

	/** Pulls the list down past the refresh threshold and lets go. */
	protected static void pull(ListView list) {
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		// Moves 400 px down from the press and releases there; a shorter drag may not refresh.
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 400, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 400, 0));
	}

	/** Device contacts (name, phone, ...) as the contacts provider serves them. */
	public static void contacts(final String... namesAndPhones) {
		// Every query returns the same rows whatever its selection. Each row fills only the first
		// two requested columns, and MatrixCursor rejects a row whose length differs from the
		// column count.
		ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new ContentProvider() {
			public boolean onCreate() {
				return true;
			}

			public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
				MatrixCursor cursor = new MatrixCursor(columns);
				for (int i = 0; i < namesAndPhones.length; i += 2) {
					cursor.addRow(new Object[] { namesAndPhones[i], namesAndPhones[i + 1] });
				}
				return cursor;
			}

			public String getType(Uri uri) {
				return null;
			}

			public Uri insert(Uri uri, ContentValues values) {
				return null;
			}

			public int delete(Uri uri, String selection, String[] args) {
				return 0;
			}

			public int update(Uri uri, ContentValues values, String selection, String[] args) {
				return 0;
			}
		});
	}
}

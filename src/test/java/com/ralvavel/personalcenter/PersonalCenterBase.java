package com.ralvavel.personalcenter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ralvavel.usercenter.UserCenter;
import com.ralvavel.usercenter.entity.UserInfo;
import com.ralvavel.usercenter.interfaces.InitListener;
import com.ralvavel.usercenter.interfaces.LoginListener;
import com.ralvavel.usercenter.service.InitFlow;
import com.ralvavel.usercenter.utils.MResource;
import com.ralvavel.usercenter.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.PersonalEndpoints;
import standin.StandInServer;
import standin.UserEndpoints;

/**
 * A player logged in through UserCenter's quick login with a saved session, as Bubble does, with
 * the personal center opened from an Activity the way Bubble.openUserCenter opens it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PersonalCenterBase {
	protected StandInServer server;
	protected UserEndpoints users;
	protected PersonalEndpoints personal;
	protected UserEndpoints.Account account;
	protected Activity activity;
	/** What the game's LoginListener heard. */
	protected final List<String> heard = new ArrayList<String>();
	protected final LoginListener game = new LoginListener() {
		@Override
		public void onSuccess(UserInfo user) {
			heard.add("success");
		}

		@Override
		public void onFailure(int state) {
			heard.add("failure " + state);
		}

		@Override
		public void onCloseState() {
			heard.add("close");
		}
	};

	@Before
	public void logIn() throws Exception {
		server = StandInServer.start();
		users = UserEndpoints.register(server);
		personal = PersonalEndpoints.register(server, users);
		InitFlow.serverUrl = server.url();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		account = users.newAccount();
		account.phone = "13800000001";
		account.password = "abc123";
		account.profile.put("birthday", "1990-5-20");
		users.login(account);
		UserInfo saved = new UserInfo();
		saved.setUserId(account.userId);
		saved.setToken(account.token);
		saved.setLoginType(1);
		SharedPreferencesUtil.saveObject(activity, "UserInfo", saved);
		SharedPreferencesUtil.putValue(activity, "isLogin", true);
		UserCenter.initialize(activity, null, new InitListener() {
			@Override
			public void OnInitFinished(int initResult, String chan) {
			}

			@Override
			public void OnInitUpdateApkData(String[] apkData) {
			}
		});
		relogin();
	}

	/** UserCenter's quick login again, so the account's stand-in profile reaches UserCenter.userInfo. */
	protected void relogin() throws InterruptedException {
		UserCenter.doQiuckLogin(activity, game);
		await(() -> heard.contains("success"));
		heard.clear();
	}

	@After
	public void stop() {
		server.stop();
		InitFlow.serverUrl = null;
	}

	/** Bubble.openUserCenter's call; the dialog shown. */
	protected Dialog openCenter() {
		new PersonCenter().doShowPersonalCenter(activity, game);
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowDialog.getLatestDialog();
	}

	/** Taps a grid or list row. */
	protected Dialog row(Dialog dialog, String id, int position) throws InterruptedException {
		((AdapterView<?>) view(dialog, id)).performItemClick(null, position, position);
		shadowOf(Looper.getMainLooper()).idle();
		return next(dialog);
	}

	/** Runs the main looper until the condition holds (replies come back on other threads). */
	protected void await(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; !condition.getAsBoolean(); i++) {
			if (i == 1000) {
				throw new AssertionError("timed out; toast: " + ShadowToast.getTextOfLatestToast());
			}
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Waits for the next dialog after this one. */
	protected Dialog next(Dialog before) throws InterruptedException {
		await(() -> ShadowDialog.getLatestDialog() != before);
		return ShadowDialog.getLatestDialog();
	}

	protected View view(Dialog dialog, String id) {
		return dialog.findViewById(MResource.getIdByName(activity, "id", id));
	}

	protected String text(Dialog dialog, String id) {
		return ((TextView) view(dialog, id)).getText().toString();
	}

	protected void click(Dialog dialog, String id) {
		view(dialog, id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected void awaitToast(String text) throws InterruptedException {
		await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}
}

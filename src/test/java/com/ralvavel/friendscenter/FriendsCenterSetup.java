package com.ralvavel.friendscenter;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.ralvavel.friendscenter.activity.FriendsCenterActivity;
import com.ralvavel.usercenter.UserCenter;
import com.ralvavel.usercenter.entity.UserInfo;
import com.ralvavel.usercenter.interfaces.InitListener;
import com.ralvavel.usercenter.interfaces.LoginListener;
import com.ralvavel.usercenter.service.InitFlow;
import com.ralvavel.usercenter.utils.ProgressDialogBuilder;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import standin.FriendsEndpoints;
import standin.StandInServer;
import standin.UserEndpoints;
import standin.UserEndpoints.Account;

/** The game's start before the friends center: the stand-in server, UserCenter.initialize, a login. */
public abstract class FriendsCenterSetup {
	protected StandInServer server;
	protected UserEndpoints users;
	protected FriendsEndpoints friends;
	protected Activity game;
	protected Account me;

	@Before
	public void logIn() throws Exception {
		ProgressDialogBuilder.mProgressDialog = null; // a dialog of the previous test's activity
		server = StandInServer.start();
		users = UserEndpoints.register(server);
		friends = FriendsEndpoints.register(server, users);
		InitFlow.serverUrl = server.url();
		game = Robolectric.buildActivity(Activity.class).setup().get();
		UserCenter.initialize(game, null, new InitListener() {
			public void OnInitFinished(int initResult, String chan) {
			}

			public void OnInitUpdateApkData(String[] apkData) {
			}
		});
		me = player("我");
		me.token = "token" + me.userId;
		me.profile.put("invitenum", "MINE");
		UserCenter.userInfo.setUserId(me.userId);
		UserCenter.userInfo.setToken(me.token);
		final boolean[] in = new boolean[1];
		UserCenter.doAutoLogin(game, new LoginListener() {
			public void onSuccess(UserInfo user) {
				in[0] = true;
			}

			public void onFailure(int state) {
			}

			public void onCloseState() {
			}
		}, false, 21);
		waitFor(() -> in[0]);
	}

	@After
	public void stop() {
		server.stop();
		InitFlow.serverUrl = null;
	}

	/** A new player with this nickname and profile fields (name, value, ...). */
	protected Account player(String nickname, String... fields) {
		Account a = users.newAccount();
		a.profile.put("nickname", nickname);
		for (int i = 0; i < fields.length; i += 2) {
			a.profile.put(fields[i], fields[i + 1]);
		}
		return a;
	}

	/** Runs the main looper until the condition holds (replies arrive on it). */
	protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(condition.getAsBoolean());
	}

	/** The text of the last toast, once the toasts posted to the main looper are shown. */
	protected static String toast() {
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowToast.getTextOfLatestToast();
	}

	/** The friends center as FriendCenter.doShowFriendsCenter opens it from the game. */
	protected FriendsCenterActivity openFriendsCenter() {
		new FriendCenter(game).doShowFriendsCenter();
		Intent started = shadowOf(game).getNextStartedActivity();
		return Robolectric.buildActivity(FriendsCenterActivity.class, started).setup().get();
	}
}

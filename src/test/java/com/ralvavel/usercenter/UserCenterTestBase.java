package com.ralvavel.usercenter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import cm.pass.sdk.auth.AuthnHelper;

import com.ralvavel.usercenter.entity.UserInfo;
import com.ralvavel.usercenter.interfaces.InitListener;
import com.ralvavel.usercenter.interfaces.LoginListener;
import com.ralvavel.usercenter.service.InitFlow;
import com.ralvavel.usercenter.utils.CommonUtils;
import com.ralvavel.usercenter.utils.MResource;
import com.ralvavel.usercenter.utils.SharedPreferencesUtil;
import com.sytavik.velnevia.VelneVia;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.StandInServer;
import standin.UserEndpoints;

/** The game's side of the user center: the stand-in server, an Activity, what the listeners heard. */
@RunWith(RobolectricTestRunner.class)
public abstract class UserCenterTestBase {
	protected StandInServer server;
	protected UserEndpoints users;
	protected Activity activity;
	/**
	 * What the listeners heard, in order; waitHeard empties it.
	 */
	protected final List<String> heard = new ArrayList<String>();

	protected final LoginListener login = new LoginListener() {
		@Override
		public void onSuccess(UserInfo user) {
			// A success carries a state: 1 for a login, and other values, such as 10112, for a
			// refused one.
			heard.add("success " + user.getState() + " " + user.getUserId());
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

	protected final InitListener initListener = new InitListener() {
		@Override
		public void OnInitFinished(int initResult, String chan) {
			heard.add("init " + initResult + " " + chan);
		}

		@Override
		public void OnInitUpdateApkData(String[] apkData) {
			heard.add("update " + Arrays.toString(apkData));
		}
	};

	@Before
	public void startServer() throws Exception {
		// Each test gets a fresh server and account store.
		server = StandInServer.start();
		users = UserEndpoints.register(server);
		// Every user center request goes to the local server.
		InitFlow.serverUrl = server.url();
		// This static flag outlives a test, so it is cleared before each one.
		UserCenter.mFinished = false;
		// Static sign-in and carrier data would also carry over from the test before, so they are
		// reset.
		AuthnHelper.signIn(null, null, null);
		VelneVia.getInstance().setTyrzData("", "", "");
		TerminalInfo.longitude = ""; // no GPS fix yet
		TerminalInfo.latitude = "";
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// the (instrumented) clock starts alike in every test while the last tap's time stays from
		// the test before: forget it, and a second on, taps are no double tap
		ReflectionHelpers.setStaticField(CommonUtils.class, "lastClickTime", 0L);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	@After
	public void stopServer() {
		server.stop();
		InitFlow.serverUrl = null;
	}

	/** As Bubble.initUserCenter does. */
	protected void init() {
		UserCenter.initialize(activity, "1", initListener);
		// Only what init reports before it returns is dropped; a later reply, such as the update,
		// is still heard.
		heard.clear();
	}

	/** Runs the main looper until the condition holds (replies come back on other threads). */
	public static void await(BooleanSupplier condition) throws InterruptedException {
		// Polls every 10 ms, up to 1000 times (about 10 s), then fails with the latest toast to
		// show where the flow stopped.
		for (int i = 0; !condition.getAsBoolean(); i++) {
			if (i == 1000) {
				throw new AssertionError("timed out; toast: " + ShadowToast.getTextOfLatestToast());
			}
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Runs the main looper until the listeners heard something; what they heard. */
	protected String waitHeard() throws InterruptedException {
		await(() -> !heard.isEmpty());
		// Several things heard together come back joined by ", ".
		String all = String.join(", ", heard);
		heard.clear();
		return all;
	}

	/** Runs the main looper until the stand-in server has answered everything asked (at most 5 s). */
	protected void settle() throws InterruptedException {
		// Stops once a 100 ms pass brings no new request, or after 50 passes (5 s).
		for (int i = 0, seen = -1; i < 50 && seen != server.requests.size(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			seen = server.requests.size();
			Thread.sleep(100);
		}
		// One more pass runs what the last reply posted.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits for the SMS code sent to this phone and the reply to its request; the code. */
	protected String sentCode(String phone) throws InterruptedException {
		await(() -> users.sentCodes.containsKey(phone));
		// The code arrives before the reply to its request; settle lets that reply land too.
		settle();
		return users.sentCodes.get(phone);
	}

	protected Dialog shown() {
		return ShadowDialog.getLatestDialog();
	}

	protected String toast() {
		// A posted toast shows only once the looper runs.
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowToast.getTextOfLatestToast();
	}

	protected void type(Dialog dialog, String id, String text) {
		((TextView) dialog.findViewById(MResource.getIdByName(activity, "id", id))).setText(text);
	}

	protected void click(Dialog dialog, String id) {
		dialog.findViewById(MResource.getIdByName(activity, "id", id)).performClick();
		// A click may post work to the main looper; running it makes the effect visible at once.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Logs in through the login dialog as the player types it; what the listener heard. */
	protected String loginWith(String phone, String password) throws InterruptedException {
		UserCenter.doChangeLogin(activity, true, login);
		submitLogin(shown(), phone, password);
		return waitHeard();
	}

	/** Types the phone and password into the login dialog and taps its login button. */
	protected void submitLogin(Dialog dialog, String phone, String password) {
		type(dialog, "lgsp_user_login_login_phone_editview", phone);
		type(dialog, "lgsp_user_login_login_pwd_editview", password);
		click(dialog, "lgsp_user_login_login_button");
	}

	/** Keeps the account's session as a login of an earlier start of the game does. */
	protected void saveSession(UserEndpoints.Account a) {
		UserInfo saved = new UserInfo();
		saved.setUserId(a.userId);
		saved.setToken(a.token);
		// Stored under the key a login uses, together with the isLogin flag.
		SharedPreferencesUtil.saveObject(activity, "UserInfo", saved);
		SharedPreferencesUtil.putValue(activity, "isLogin", true);
	}

	/** A registered account with this phone and password. */
	protected UserEndpoints.Account account(String phone, String password) {
		UserEndpoints.Account a = users.newAccount();
		a.phone = phone;
		a.password = password;
		return a;
	}
}

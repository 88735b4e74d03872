package com.priviren.biscuit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.res.AssetManager;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;
import cm.pass.sdk.auth.AuthnHelper;
import cn.cmgame.billing.api.GameInterface;
import com.priviren.NativeInterface;
import com.ralvavel.friendscenter.activity.FriendsCenterActivity;
import com.ralvavel.friendscenter.FriendsCenterSetup;
import com.ralvavel.usercenter.TerminalInfo;
import com.ralvavel.usercenter.UserCenter;
import com.ralvavel.usercenter.UserCenterTestBase;
import com.ralvavel.usercenter.telephoneinfo.PhoneInfo;
import com.ralvavel.usercenter.utils.CommonUtils;
import com.ralvavel.usercenter.utils.MResource;
import com.ralvavel.usercenter.utils.SharedPreferencesUtil;
import com.sytavik.velnevia.VelneVia;
import com.tendcloud.tenddata.TalkingDataGA;
import java.time.Duration;
import java.util.concurrent.Callable;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import standin.BindPayEndpoints;
import standin.FriendsEndpoints;
import standin.PayEndpoints;
import standin.PersonalEndpoints;
import standin.ShadowNativeInterface;
import standin.UserEndpoints;

/** The native calls that go through the user center, against the stand-in server. */
@Config(shadows = ShadowNativeInterface.class)
public class BubbleUserCenterTest extends UserCenterTestBase {
	private Bubble bubble;

	@Before
	public void setUp() throws Exception {
		PayEndpoints.register(server);
		FriendsEndpoints.register(server, users);
		PersonalEndpoints.register(server, users, BindPayEndpoints.register(server, users));
		// Pay requests go to this test's server. tearDown sets the URL back to null.
		VelneVia.payServerUrl = server.url();
		ShadowNativeInterface.calls.clear();
		TalkingDataGA.events.clear();
		bubble = BubbleStart.launch();
	}

	@After
	public void tearDown() {
		// the double-tap guard's last tap is static, while each test's clock starts over
		ReflectionHelpers.setStaticField(CommonUtils.class, "lastClickTime", 0L);
		VelneVia.payServerUrl = null;
		// Billing result 3 and a signed-out AuthnHelper are static. They are reset so every test
		// starts with an unpaid charge and no carrier number.
		GameInterface.setBillingResult(3);
		AuthnHelper.signIn(null, null, null);
	}

	/** Runs the main looper, its clock going with real time, until the condition holds. */
	private static void until(Callable<Boolean> done) throws Exception {
		// This waits up to 250 rounds of 20 ms, about 5 s of looper and real time. If the
		// condition still fails, the final assert fails.
		for (int i = 0; i < 250 && !done.call(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(20);
		}
		assertTrue(done.call());
	}

	/** A moment later, as a player taps again (the pay button ignores taps within 800 ms). */
	private static void later() {
		// One second of looper time is past the 800 ms tap guard.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	private void calledBack(String call) throws Exception {
		until(() -> ShadowNativeInterface.calls.contains(call));
	}

	private void initialized() throws Exception {
		bubble.initUserCenter();
		// Init has finished once native has been called back with "sdkinitok|1001".
		calledBack("sdkinitok|1001");
	}

	private void guestLogin() throws Exception {
		initialized();
		bubble.doGuestLogin();
		until(() -> bubble.isLogined);
	}

	@Test
	public void initReadsTheSettingsAndTellsNativeTheChannel() throws Exception {
		TerminalInfo.longitude = "116.4"; // GpsManager's fix, before init
		TerminalInfo.latitude = "39.9";
		initialized();
		// Init keeps the coordinates already found, and TerminalInfo.imei ends up equal to
		// PhoneInfo.IMEI.
		assertEquals("116.4 39.9", TerminalInfo.longitude + " " + TerminalInfo.latitude);
		assertEquals(TerminalInfo.imei, PhoneInfo.IMEI);
	}

	/** Bubble on a device where its settings file cannot be read. */
	public static class UnreadableSettings extends Bubble {
		@Override
		public AssetManager getAssets() {
			throw new IllegalStateException("assets unreadable");
		}
	}

	@Test
	public void initFailureReachesTalkingData() throws Exception {
		// With unreadable assets, init reports the event sdk_4 with error=4.
		Robolectric.buildActivity(UnreadableSettings.class).setup().get().initUserCenter();
		until(() -> TalkingDataGA.events.contains("sdk_4={error=4}"));
	}

	/** showSdkLogin's quick login on a phone whose carrier gives its number. */
	private void carrierLogin() throws Exception {
		// This sets what AuthnHelper hands back for the quick login. tearDown signs it out with
		// nulls.
		AuthnHelper.signIn("13900000002", "广东", "正常");
		initialized();
		bubble.showSdkLogin();
		until(() -> bubble.isLogined);
	}

	@Test
	public void quickLoginRegistersTheCarrierNumberAndTellsNativeOnce() throws Exception {
		carrierLogin();
		UserEndpoints.Account a = users.byPhone("13900000002");
		assertEquals("[sdkinitok|1001, loginResponse|" + a.userId + ";" + a.token + ";;;]",
				ShadowNativeInterface.calls.toString());
		// A second showSdkLogin while logged in sends nothing more to native, so there are still
		// two calls.
		bubble.showSdkLogin();
		BubbleStart.settle();
		assertEquals(2, ShadowNativeInterface.calls.size());
	}

	/** Logs in through the login dialog shown, and waits until it has closed. */
	private void loginThroughTheDialog(String phone, String password) throws Exception {
		shadowOf(Looper.getMainLooper()).idle();
		Dialog dialog = shown();
		submitLogin(dialog, phone, password);
		until(() -> !dialog.isShowing());
	}

	@Test
	public void changeAccountAfterLogOutTellsTheGameTheAccountAndTheUserIsOld() throws Exception {
		account("13800000001", "abc123");
		UserEndpoints.Account b = account("13800000002", "abc456");
		initialized();
		bubble.logOut();
		loginThroughTheDialog("13800000001", "abc123");
		// Without this, the login tap in the next dialog could fall within 800 ms and be ignored.
		later();
		bubble.changeAccount();
		loginThroughTheDialog("13800000002", "abc456");
		until(() -> bubble.isLogined);
		// Only the second account's login reaches native, because the login after logOut sends no
		// loginResponse.
		assertEquals("[sdkinitok|1001, loginResponse|" + b.userId + ";" + b.token + ";;;]",
				ShadowNativeInterface.calls.toString());
		assertEquals("old", bubble.isOldUser());
	}

	@Test
	public void logOutShowsTheLoginDialogAgain() throws Exception {
		guestLogin();
		bubble.logOut();
		assertFalse(bubble.isLogined);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shown().isShowing());
		assertTrue(shown().findViewById(MResource.getIdByName(bubble, "id", "lgsp_user_login_login_button")) != null);
	}

	@Test
	public void agreementShowsItsDialog() throws Exception {
		initialized();
		later();
		bubble.showUserAgreeMent();
		shadowOf(Looper.getMainLooper()).idle();
		WebView page = (WebView) shown().findViewById(MResource.getIdByName(bubble, "id", "uc_agreement_webview"));
		assertEquals("http://127.0.0.1:8080/agreement.html", shadowOf(page).getLastLoadedUrl());
		click(shown(), "uc_tip_close");
		assertFalse(shown().isShowing());
	}

	@Test
	public void guestLoginTellsNativeTheAccount() throws Exception {
		initialized();
		bubble.doGuestLogin();
		// The server gives the guest id 100000 and a token, and the callback carries both.
		until(() -> users.account("100000") != null && users.account("100000").token != null);
		calledBack("OnGuestResonse|100000;" + users.account("100000").token + ";;;");
		assertTrue(bubble.isLogined);
	}

	@Test
	public void uploadContactsTellsNative() throws Exception {
		FriendsCenterSetup.contacts("甲", "13800000001");
		guestLogin();
		bubble.uploadContacts();
		calledBack("uploadContactsOk|");
		// The uploaded body carries the contact's number as contactPhone.
		assertTrue(server.requests.toString().contains("\"contactPhone\":\"13800000001\""));
	}

	@Test
	public void openFriendCenterStartsItsScreen() {
		bubble.openFriendCenter();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(FriendsCenterActivity.class.getName(),
				shadowOf(bubble).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void openUserCenterNeedsALoginThenShowsThePlayer() throws Exception {
		bubble.openUserCenter();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("还没有登录，请登录", ShadowToast.getTextOfLatestToast());

		carrierLogin();
		bubble.openUserCenter();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("13900000002", ((TextView) shown().findViewById(
				MResource.getIdByName(bubble, "id", "lgsp_user_center_account_text"))).getText().toString());
		click(shown(), "lgsp_user_center_back_button");
		assertFalse(shown().isShowing());
	}

	@Test
	public void beforeAnyLoginChargeAsksForOneAndTheUserIsNew() {
		// UserCenter as a new start of the game has it: its fields unset, then its own initializer
		ReflectionHelpers.setStaticField(UserCenter.class, "userInfo", null);
		ReflectionHelpers.callStaticMethod(UserCenter.class, "__staticInitializer__");
		later();
		bubble.charge("1", "S1");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("未登录,请登录", ShadowToast.getTextOfLatestToast());
		// With no login, isOldUser reports "new".
		assertEquals("new", bubble.isOldUser());
	}

	@Test
	public void chargeFailsUnpaidAndSucceedsWhenTheCarrierBills() throws Exception {
		guestLogin();
		later();
		// Billing result 3, set by tearDown, makes this charge fail. Result 1 below makes the next
		// one succeed.
		bubble.charge("1", "S1");
		calledBack("sdkChargefail|S1");

		GameInterface.setBillingResult(1);
		later();
		bubble.charge("2", "S2");
		calledBack("sdkChargeOk|S2;2;7");
	}

	@Test
	public void quitGoesThroughThePayPluginsExitAndLogsThePlayMinutes() throws Exception {
		initialized();
		// the start time init stored, on the main code's clock, two and a half minutes ago
		SharedPreferencesUtil.putValue(bubble, "SP_START_TIME", SharedPreferencesUtil.getValue(bubble, "SP_START_TIME", 0L) - 150000);
		NativeInterface.callJava("ShowQuitDialog", "");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("确认退出游戏？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		// 150000 ms is two and a half minutes, which is logged as behavId 27 with 2 whole minutes.
		until(() -> users.behaviours.stream()
				.anyMatch(b -> "27 2".equals(b.optString("behavId") + " " + b.optString("eventResCode"))));
		// Once the minutes are logged, the stored start time is reset to 0.
		assertEquals(0L, SharedPreferencesUtil.getValue(bubble, "SP_START_TIME", -1L));
	}
}

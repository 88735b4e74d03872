package com.priviren.biscuit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import cn.cmgame.billing.api.GameInterface;
import com.priviren.NativeInterface;
import com.ralvavel.usercenter.UserCenter;
import com.ralvavel.usercenter.service.InitFlow;
import com.sytavik.velnevia.VelneVia;
import com.tendcloud.tenddata.TalkingDataGA;
import java.time.Duration;
import java.util.concurrent.Callable;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import standin.PayEndpoints;
import standin.ShadowNativeInterface;
import standin.StandInServer;
import standin.UserEndpoints;

/** The native calls that go through the user center, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowNativeInterface.class)
public class BubbleUserCenterTest {
	private StandInServer server;
	private UserEndpoints users;
	private Bubble bubble;

	@Before
	public void setUp() throws Exception {
		server = StandInServer.start();
		users = UserEndpoints.register(server);
		PayEndpoints.register(server);
		InitFlow.serverUrl = server.url();
		VelneVia.payServerUrl = server.url();
		ShadowNativeInterface.calls.clear();
		TalkingDataGA.events.clear();
		bubble = BubbleStart.launch();
	}

	@After
	public void tearDown() {
		server.stop();
		InitFlow.serverUrl = null;
		VelneVia.payServerUrl = null;
		GameInterface.setBillingResult(3);
	}

	/** Runs the main looper, its clock going with real time, until the condition holds. */
	private static void until(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 250 && !done.call(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(20);
		}
		assertTrue(done.call());
	}

	/** A moment later, as a player taps again (the pay button ignores taps within 800 ms). */
	private static void later() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	private void calledBack(String call) throws Exception {
		until(() -> ShadowNativeInterface.calls.contains(call));
	}

	private void init() throws Exception {
		bubble.initUserCenter();
		calledBack("sdkinitok|1001");
	}

	@Test
	public void initTellsNativeTheChannel() throws Exception {
		init();
		assertEquals("new", bubble.isOldUser());
	}

	@Test
	public void loginBeforeInitReachesTalkingData() throws Exception {
		UserCenter.mFinished = false;
		bubble.showSdkLogin();
		until(() -> TalkingDataGA.events.contains("sdk_4={error=4}"));
	}

	@Test
	public void guestLoginTellsNativeTheAccount() throws Exception {
		init();
		bubble.doGuestLogin();
		until(() -> users.account("100000") != null && users.account("100000").token != null);
		calledBack("OnGuestResonse|100000;" + users.account("100000").token + ";;;");
		assertTrue(bubble.isLogined);
	}

	@Test
	public void chargeFailsUnpaidAndSucceedsWhenTheCarrierBills() throws Exception {
		init();
		bubble.doGuestLogin();
		until(() -> bubble.isLogined);
		later();
		bubble.charge("1", "S1");
		calledBack("sdkChargefail|S1");

		GameInterface.setBillingResult(1);
		later();
		bubble.charge("2", "S2");
		calledBack("sdkChargeOk|S2;2;7");
	}

	@Test
	public void quitGoesThroughThePayPluginsExit() throws Exception {
		init();
		NativeInterface.callJava("ShowQuitDialog", "");
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}
}

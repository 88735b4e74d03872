package com.priviren.biscuit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import com.priviren.NativeInterface;
import com.ralvavel.usercenter.TerminalInfo;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import standin.ShadowNativeInterface;

/**
 * Commands reach BSHandle through NativeInterface.callJava as the native side sends them.
 * ShadowNativeInterface.calls records each call back to native as "name|param".
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowNativeInterface.class)
public class BSHandleTest {
	private Bubble bubble;

	@Before
	public void setUp() {
		ShadowNativeInterface.calls.clear();
		bubble = BubbleStart.launch();
	}

	/** As the native side sends a command to BSHandle. */
	private void command(String method, String param) {
		NativeInterface.callJava(method, param);
		// Idling the main looper runs the work the command posted before anything is checked.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void click(int button) {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void quitDialogEndsTheGameOnConfirm() {
		// isMigu is static and the other tests expect it true. It is restored in finally, so a
		// failed click cannot leave it off.
		Bubble.isMigu = false;
		try {
			command("ShowQuitDialog", "");
			click(DialogInterface.BUTTON_POSITIVE);
		} finally {
			Bubble.isMigu = true;
		}
		assertTrue(Cocos2dxHelper.ended);
		// Confirming sends exactly one call back to native: QuitGame with an empty param.
		assertEquals("[QuitGame|]", ShadowNativeInterface.calls.toString());
	}

	@Test
	public void webBrowserOpensTheUrl() {
		command("WebBrowser", "http://127.0.0.1/news");
		Intent view = shadowOf(bubble.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW + " http://127.0.0.1/news", view.getAction() + " " + view.getDataString());
	}

	@Test
	public void makeShortcutAsksTheLauncher() {
		command("makeShortcut", "");
		Intent add = shadowOf(bubble.getApplication()).getBroadcastIntents().get(0);
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", add.getAction());
		assertEquals("Bubble", add.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		assertEquals("com.priviren.biscuit:drawable/icon",
				((Intent.ShortcutIconResource) add.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE)).resourceName);
	}

	@Test
	public void wakeupLockHoldsTheScreenUntilReleased() {
		// The lock is released first, so the check starts from an unheld lock.
		command("ReleaseWakeup", "");
		command("WakeupLock", "");
		assertTrue(bubble.wakeLock.isHeld());
		command("ReleaseWakeup", "");
		assertFalse(bubble.wakeLock.isHeld());
	}

	@Test
	public void gpsCommandsTrackTheLocationAndOfferTheSettings() {
		command("startUpdateLocation", "");
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLongitude(116.4);
		fix.setLatitude(39.9);
		// The fix is fed through the LocationManager shadow, and the listener copies it into
		// TerminalInfo's static longitude and latitude.
		shadowOf((LocationManager) bubble.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("116.4 39.9", TerminalInfo.longitude + " " + TerminalInfo.latitude);

		command("OpenGpsSetting", "");
		// The positive button of the GPS dialog opens the location source settings.
		click(DialogInterface.BUTTON_POSITIVE);
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS,
				shadowOf(bubble.getApplication()).getNextStartedActivity().getAction());
	}
}

package com.cmcc.sso.sdk.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ServiceInfo;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;
import standin.UserEndpoints;

@RunWith(RobolectricTestRunner.class)
public class SsoUtilTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Registers an SSO service in pkg with an intent filter for the SSO action. The version goes
	 * in its "service_version" meta-data, and a null version leaves the service with no meta-data.
	 */
	private void install(String pkg, String version) throws Exception {
		ComponentName name = new ComponentName(pkg, ServiceUtils.NAME_SSOSERVICE);
		ServiceInfo service = shadowOf(app.getPackageManager()).addServiceIfNotPresent(name);
		if (version != null) {
			service.metaData = new Bundle();
			service.metaData.putString("service_version", version);
		}
		shadowOf(app.getPackageManager()).addIntentFilterForService(name, new IntentFilter(ServiceUtils.SSOSERVICE_ACTION));
	}

	@Test
	public void startsTheNewestInstalledSsoService() throws Exception {
		install("com.old.game", "1.2.0-jar.arm");
		install("com.new.game", "2.0.1-jar.arm");
		install("com.mid.game", "1.9.9-jar.arm");

		// startService returns the chosen package and writes it to lastpackagenameforsso.txt,
		// which the last assertion reads back.
		assertEquals("com.new.game", new ServiceUtils(app).startService());
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(new ComponentName("com.new.game", ServiceUtils.NAME_SSOSERVICE), started.getComponent());
		assertEquals("com.new.game", new String(FileUtil.readFile("lastpackagenameforsso.txt", app)));
	}

	@Test
	public void versionsCompareByEachPartAndAServiceWithoutAVersionIsPassedOver() throws Exception {
		install("com.bare.game", null);
		// Parts are compared one by one, so 2.1.0 beats 2.0.10 at the second part (1 > 0). The
		// third part, 10, is never reached.
		install("com.old.game", "2.0.10-jar.arm");
		install("com.new.game", "2.1.0-jar.arm");

		assertEquals("com.new.game", new ServiceUtils(app).startService());
	}

	@Test
	public void latestApkUriComesFromTheServer() throws Exception {
		StandInServer server = StandInServer.start();
		try {
			UserEndpoints.register(server).apkUrl = "http://127.0.0.1/sso-2.0.1.apk";
			// APK_REQUEST_IP is static and is not reset, so later tests see this address.
			HttpUtil.APK_REQUEST_IP = server.url() + "/client/queryVersion";
			assertEquals("http://127.0.0.1/sso-2.0.1.apk", HttpUtil.getLatestAPKUri());
		} finally {
			server.stop();
		}
	}
}

package com.ralvavel.netframework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.os.Looper;

import com.ralvavel.netframework.callback.JsonCallback;
import com.ralvavel.usercenter.UserCenterTestBase;
import com.ralvavel.usercenter.jsonresolver.UserCenterParams;

import java.net.ServerSocket;
import java.util.HashMap;

import okhttp3.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;
import standin.UserEndpoints;

@RunWith(RobolectricTestRunner.class)
public class OkHttpUtilsTest {
	private StandInServer server;

	@Before
	public void start() throws Exception {
		server = StandInServer.start();
		OkHttpUtils.init(RuntimeEnvironment.getApplication());
	}

	@After
	public void stop() {
		server.stop();
	}

	/** Posts like the centers do; returns {"success"|"error", result or response, exception, on main thread}. */
	private Object[] post(String url) throws Exception {
		// Slots: outcome, result or response, exception, and whether the callback ran on the main
		// thread.
		final Object[] got = new Object[4];
		OkHttpUtils.post(url).postJson(UserCenterParams.Params(new HashMap<String, Object>())).execute(new JsonCallback<String>(String.class) {
			@Override
			public void onSuccessResponse(String s) {
				got[0] = "success";
				got[1] = s;
				got[3] = Looper.myLooper() == Looper.getMainLooper();
			}

			@Override
			public void onErrorResponse(Response r, Exception e) {
				got[0] = "error";
				got[1] = r;
				got[2] = e;
				got[3] = Looper.myLooper() == Looper.getMainLooper();
			}
		});
		UserCenterTestBase.await(() -> got[0] != null);
		// Both callbacks must run on the main thread.
		assertEquals(Boolean.TRUE, got[3]);
		return got;
	}

	@Test
	public void otherCodeOrStatus2GivesNull() throws Exception {
		// A code the callback does not accept, or a reply built with 2, still arrives at
		// onSuccessResponse, only with a null result.
		server.on("/busy", body -> "{\"code\":\"99998\",\"info\":{\"status\":\"1\"}}");
		server.on("/broken", body -> UserEndpoints.reply(2));
		Object[] busy = post(server.url() + "/busy");
		assertEquals("success", busy[0]);
		assertNull(busy[1]);
		Object[] broken = post(server.url() + "/broken");
		assertEquals("success", broken[0]);
		assertNull(broken[1]);
	}

	@Test
	public void refusedConnectionOrNon2xxReachesOnErrorResponse() throws Exception {
		int port;
		// Binding port 0 picks a free port; closing it leaves nothing listening, so the connection
		// is refused.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		Object[] refused = post("http://127.0.0.1:" + port + "/login/guest");
		assertEquals("error", refused[0]);
		assertNotNull(refused[2]);

		Object[] missing = post(server.url() + "/no/such/path");
		assertEquals("error", missing[0]);
		// A non-2xx status reaches onErrorResponse with the response itself, here a 404.
		assertEquals(404, ((Response) missing[1]).code());
	}
}

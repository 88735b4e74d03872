package com.ralvavel.usercenter.thridplugin;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import com.priviren.biscuit.wxapi.WXEntryActivity;
import com.ralvavel.usercenter.UserCenterTestBase;
import com.ralvavel.usercenter.thridplugin.wbplugin.listener.StateListener;
import com.ralvavel.usercenter.thridplugin.wxplugin.WXUtil;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import standin.StandInServer;
import standin.WeChatEndpoints;

@RunWith(RobolectricTestRunner.class)
public class WXUtilTest {
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	private final List<String> heard = new ArrayList<String>();
	private StandInServer server;

	/** Hears the reply or why there is none. */
	private final StateListener<String> listener = new StateListener<String>() {
		@Override
		public void onComplete(String response) {
			heard.add(response);
		}

		@Override
		public void onError(String error) {
			heard.add("error " + error);
		}

		@Override
		public void onCancel() {
			heard.add("cancel");
		}
	};

	@After
	public void stop() {
		if (server != null) {
			server.stop();
		}
	}

	@Test
	public void aCodeWeChatDoesNotKnowEndsInItsError() throws Exception {
		server = StandInServer.start();
		WeChatEndpoints.register(server);
		// WeChat API calls go to the local server.
		WXUtil.API_HOST = server.url();
		WXUtil.getInstance(activity).setStateListener(listener);
		WXUtil.getInstance(activity).login(activity, 2);
		// Drop whatever login itself reported, so only the code's outcome is heard.
		heard.clear();
		// C1 is not registered with the server here, so the code exchange fails.
		Robolectric.buildActivity(WXEntryActivity.class, new Intent().putExtra("errCode", 0).putExtra("code", "C1")).create();
		UserCenterTestBase.await(() -> !heard.isEmpty());
		// The server's error reaches onError, and nothing else is heard.
		assertEquals("[error invalid code]", heard.toString());
	}
}

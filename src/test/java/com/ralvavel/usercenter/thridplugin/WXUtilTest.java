package com.ralvavel.usercenter.thridplugin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import com.priviren.biscuit.wxapi.WXEntryActivity;
import com.ralvavel.usercenter.thridplugin.wbplugin.listener.StateListener;
import com.ralvavel.usercenter.thridplugin.wxplugin.WXUtil;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;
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

	/** Reads the reply as LoginDialog and RelatedAccountItemAdapter do. */
	private final StateListener<String> listener = new StateListener<String>() {
		@Override
		public void onComplete(String response) {
			try {
				JSONObject user = new JSONObject(response);
				heard.add(user.getString("openid") + " " + user.getString("nickname") + " " + user.getString("headimgurl"));
			} catch (Exception e) {
				heard.add(e.toString());
			}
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

	/** The WeChat app's answer arriving at WXEntryActivity; waits for the listener. */
	private void answer(Intent fromWeChat) throws Exception {
		Robolectric.buildActivity(WXEntryActivity.class, fromWeChat).create();
		for (int i = 0; i < 500 && heard.isEmpty(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void signInIsCancelledWithoutWeChat() {
		WXUtil.getInstance(activity).setStateListener(listener);
		WXUtil.getInstance(activity).login(activity, 1);
		assertEquals("[cancel]", heard.toString());
	}

	@Test
	public void theWeChatAppsCodeEndsInTheProfile() throws Exception {
		server = StandInServer.start();
		WeChatEndpoints.register(server).account("C1", "wx-open-1", "Lan", "http://wx/1.png");
		WXUtil.API_HOST = server.url();
		WXUtil.getInstance(activity).setStateListener(listener);
		WXUtil.getInstance(activity).login(activity, 2);
		heard.clear();

		answer(new Intent().putExtra("errCode", 0).putExtra("code", "C1"));
		assertEquals("[wx-open-1 Lan http://wx/1.png]", heard.toString());

		heard.clear();
		answer(new Intent().putExtra("errCode", 0).putExtra("code", "C1"));
		assertEquals("[error invalid code]", heard.toString());
	}
}

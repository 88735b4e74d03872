package com.ralvavel.personalcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.ralvavel.personalcenter.activity.ThirdBindActivity;
import com.priviren.biscuit.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import standin.WeChatEndpoints;

/** 账号关联: binding QQ, Weibo and WeChat through their sign-in apps, cancelled until the app answers. */
public class ThirdBindTest extends PersonalCenterBase {

	/** The bind screen the row started; with no sign-in app it has given up already. */
	private Activity bindScreen(int type) {
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(type, started.getIntExtra("type", 0));
		Activity screen = Robolectric.buildActivity(ThirdBindActivity.class, started).create().get();
		// With no sign-in app the screen has already finished. The app's answer is still delivered
		// to it below.
		assertTrue(screen.isFinishing());
		return screen;
	}

	@Test
	public void qqIsBoundWhenTheQqAppAnswers() throws Exception {
		ListView list = links();
		tap(list, 1);
		Activity screen = bindScreen(1);
		// The QQ answer arrives as a JSON string under "response". Its openid and nickname become
		// qqOpenid and the row's text.
		shadowOf(screen).callOnActivityResult(11101, Activity.RESULT_OK, new Intent().putExtra("response",
				"{\"openid\":\"QQ1\",\"access_token\":\"T1\",\"expires_in\":\"7776000\",\"nickname\":\"Mei\",\"figureurl_qq_1\":\"http://q/1.png\"}"));
		awaitToast("绑定成功");
		assertEquals("QQ1", account.profile.get("qqOpenid"));
		assertEquals("Mei 解绑", shown(list, 1));
	}

	@Test
	public void weiboIsBoundWhenTheWeiboAppAnswers() throws Exception {
		ListView list = links();
		tap(list, 3);
		Activity screen = bindScreen(2);
		// Weibo's answer arrives as separate extras. Its uid becomes wbUserId, and its screen_name
		// becomes the row's text.
		shadowOf(screen).callOnActivityResult(32973, Activity.RESULT_OK, new Intent().putExtra("uid", "5001")
				.putExtra("access_token", "WT1").putExtra("expires_in", "3600").putExtra("screen_name", "Bo")
				.putExtra("profile_image_url", "http://wb/1.png"));
		awaitToast("绑定成功");
		assertEquals("5001", account.profile.get("wbUserId"));
		assertEquals("Bo 解绑", shown(list, 3));
	}

	@Test
	public void weChatIsBoundWhenWeChatAnswers() throws Exception {
		// The code C1 is answered with open id wx-open-1 and the nickname Lan.
		WeChatEndpoints.register(server).account("C1", "wx-open-1", "Lan", "http://wx/1.png");
		ListView list = links();
		tap(list, 2);
		// With no WeChat app the request is cancelled at first. A later answer through
		// WXEntryActivity still binds.
		awaitToast("取消微信授权");
		// The code in errCode 0's answer is exchanged for the account, and the account is bound.
		Robolectric.buildActivity(WXEntryActivity.class, new Intent().putExtra("errCode", 0).putExtra("code", "C1")).create();
		awaitToast("绑定微信成功");
		assertEquals("wx-open-1", account.profile.get("wxOpenid"));
		assertEquals("Lan 解绑", shown(list, 2));
	}
}

package com.ralvavel.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.priviren.biscuit.wxapi.WXEntryActivity;
import com.ralvavel.usercenter.activity.ThridLoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import standin.BindPayEndpoints;
import standin.WeChatEndpoints;

/** WeChat, QQ and Weibo login from the login dialog Bubble.changeAccount shows. */
public class ThirdLoginTest extends UserCenterTestBase {
	/**
	 * The login dialog of the current test, checked once the sign-in ends.
	 */
	private Dialog dialog;

	@Before
	public void thirdParty() {
		// The third-party logins also call these endpoints, which share the same accounts.
		BindPayEndpoints.register(server, users);
	}

	/** Taps a sign-in button of the login dialog; nothing is heard, as no sign-in app answers. */
	private Activity tapCancelled(String button) {
		init();
		UserCenter.doChangeLogin(activity, true, login);
		dialog = shown();
		click(dialog, button);
		// Without a sign-in app the tap either starts the login screen, which finishes at once, or
		// starts nothing.
		Intent started = shadowOf(activity).getNextStartedActivity();
		// The screen is created here so a test can feed it the sign-in result.
		Activity screen = started == null ? null : Robolectric.buildActivity(ThridLoginActivity.class, started).create().get();
		assertTrue(screen == null || screen.isFinishing());
		assertTrue(dialog.isShowing());
		assertTrue(heard.isEmpty());
		return screen;
	}

	/** The logged-in account's third-party id on the server, its nickname, type and login type; the dialog is gone. */
	private String loggedInAs(String key) throws Exception {
		String got = waitHeard();
		// State 1 and the id the user center now holds.
		assertEquals("success 1 " + UserCenter.userInfo.getUserId(), got);
		assertFalse(dialog.isShowing());
		// As "id nickname accountType loginType", for example "QQ1 Mei 2 2".
		return users.account(UserCenter.userInfo.getUserId()).profile.get(key) + " " + UserCenter.userInfo.getNickname() + " "
				+ UserCenter.userInfo.getAccountType() + " " + UserCenter.userInfo.getLoginType();
	}

	@Test
	public void qqLogin() throws Exception {
		Activity screen = tapCancelled("lgsp_user_login_qq_login_button");
		// The answer a QQ sign-in would hand back, nickname included.
		shadowOf(screen).callOnActivityResult(11101, Activity.RESULT_OK, new Intent().putExtra("response",
				"{\"openid\":\"QQ1\",\"access_token\":\"T1\",\"expires_in\":\"7776000\",\"nickname\":\"Mei\",\"figureurl_qq_1\":\"http://q/1.png\"}"));
		assertEquals("QQ1 Mei 2 2", loggedInAs("qqOpenid"));
	}

	@Test
	public void aQqProfileWithoutANicknameEndsTheSignIn() throws Exception {
		Activity screen = tapCancelled("lgsp_user_login_qq_login_button");
		// The same kind of answer, but with no nickname.
		shadowOf(screen).callOnActivityResult(11101, Activity.RESULT_OK, new Intent().putExtra("response",
				"{\"openid\":\"QQ2\",\"access_token\":\"T2\",\"expires_in\":\"7776000\",\"figureurl_qq_1\":\"http://q/2.png\"}"));
		// the login dialog hears the error (it logs QQ login failed, 21105) and stays
		await(() -> users.behaviours.toString().contains("\"eventResCode\":\"21105\""));
		assertTrue(dialog.isShowing());
		assertTrue(heard.isEmpty());
	}

	@Test
	public void weiboLogin() throws Exception {
		Activity screen = tapCancelled("login_button_style1");
		shadowOf(screen).callOnActivityResult(32973, Activity.RESULT_OK, new Intent().putExtra("uid", "5001")
				.putExtra("access_token", "WT1").putExtra("expires_in", "3600").putExtra("screen_name", "Bo")
				.putExtra("profile_image_url", "http://wb/1.png"));
		assertEquals("5001 Bo 4 4", loggedInAs("wbUserId"));
	}

	@Test
	public void weChatLogin() throws Exception {
		// The code C1 is exchanged for this open id, nickname and picture.
		WeChatEndpoints.register(server).account("C1", "wx-open-1", "Lan", "http://wx/1.png");
		tapCancelled("lgsp_user_login_weixin_login_button");
		// With no WeChat app the tap only toasts that the grant was cancelled; the code comes in
		// through WXEntryActivity next.
		assertEquals("微信授权取消", toast());
		Robolectric.buildActivity(WXEntryActivity.class, new Intent().putExtra("errCode", 0).putExtra("code", "C1")).create();
		assertEquals("wx-open-1 Lan 3 3", loggedInAs("wxOpenid"));
	}
}

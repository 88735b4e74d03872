package com.ralvavel.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;

import com.ralvavel.usercenter.dialog.LoginDialog;
import com.ralvavel.usercenter.entity.UserInfo;
import com.ralvavel.usercenter.interfaces.IsLoginListener;
import com.ralvavel.usercenter.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

import standin.UserEndpoints;

public class LoginTest extends UserCenterTestBase {

	/**
	 * Hears isLogined's answer in the same list the login listener writes to.
	 */
	private final IsLoginListener isLogin = new IsLoginListener() {
		@Override
		public void onLogined(String userId, String token) {
			heard.add("logined " + userId);
		}

		@Override
		public void onUnLogined() {
			heard.add("unlogined");
		}
	};

	/** A session saved by an earlier start of the game. */
	private UserEndpoints.Account savedSession() {
		UserEndpoints.Account a = account("13800000001", "abc123");
		// The server's account holds this token too; a test may change it afterwards, and the
		// saved copy keeps this value.
		a.token = "saved-token";
		saveSession(a);
		return a;
	}

	@Test
	public void loginDialogLogsInAndKeepsTheSession() throws Exception {
		UserEndpoints.Account a = account("13800000001", "abc123");
		init();
		UserCenter.doChangeLogin(activity, true, login);
		Dialog dialog = shown();
		click(dialog, "lgsp_user_login_login_button");
		// Tapping login with nothing typed only toasts; the listener hears nothing.
		assertEquals("手机号不能为空！", toast());

		submitLogin(dialog, "13800000001", "wrong1");
		// A wrong password still reaches onSuccess, with state 10112 and no user id, and the
		// dialog stays open for another try.
		assertEquals("success 10112 ", waitHeard());
		assertEquals("账号密码错误", toast());
		assertTrue(dialog.isShowing());

		type(dialog, "lgsp_user_login_login_pwd_editview", "abc123");
		click(dialog, "lgsp_user_login_login_button");
		assertEquals("success 1 " + a.userId, waitHeard());
		assertEquals(false, dialog.isShowing());
		UserInfo stored = (UserInfo) SharedPreferencesUtil.getObject(activity, "UserInfo");
		assertEquals(a.token, stored.getToken());
		assertEquals("13800000001", stored.getUserPhone());
	}

	@Test
	public void theSharedLoginDialogBelongsToTheScreenAskingForIt() throws Exception {
		init();
		LoginDialog.getInstance(activity, 0, true, login);
		activity.finish();
		Activity next = Robolectric.buildActivity(Activity.class).setup().get();
		// The dialog made for the finished activity must not be handed to the next one; it has to
		// sit on the screen asking.
		assertSame(next, ((ContextWrapper) LoginDialog.getInstance(next, 0, true, login).getContext()).getBaseContext());
	}

	@Test
	public void quickLoginBeforeInitFails() throws Exception {
		// Without init first, quick login fails with state 4.
		UserCenter.doQiuckLogin(activity, login);
		assertEquals("failure 4", waitHeard());
		assertEquals("正在初始化，请稍后再试", toast());
	}

	@Test
	public void staleTokenOpensTheLoginDialog() throws Exception {
		// The server's token changes after the session is saved, so the saved one no longer
		// matches.
		savedSession().token = "renewed-elsewhere";
		init();
		UserCenter.doAutoLogin(activity, login, true, 23);
		assertEquals("failure 10204", waitHeard());
		assertTrue(shown().isShowing());
		// The stale session is marked logged out, so the default true must not come back.
		assertEquals(false, SharedPreferencesUtil.getValue(activity, "isLogin", true));
	}

	@Test
	public void quickLoginWithTheSavedSessionIsAnOldLoggedInUser() throws Exception {
		UserEndpoints.Account a = savedSession();
		init();
		UserCenter.doQiuckLogin(activity, login);
		assertEquals("success 1 " + a.userId, waitHeard());
		assertEquals("登录成功", toast());
		UserCenter.isLogined(activity, isLogin);
		assertEquals("logined " + a.userId, waitHeard());
	}
}

package com.ralvavel.personalcenter;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;

import com.ralvavel.usercenter.UserCenter;

import org.junit.Test;

/** 安全设置: login password and pay password. */
public class SecurityTest extends PersonalCenterBase {

	private Dialog security() throws InterruptedException {
		return row(openCenter(), "user_center_gridview", 1);
	}

	@Test
	public void loginPasswordIsSetThenChangedWithTheOldOne() throws Exception {
		Dialog safe = security();
		// With no password yet, this row opens the set-password dialog. Once one is set, the same
		// row opens the change dialog, which asks for the old one.
		click(safe, "lgsp_set_login_pwd_layout");
		Dialog set = next(safe);
		type(set, "lgsp_user_set_pwd_et", "new123");
		click(set, "lgsp_user_set_pwd_commit_tv");
		awaitToast("设置密码成功");
		assertEquals("new123", account.password);
		// Setting the password keeps the account's token.
		assertEquals(account.token, UserCenter.userInfo.getToken());

		safe = next(set);
		click(safe, "lgsp_set_login_pwd_layout");
		Dialog change = next(safe);
		type(change, "lgsp_user_old_pwd_et", "wrong1");
		type(change, "lgsp_user_new_pwd_et", "new456");
		click(change, "lgsp_title_login_tv_common");
		awaitToast("原密码输入有误，请重新输入");
		type(change, "lgsp_user_old_pwd_et", "new123");
		click(change, "lgsp_title_login_tv_common");
		awaitToast("修改密码成功");
		assertEquals("new456", account.password);
	}

	@Test
	public void payPasswordIsSetWithTheCodeSentToThePhone() throws Exception {
		Dialog safe = security();
		click(safe, "lgsp_pay_layout");
		Dialog pay = next(safe);
		assertEquals("13800000001", text(pay, "lgsp_change_pay_pwd_phone_number_et"));
		click(pay, "lgsp_change_pay_pwd_get_verification_tv");
		// A code is sent to the phone, but a different one is typed first, so the set fails.
		sentCode("13800000001");
		type(pay, "lgsp_change_pay_pwd_set_pwd_et", "pay123");
		type(pay, "lgsp_change_pay_pwd_verification_code_et", "000000");
		click(pay, "lgsp_title_login_tv_common");
		awaitToast("设置支付密码失败");

		// The code actually sent makes the same dialog succeed.
		type(pay, "lgsp_change_pay_pwd_verification_code_et", users.sentCodes.get("13800000001"));
		click(pay, "lgsp_title_login_tv_common");
		awaitToast("设置支付密码成功");
		// Setting a pay password raises payPwdLevel to 2, both on the server and in userInfo.
		assertEquals("2", account.profile.get("payPwdLevel"));
		assertEquals(2, UserCenter.userInfo.getPayPwdLevel());
		next(pay);
	}
}

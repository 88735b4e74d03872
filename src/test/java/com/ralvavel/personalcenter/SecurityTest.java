package com.ralvavel.personalcenter;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.EditText;

import com.ralvavel.usercenter.UserCenter;

import org.junit.Test;

/** 安全设置: login password and pay password. */
public class SecurityTest extends PersonalCenterBase {

	private Dialog security() throws InterruptedException {
		return row(openCenter(), "user_center_gridview", 1);
	}

	@Test
	public void payPasswordIsSetWithTheCodeSentToThePhone() throws Exception {
		Dialog safe = security();
		click(safe, "lgsp_pay_layout");
		Dialog pay = next(safe);
		assertEquals("13800000001", text(pay, "lgsp_change_pay_pwd_phone_number_et"));
		click(pay, "lgsp_change_pay_pwd_get_verification_tv");
		await(() -> users.sentCodes.containsKey("13800000001"));
		((EditText) view(pay, "lgsp_change_pay_pwd_set_pwd_et")).setText("pay123");
		((EditText) view(pay, "lgsp_change_pay_pwd_verification_code_et")).setText("000000");
		click(pay, "lgsp_title_login_tv_common");
		awaitToast("设置支付密码失败");

		((EditText) view(pay, "lgsp_change_pay_pwd_verification_code_et")).setText(users.sentCodes.get("13800000001"));
		click(pay, "lgsp_title_login_tv_common");
		awaitToast("设置支付密码成功");
		assertEquals("pay123", personal.payPasswords.get(account.userId));
		assertEquals(2, UserCenter.userInfo.getPayPwdLevel());
		next(pay);
	}
}

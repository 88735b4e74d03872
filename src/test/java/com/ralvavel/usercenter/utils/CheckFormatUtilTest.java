package com.ralvavel.usercenter.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CheckFormatUtilTest {
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	/** Runs a check that must fail and returns the toast it showed. */
	private String refused(boolean result) {
		assertFalse(result);
		// The toast is posted, so the looper runs before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void phoneAndCode() {
		assertTrue(CheckFormatUtil.IsTelephone(activity, "13800138000"));
		assertEquals("请输入手机号码", refused(CheckFormatUtil.IsTelephone(activity, "")));
		// Ten digits, one short of a phone number.
		assertEquals("电话号码格式错误，请重新输入", refused(CheckFormatUtil.IsTelephone(activity, "1380013800")));
		assertTrue(CheckFormatUtil.IsIdentyCode(activity, "123456"));
		assertEquals("请输入验证码", refused(CheckFormatUtil.IsIdentyCode(activity, "")));
		assertEquals("请输入正确的验证码", refused(CheckFormatUtil.IsIdentyCode(activity, "12a4")));
	}

	@Test
	public void passwords() {
		// The last argument picks which password the refusal names: pay (2), plain (3), original
		// (4).
		assertTrue(CheckFormatUtil.CheckPwd(activity, "abc123", 1));
		assertEquals("请输入支付密码", refused(CheckFormatUtil.CheckPwd(activity, "", 2)));
		assertEquals("密码应为6-12位数字和字母", refused(CheckFormatUtil.CheckPwd(activity, "abc12", 3)));
		// Thirteen characters, one over the twelve allowed.
		assertEquals("原密码应为6-12位数字和字母", refused(CheckFormatUtil.CheckPwd(activity, "abc12345678x9", 4)));
		assertTrue(CheckFormatUtil.CheckRepwd(activity, "abc123", "abc123"));
		assertEquals("新密码两次输入不一致", refused(CheckFormatUtil.CheckRepwd(activity, "abc123", "abc124")));
		// A space is refused even when both entries match, so the format is checked as well as
		// equality.
		assertEquals("新密码应为6-12位数字和字母", refused(CheckFormatUtil.CheckRepwd(activity, "ab 123", "ab 123")));
	}

	@Test
	public void moneyInFen() {
		// Yuan to fen: "12.5" gives 1250, and text that is not a number gives -1.
		assertEquals(1250, CheckFormatUtil.GetMoneyInt("12.5"));
		assertEquals(-1, CheckFormatUtil.GetMoneyInt("5元"));
	}
}

package com.ralvavel.personalcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** 账号关联: the four rows, unbinding, and PersonCenter's public unbind call. */
public class LinkedAccountsTest extends PersonalCenterBase {

	/** The account has these third-party ids (prefix, id, name, ...); it was first made by Weibo's. */
	private void boundTo(String... third) throws InterruptedException {
		for (int i = 0; i < third.length; i += 3) {
			// The Weibo id goes under wbUserId and the others under <prefix>Openid. For example,
			// "qq" becomes qqOpenid.
			account.profile.put(third[i] + (third[i].equals("wb") ? "UserId" : "Openid"), third[i + 1]);
			account.profile.put(third[i] + "NickName", third[i + 2]);
			account.profile.put(third[i] + "AvatarUrl", "");
		}
		// The account is marked as first made by Weibo's id. The profile then reaches userInfo
		// through the fresh login.
		account.profile.put("accountType", "4");
		relogin();
	}

	@Test
	public void qqIsUnboundButNotTheFirstLoginsWeibo() throws Exception {
		boundTo("qq", "QQ1", "Mei", "wb", "WB1", "Wei");
		Dialog center = openCenter();
		// With no nickname set, the center shows this placeholder.
		assertEquals("有空起个名字吧!", text(center, "lgsp_user_center_nick_text"));
		assertEquals(View.VISIBLE, view(center, "lgsp_user_center_typeQQ_image").getVisibility());
		assertEquals(View.GONE, view(center, "lgsp_user_center_typeWX_image").getVisibility());
		ListView list = links();
		// The rows are phone, QQ, WeChat and Weibo, in that order. Each shows its account, or
		// "尚未绑定…", followed by its button text.
		assertEquals("13800000001 更换, Mei 解绑, 尚未绑定微信账号 绑定, Wei 解绑",
				shown(list, 0) + ", " + shown(list, 1) + ", " + shown(list, 2) + ", " + shown(list, 3));

		tap(list, 3);
		// The Weibo row of an account first made by Weibo cannot be unbound.
		awaitToast("当前号码首次登录时已被平台注册，不能解除绑定");
		tap(list, 1);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The confirm button's work is posted, so the main looper runs it before the toast is
		// awaited.
		shadowOf(Looper.getMainLooper()).idle();
		awaitToast("解绑成功");
		assertFalse(account.profile.containsKey("qqOpenid"));
		assertEquals("尚未绑定QQ账号 绑定", shown(list, 1));
		assertTrue(heard.get(0).startsWith("success"));
	}

	@Test
	public void publicCancleBindReportsBothOutcomes() throws Exception {
		boundTo("wx", "WX1", "Wen", "wb", "WB1", "Wei");
		// Type 4 fails with 10203 on this Weibo-made account. Type 3 succeeds and removes
		// wxOpenid, as checked below.
		new PersonCenter().cancleBind(activity, 4, callback);
		await(() -> results.size() == 1);
		new PersonCenter().cancleBind(activity, 3, callback);
		await(() -> results.size() == 2);
		assertEquals("[failure 10203, success 1]", results.toString());
		assertFalse(account.profile.containsKey("wxOpenid"));
	}
}

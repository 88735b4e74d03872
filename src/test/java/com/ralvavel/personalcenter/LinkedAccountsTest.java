package com.ralvavel.personalcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvavel.usercenter.utils.MResource;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** 账号关联: the four rows, unbinding, and PersonCenter's public unbind call. */
public class LinkedAccountsTest extends PersonalCenterBase {

	private void bindThird(String idKey, String prefix, String id, String name) {
		account.profile.put(idKey, id);
		account.profile.put(prefix + "NickName", name);
		account.profile.put(prefix + "AvatarUrl", "");
	}

	/** The row's account and button texts, and its button. */
	private View row(ListView list, int position, List<String> texts) {
		View row = list.getAdapter().getView(position, null, list);
		texts.add(((TextView) row.findViewById(MResource.getIdByName(activity, "id", "lgsp_item_related_account_number_text"))).getText()
				+ " " + ((TextView) row.findViewById(MResource.getIdByName(activity, "id", "lgsp_item_related_account_binding_text"))).getText());
		return row.findViewById(MResource.getIdByName(activity, "id", "lgsp_item_related_account_binding_text"));
	}

	@Test
	public void qqIsUnboundButNotTheFirstLoginsWeibo() throws Exception {
		bindThird("qqOpenid", "qq", "QQ1", "Mei");
		bindThird("wbUserId", "wb", "WB1", "Wei");
		account.profile.put("accountType", "4");
		relogin();
		Dialog links = row(openCenter(), "user_center_gridview", 2);
		ListView list = (ListView) view(links, "lgsp_related_account_list");
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < 4; i++) {
			row(list, i, texts);
		}
		assertEquals("[13800000001 更换, Mei 解绑, 尚未绑定微信账号 绑定, Wei 解绑]", texts.toString());

		row(list, 3, texts).performClick();
		awaitToast("当前号码首次登录时已被平台注册，不能解除绑定");
		row(list, 1, texts).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		awaitToast("解绑成功");
		assertFalse(account.profile.containsKey("qqOpenid"));
		texts.clear();
		row(list, 1, texts);
		assertEquals("[尚未绑定QQ账号 绑定]", texts.toString());
		assertTrue(heard.get(0).startsWith("success"));
	}

	@Test
	public void publicCancleBindReportsBothOutcomes() throws Exception {
		bindThird("wxOpenid", "wx", "WX1", "Wen");
		bindThird("wbUserId", "wb", "WB1", "Wei");
		account.profile.put("accountType", "4");
		relogin();
		new PersonCenter().cancleBind(activity, 4, callback);
		await(() -> results.size() == 1);
		new PersonCenter().cancleBind(activity, 3, callback);
		await(() -> results.size() == 2);
		assertEquals("[failure 10203, success 1]", results.toString());
		assertFalse(account.profile.containsKey("wxOpenid"));
	}
}

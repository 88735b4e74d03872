package com.ralvavel.personalcenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralvavel.usercenter.Url;
import com.ralvavel.usercenter.utils.MResource;
import com.ralvavel.usercenter.utils.ProgressDialogBuilder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** 消费记录 and 充值记录: pages of ten, the period picked, the empty list. */
public class HistoryTest extends PersonalCenterBase {

	private static String daysAgo(int days) {
		// Each call is one second later than the last, because of the shared counter i. For
		// example, twelve calls to daysAgo(1) give twelve distinct times, and the last one added
		// is the newest.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
				.format(new Date(System.currentTimeMillis() - days * 86400000L + i++ * 1000L));
	}

	/**
	 * This counter is static, so it keeps climbing across tests and no two records made in one run
	 * share a time.
	 */
	private static int i;

	private int rows(Dialog history) {
		ListView list = (ListView) view(history, "lgsp_user_records_list");
		// The list wraps its adapter because of the footer. Counting the wrapped adapter leaves
		// the footer out.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	private String firstMoney(Dialog history) {
		ListView list = (ListView) view(history, "lgsp_user_records_list");
		// This builds a new view for row 0 from the current data, so it shows what the adapter now
		// holds.
		View row = list.getAdapter().getView(0, null, list);
		return ((TextView) row.findViewById(MResource.getIdByName(activity, "id", "tv_money"))).getText().toString();
	}

	private void pickPeriod(Dialog history, String id) {
		click(history, "selectedText");
		// The period choices are in a popup, taken as the latest one the application showed.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(MResource.getIdByName(activity, "id", id)).performClick();
	}

	@Test
	public void consumptionPagesKeepThePeriodPicked() throws Exception {
		// Twelve records from a day ago plus one from 20 days ago. Page one shows the 10 newest,
		// so its first money is "12", the last one added.
		for (int n = 1; n <= 12; n++) {
			personal.costs(account).add(new JSONObject().put("userId", account.userId).put("createTime", daysAgo(1))
					.put("costMoney", String.valueOf(n)).put("productName", "金币礼包"));
		}
		personal.costs(account).add(new JSONObject().put("userId", account.userId).put("createTime", daysAgo(20))
				.put("costMoney", "99").put("productName", "钻石礼包"));
		Dialog history = row(openCenter(), "user_center_gridview", 3);
		await(() -> rows(history) == 10);
		assertEquals("12", firstMoney(history));

		pickPeriod(history, "lgsp_one_month");
		// Waits until the period label has changed and the reload's progress dialog is gone;
		// otherwise the footer tap could race the reload.
		await(() -> "一月内".equals(text(history, "selectedText")) && ProgressDialogBuilder.mProgressDialog == null);
		click(history, "list_footview");
		// Page two under 一月内 holds records 2 and 1 plus the 20-day-old one: 3 rows. This shows the
		// footer's request kept the period that was picked.
		await(() -> rows(history) == 3);
		assertEquals("2", firstMoney(history));
		click(history, "list_footview");
		// There is no third page, so the tap only shows this toast.
		awaitToast("已经是最后一页");
	}

	@Test
	public void rechargesAreEmptyForTheWeekThenFoundInThreeMonths() throws Exception {
		// A recharge from 60 days ago is outside the period shown first, so the empty view is
		// shown until three months is picked.
		personal.recharges(account).add(new JSONObject().put("userId", account.userId).put("createTime", daysAgo(60))
				.put("rechargeMoney", "30").put("rechargeType", "支付宝"));
		Dialog history = row(openCenter(), "user_center_gridview", 4);
		await(() -> ProgressDialogBuilder.mProgressDialog == null);
		assertEquals(View.VISIBLE, view(history, "lgsp_records_empty_view").getVisibility());
		assertEquals("暂无充值记录", text(history, "lgsp_empty_text1"));

		pickPeriod(history, "lgsp_three_month");
		await(() -> rows(history) == 1);
		assertEquals("30", firstMoney(history));
		assertEquals(View.GONE, view(history, "lgsp_records_empty_view").getVisibility());
	}

	/** A footer tap offline, then one the server fails: each gives its page back, so the next tap loads page 2. */
	private void failedPagesAreAskedAgain(List<JSONObject> records, String money, String content, int grid) throws Exception {
		// Twelve records give a page one of 10 and a page two of 2.
		for (int n = 1; n <= 12; n++) {
			records.add(new JSONObject().put("userId", account.userId).put("createTime", daysAgo(1))
					.put(money, String.valueOf(n)).put(content, "金币礼包"));
		}
		Dialog history = row(openCenter(), "user_center_gridview", grid);
		await(() -> rows(history) == 10 && ProgressDialogBuilder.mProgressDialog == null);
		ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = connectivity.getActiveNetworkInfo();
		shadowOf(connectivity).setActiveNetworkInfo(null);
		click(history, "list_footview");
		// When offline, the footer tap sends nothing, so its progress never shows.
		assertEquals(View.GONE, view(history, "footer_progress").getVisibility());
		shadowOf(connectivity).setActiveNetworkInfo(online);
		String[] urls = { Url.getHistoryTradeUrl, Url.getHistoryRechargeUrl };
		// Both list URLs are static and point at a missing path, so whichever tab this is gets a
		// failed reply. They are put back before the last tap.
		Url.getHistoryTradeUrl = Url.getHistoryRechargeUrl = server.url() + "/gone";
		click(history, "list_footview");
		await(() -> view(history, "footer_progress").getVisibility() == View.GONE);
		Url.getHistoryTradeUrl = urls[0];
		Url.getHistoryRechargeUrl = urls[1];
		click(history, "list_footview");
		// A page two of 2 rows means neither failed tap moved the page forward.
		await(() -> rows(history) == 2);
	}

	@Test
	public void consumptionPageThatFailedIsAskedAgain() throws Exception {
		failedPagesAreAskedAgain(personal.costs(account), "costMoney", "productName", 3);
	}

	@Test
	public void rechargePageThatFailedIsAskedAgain() throws Exception {
		failedPagesAreAskedAgain(personal.recharges(account), "rechargeMoney", "rechargeType", 4);
	}
}

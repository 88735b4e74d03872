package com.ralvavel.personalcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.priviren.biscuit.R;
import com.ralvavel.personalcenter.dialog.PersonalCenterDialog;
import com.sytavik.velnevia.VelneVia;
import com.sytavik.velnevia.VelneViaActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.PayEndpoints;

/** 充值: the amount goes to VelneVia's checkout; left unpaid, the center comes back; paid, it is credited. */
public class RechargeTest extends PersonalCenterBase {

	@After
	public void forgetPayServer() {
		// The pay server and pay result are static. They are put back so the next test starts with
		// the unpaid status this test's first part ran with.
		VelneVia.payServerUrl = null;
		PayTask.setResultStatus("6001");
	}

	/** 充值 10元 from the center: the checkout screen VelneVia starts. */
	private ActivityController<VelneViaActivity> checkout(Dialog center) throws Exception {
		click(center, "lgsp_user_center_recharge_botton");
		Dialog pay = next(center);
		click(pay, "lgsp_user_center_recharge_10_tv");
		click(pay, "lgsp_user_center_recharge_pay_tv");
		// The amount dialog closes as soon as the checkout is started.
		assertFalse(pay.isShowing());
		Intent[] started = new Intent[1];
		// The started intent can come later, so it is awaited. The lambda writes it into the
		// array.
		await(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
		// 10元 goes to the checkout as 1000, which is hundredths of a yuan.
		assertEquals(1000, started[0].getIntExtra("defray_charge", 0));
		assertTrue(started[0].getStringExtra("defray_serial").startsWith("n" + account.userId + "-1001-00-"));
		return Robolectric.buildActivity(VelneViaActivity.class, started[0]).setup();
	}

	@Test
	public void unpaidCheckoutReturnsToTheCenterAndAPaidOneIsCredited() throws Exception {
		PayEndpoints.register(server);
		VelneVia.payServerUrl = server.url();
		Dialog center = openCenter();
		// Closing the checkout without paying must bring the center back.
		checkout(center).pause().stop().destroy();
		// A new center dialog is shown, not the one from before.
		await(() -> ShadowDialog.getLatestDialog() instanceof PersonalCenterDialog && ShadowDialog.getLatestDialog() != center);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// An unpaid checkout never asks for the recharge result.
		assertFalse(server.requests.toString().contains("getRechargeResult"));

		PayTask.setResultStatus("9000");
		ActivityController<VelneViaActivity> paid = checkout(shown());
		paid.get().findViewById(R.id.pay_btn).performClick();
		await(() -> server.requests.toString().contains("/thirdPay/syncPayResult"));
		paid.pause().stop().destroy();
		// Moves the clock 5 seconds on, so the delayed credit check runs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		awaitToast("充值成功");
		assertEquals("10.00", text(shown(), "lgsp_user_center_glod_text"));
		// After a fresh login the balance still reads 10.00, so the credit was kept by the server
		// and not only shown.
		relogin();
		assertEquals("10.00", text(openCenter(), "lgsp_user_center_glod_text"));
	}
}

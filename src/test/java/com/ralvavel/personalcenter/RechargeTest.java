package com.ralvavel.personalcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.ralvavel.personalcenter.dialog.PersonalCenterDialog;
import com.sytavik.velnevia.VelneVia;
import com.sytavik.velnevia.VelneViaActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.PayEndpoints;

/** 充值: the amount goes to VelneVia's checkout; left unpaid, the center comes back. */
public class RechargeTest extends PersonalCenterBase {

	@After
	public void forgetPayServer() {
		VelneVia.payServerUrl = null;
	}

	@Test
	public void unpaidCheckoutReturnsToTheCenter() throws Exception {
		PayEndpoints.register(server);
		VelneVia.payServerUrl = server.url();
		Dialog center = openCenter();
		click(center, "lgsp_user_center_recharge_botton");
		Dialog pay = next(center);
		click(pay, "lgsp_user_center_recharge_10_tv");
		click(pay, "lgsp_user_center_recharge_pay_tv");
		assertFalse(pay.isShowing());
		Intent[] started = new Intent[1];
		await(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
		assertEquals(1000, started[0].getIntExtra("defray_charge", 0));
		assertTrue(started[0].getStringExtra("defray_serial").startsWith("n" + account.userId + "-1001-00-"));

		ActivityController<VelneViaActivity> checkout = Robolectric.buildActivity(VelneViaActivity.class, started[0]).setup();
		checkout.pause().stop().destroy();
		await(() -> ShadowDialog.getLatestDialog() instanceof PersonalCenterDialog && ShadowDialog.getLatestDialog() != center);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(server.requests.toString().contains("getRechargeResult"));
	}
}

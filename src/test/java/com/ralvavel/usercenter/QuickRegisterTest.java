package com.ralvavel.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import com.ralvavel.usercenter.dialog.RegisterDialog;
import com.ralvavel.usercenter.utils.MResource;

import org.junit.Test;
import org.robolectric.shadows.ShadowSmsManager;

/** Quick login without a saved session registers the player first. */
public class QuickRegisterTest extends UserCenterTestBase {

	@Test
	public void withoutCarrierNumberOrSimTheRegisterDialogOpens() throws Exception {
		init();
		UserCenter.doQiuckLogin(activity, login);
		await(() -> shown() instanceof RegisterDialog);
		assertEquals("快速注册失败，请稍后重试", toast());
		assertTrue(shown().findViewById(MResource.getIdByName(activity, "id", "lgsp_register_manually_register_tv")) != null);
	}

	@Test
	public void theOneKeySmsRegistersAndLogsIn() throws Exception {
		shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator("46000");
		init();
		UserCenter.doQiuckLogin(activity, login);
		ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
		await(() -> sms.getLastSentTextMessageParams() != null);
		ShadowSmsManager.TextSmsParams sent = sms.getLastSentTextMessageParams();
		assertEquals(PlatmInfo.cmccPort, sent.getDestinationAddress());
		users.smsArrived("13900000003", sent.getText());
		sent.getSentIntent().send(Activity.RESULT_OK);
		assertEquals("success 1 " + users.byPhone("13900000003").userId, waitHeard());
	}

	@Test
	public void theOneKeySmsSentWithTheNetworkGoneByTheCheckOpensTheRegisterDialog() throws Exception {
		shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator("46000");
		init();
		UserCenter.doQiuckLogin(activity, login);
		ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
		await(() -> sms.getLastSentTextMessageParams() != null);
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		sms.getLastSentTextMessageParams().getSentIntent().send(Activity.RESULT_OK);
		await(() -> shown() instanceof RegisterDialog);
		assertEquals("快速注册失败，请稍后重试", toast());
	}
}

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
		// Without a carrier number or SIM the quick register fails, and the manual register dialog
		// opens.
		init();
		UserCenter.doQiuckLogin(activity, login);
		await(() -> shown() instanceof RegisterDialog);
		assertEquals("快速注册失败，请稍后重试", toast());
		assertTrue(shown().findViewById(MResource.getIdByName(activity, "id", "lgsp_register_manually_register_tv")) != null);
	}

	@Test
	public void theOneKeySmsRegistersAndLogsIn() throws Exception {
		ShadowSmsManager.TextSmsParams sent = oneKeySmsSent();
		// The one-key SMS goes to the China Mobile port.
		assertEquals(PlatmInfo.cmccPort, sent.getDestinationAddress());
		// The server learns the phone from the SMS text before the sent intent reports back.
		users.smsArrived("13900000003", sent.getText());
		sent.getSentIntent().send(Activity.RESULT_OK);
		assertEquals("success 1 " + users.byPhone("13900000003").userId, waitHeard());
	}

	@Test
	public void theOneKeySmsSentWithTheNetworkGoneByTheCheckOpensTheRegisterDialog() throws Exception {
		ShadowSmsManager.TextSmsParams sent = oneKeySmsSent();
		// The network goes away after the SMS is sent but before its result is checked.
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		sent.getSentIntent().send(Activity.RESULT_OK);
		await(() -> shown() instanceof RegisterDialog);
		assertEquals("快速注册失败，请稍后重试", toast());
	}

	/** A China Mobile SIM starts the quick login, which sends the one-key SMS. */
	private ShadowSmsManager.TextSmsParams oneKeySmsSent() throws Exception {
		// The operator code of a China Mobile SIM, which makes quick login send the SMS.
		shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator("46000");
		ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
		// The SmsManager outlives a test, and so would the last test's message.
		sms.clearLastSentTextMessageParams();
		init();
		UserCenter.doQiuckLogin(activity, login);
		// The SMS is not sent at once, so the main looper runs until it is.
		await(() -> sms.getLastSentTextMessageParams() != null);
		return sms.getLastSentTextMessageParams();
	}
}

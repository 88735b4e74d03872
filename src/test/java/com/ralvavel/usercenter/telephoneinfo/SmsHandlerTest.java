package com.ralvavel.usercenter.telephoneinfo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.telephony.SmsManager;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSmsManager;

@RunWith(RobolectricTestRunner.class)
public class SmsHandlerTest {

	@Test
	public void theSentReportReachesTheCallback() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final List<Boolean> heard = new ArrayList<Boolean>();
		// As QuickRegisterDialog sends its registration text.
		SmsHandler sms = new SmsHandler(activity);
		sms.setIResult(new ISmsResult() {
			@Override
			public void smsCallback(boolean ret) {
				heard.add(ret);
			}
		});
		sms.sendSms("10690", "register", null, true);
		ShadowSmsManager.TextSmsParams sent = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("10690 register", sent.getDestinationAddress() + " " + sent.getText());
		assertEquals("[]", heard.toString());

		sent.getSentIntent().send(activity, Activity.RESULT_OK, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[true]", heard.toString());
	}
}

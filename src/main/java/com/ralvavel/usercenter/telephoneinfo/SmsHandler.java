package com.ralvavel.usercenter.telephoneinfo;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.SmsManager;

/**
 * Sends one text message and reports whether it went out.
 */
public class SmsHandler {
	private static final String ACTION_SENT = "com.ralvavel.usercenter.SMS_SENT";
	private final Context mContext;
	private ISmsResult mResult;

	public SmsHandler(Context context) {
		// The application context outlives any Activity that sends, so the receiver does not leak
		// one.
		mContext = context.getApplicationContext();
	}

	public void setIResult(ISmsResult result) {
		mResult = result;
	}

	/** With wantResult the callback waits for the sent report; otherwise it follows the send. */
	public void sendSms(String destPort, String body, SimInfo sim, boolean wantResult) {
		PendingIntent sent = null;
		if (wantResult) {
			mContext.registerReceiver(new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					// One-shot: it unregisters on its first report, so each send with wantResult
					// registers its own receiver.
					context.unregisterReceiver(this);
					report(getResultCode() == Activity.RESULT_OK);
				}
			}, new IntentFilter(ACTION_SENT));
			// setPackage keeps the sent broadcast inside this app; request code 0 with no flags
			// makes every send share one pending intent.
			sent = PendingIntent.getBroadcast(mContext, 0,
					new Intent(ACTION_SENT).setPackage(mContext.getPackageName()), 0);
		}
		SmsManager.getDefault().sendTextMessage(destPort, null, body, sent, null);
		// Without a report, success only means the message was handed to SmsManager.
		if (!wantResult) {
			report(true);
		}
	}

	private void report(boolean ret) {
		if (mResult != null) {
			mResult.smsCallback(ret);
		}
	}
}

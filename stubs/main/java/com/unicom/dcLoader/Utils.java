package com.unicom.dcLoader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the China Unicom (woStore) pay SDK: no carrier is billed. A payment answers
 * "cancelled" (3) unless a test sets 1 (paid) or 2 (failed).
 */
public class Utils {
	private static final Utils INSTANCE = new Utils();
	private static int status = 3;

	public interface UnipayPayResultListener {
		void PayResult(String payCode, int status, int subStatus, String error);
	}

	public static Utils getInstances() {
		return INSTANCE;
	}

	/** Test use only. */
	public static void setStatus(int result) {
		status = result;
	}

	public void payOnline(Context context, final String payCode, String uid, String orderId,
			final UnipayPayResultListener listener) {
		final int result = orderId == null ? 2 : status;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.PayResult(payCode, result, 0, result == 1 ? "" : "unpaid");
			}
		});
	}
}

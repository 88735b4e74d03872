package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for the Alipay SDK's PayTask: no Alipay app or server is reached. It answers in the
 * SDK's own result format, "user cancelled" (6001) unless a test sets another status.
 */
public class PayTask {
	private static String resultStatus = "6001";

	public PayTask(Activity activity) {
	}

	/** Test use only: the status the next payments answer with, e.g. "9000" for paid. */
	public static void setResultStatus(String status) {
		resultStatus = status;
	}

	/**
	 * Returns at once; the SDK's pay blocks while the user pays.
	 */
	public String pay(String orderInfo) {
		String paid = "9000".equals(resultStatus) ? orderInfo : "";
		return "resultStatus={" + resultStatus + "};memo={};result={" + paid + "}";
	}
}

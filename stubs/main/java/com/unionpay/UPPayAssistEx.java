package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the UnionPay SDK's UPPayAssistEx. The UnionPay plugin app is missing unless a test
 * says it is installed; then the payment screen is asked for with startActivityForResult, and the
 * result comes back to the caller's onActivityResult with extra "pay_result", as with the SDK.
 */
public class UPPayAssistEx {
	public static final String ACTION_PAY = "com.unionpay.uppay.PAY";
	private static boolean pluginInstalled;

	/** Test use only. */
	public static void setPluginInstalled(boolean installed) {
		pluginInstalled = installed;
	}

	public static int startPay(final Context context, String spId, String sysProvider, final String tn, final String mode) {
		if (!pluginInstalled || !(context instanceof Activity)) {
			return -1;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				((Activity) context).startActivityForResult(
						new Intent(ACTION_PAY).putExtra("tn", tn).putExtra("mode", mode), 10);
			}
		});
		return 0;
	}

	/** Opens the market page of the UnionPay plugin. */
	public static boolean installUPPayPlugin(Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.unionpay.uppay"));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		return true;
	}
}

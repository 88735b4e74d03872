package cn.cmgame.billing.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the China Mobile (migu) game billing SDK: no carrier is billed. A billing answers
 * "cancelled" (3) unless a test sets 1 (paid) or 2 (failed); exit asks with a plain dialog.
 */
public class GameInterface {
	private static int billingResult = 3;

	public interface IPayCallback {
		void onResult(int resultCode, String billingIndex, Object obj);
	}

	public interface GameExitCallback {
		void onConfirmExit();

		void onCancelExit();
	}

	/** Test use only. */
	public static void setBillingResult(int result) {
		billingResult = result;
	}

	public static void doBilling(Context context, int useSms, int repeated, final String billingIndex, String cpParam,
			final IPayCallback callback) {
		final int result = cpParam == null ? 2 : billingResult;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				callback.onResult(result, billingIndex, null);
			}
		});
	}

	public static void exit(Activity activity, final GameExitCallback callback) {
		new AlertDialog.Builder(activity).setMessage("确认退出游戏？")
				.setPositiveButton("退出", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						callback.onConfirmExit();
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						callback.onCancelExit();
					}
				}).show();
	}
}

package velnevia.plugin.pay;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;

public final class WXPayLauncher {
	/**
	 * getPackageInfo throws NameNotFoundException for a package that is not installed, which gives
	 * false here.
	 */
	public static boolean isPackageInstalled(Context context, String pkg) {
		try {
			context.getPackageManager().getPackageInfo(pkg, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static void doWXPay(Activity activity, String amount, String serial, String propId,
			String payTypeId, String gatewayUrl, Handler handler) {
		// WXPayTask runs on a new thread, so this returns before the payment has started.
		new Thread(new WXPayTask(activity, amount, serial, propId, payTypeId, gatewayUrl, handler)).start();
	}
}

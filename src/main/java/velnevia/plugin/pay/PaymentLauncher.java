package velnevia.plugin.pay;

import android.app.Activity;
import android.os.Handler;

public final class PaymentLauncher {
	public static void startPayment(final Activity activity, final String amount,
			final String serial, final String propId, final String payTypeId,
			final String gatewayUrl, final Handler handler) {
		// Work runs on a new thread. propId is passed before serial here, unlike in this
		// method's signature.
		new Thread(new AlipayPayRunnable(activity, amount, propId,
				serial, payTypeId, gatewayUrl, handler)).start();
	}
}

package velnevia.plugin.pay;

import android.app.Activity;
import android.os.Handler;

public final class PaymentLauncher {
	public static void startPayment(final Activity activity, final String productDescription,
			final String productPrice, final String productId, final String paymentKey,
			final String paymentSign, final Handler handler) {
		// Work runs on a new thread. productId is passed before productPrice here, unlike in this
		// method's signature.
		new Thread(new AlipayPayRunnable(activity, productDescription, productId,
				productPrice, paymentKey, paymentSign, handler)).start();
	}
}

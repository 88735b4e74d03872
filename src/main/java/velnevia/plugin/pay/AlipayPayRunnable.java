/*
 * Runs one Alipay payment: it asks VelneVia.getAlipayOrderInfo for an order string built from the
 * stored amount, prop, serial, pay type and gateway fields, hands that string to the Alipay
 * PayTask, and posts the outcome to the handler. Success arrives as what 10 with the pay result
 * string in obj; any exception becomes an empty what 500.
 */
package velnevia.plugin.pay;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.sytavik.velnevia.VelneVia;

final class AlipayPayRunnable implements Runnable {
	private final Activity	activity;
	private final String	amount;
	private final String	propId;
	private final String	serial;
	private final String	payTypeId;
	private final String	gatewayUrl;
	private final Handler	handler;

	AlipayPayRunnable(Activity activity, String amount,
			String propId, String serial,
			String payTypeId, String gatewayUrl, Handler h) {
		this.activity = activity;
		this.amount = amount;
		this.propId = propId;
		this.serial = serial;
		this.payTypeId = payTypeId;
		this.gatewayUrl = gatewayUrl;
		this.handler = h;
	}

	/**
	 * Alipay.
	 */
	@Override
	public final void run() {
		try {
			PayTask alipay =
					new PayTask(this.activity);
			// When the returned order is null, pay is skipped and the handler receives no message
			// at all.
			String order =
					VelneVia.getAlipayOrderInfo(
							this.activity,
							this.amount,
							this.propId,
							this.serial,
							this.payTypeId,
							this.gatewayUrl,
							this.handler);
			// A missing order throws in getAlipayOrderInfo and is reported as what 500 below.
			if (order != null) {
				String result = alipay.pay(order);
				Message message = Message.obtain();
				message.what = 10;
				message.obj = result;
				Bundle bundle = new Bundle();
				bundle.putString("orderId", order);
				message.setData(bundle);
				this.handler.sendMessage(message);
			}
		} catch (Exception e) {
			this.handler.sendEmptyMessage(500);
		}
	}
}

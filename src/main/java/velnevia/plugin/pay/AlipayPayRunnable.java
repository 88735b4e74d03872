package velnevia.plugin.pay;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.sytavik.velnevia.VelneVia;

/**
 * Runs the Alipay payment off the UI thread and reports back through the handler.
 */
final class AlipayPayRunnable implements Runnable {
	private final Activity	activity;
	private final String	userId;
	private final String	productName;
	private final String	amount;
	private final String	channelId;
	private final String	callbackUrl;
	private final Handler	handler;

	AlipayPayRunnable(Activity activity, String user,
			String product, String price,
			String channel, String url, Handler h) {
		this.activity = activity;
		this.userId = user;
		this.productName = product;
		this.amount = price;
		this.channelId = channel;
		this.callbackUrl = url;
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
			String order =
					VelneVia.getAlipayOrderInfo(
							this.activity,
							this.userId,
							this.productName,
							this.amount,
							this.channelId,
							this.callbackUrl,
							this.handler);
			// A missing order throws in getAlipayOrderInfo and is reported as what 500 below.
			if (order != null) {
				String result = alipay.pay(order);
				Message message = Message.obtain();
				// What 10 carries the pay result in obj and the order string under "orderId"; what
				// 500 signals any exception.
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

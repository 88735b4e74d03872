/*
 * Runs the WXPay request through VelneVia.doWXPay on a worker thread and tells the caller's
 * handler how it ended.
 */
package velnevia.plugin.pay;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.sytavik.velnevia.VelneVia;

final class WXPayTask implements Runnable {
	
	private final Activity activity;
    private final String amount;
    private final String serial;
    private final String propId;
    private final String payTypeId;
    private final String gatewayUrl;
    private final Handler myPayHandler;

	WXPayTask(Activity activity, String amount, String serial, String propId, String payTypeId, String gatewayUrl, Handler myPayHandler) {
		this.activity = activity;
		this.amount = amount;
	    this.serial = serial;
	    this.propId = propId;
	    this.payTypeId = payTypeId;
	    this.gatewayUrl = gatewayUrl;
	    this.myPayHandler = myPayHandler;
	}

	@Override
	public final void run() {
		try {	
			VelneVia.doWXPay(activity, this.amount, this.serial, this.propId, this.payTypeId, this.gatewayUrl, this.myPayHandler);
			// Sent only after doWXPay returns normally; if it throws, this line is skipped and 500
			// is sent instead.
			this.myPayHandler.sendEmptyMessage(428);
		} catch (Exception e) {
			// Every Exception is caught, so a failure reaches the handler rather than ending the
			// thread unreported.
			Log.e("WXPayInterface",e.toString());
			this.myPayHandler.sendEmptyMessage(500);
		}			
	}				
}

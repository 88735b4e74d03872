/*
 * Fetches a UnionPay order on a worker thread and opens the UnionPay payment client with it,
 * reporting failures to the caller's handler.
 */
package velnevia.plugin.pay;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.unionpay.UPPayAssistEx;
import com.sytavik.velnevia.VelneVia;

final class UnionPayTask implements Runnable {
	
	private final Activity activity;
    private final String amount;
    private final String serial;
    private final String propId;
    private final String payTypeId;
    private final String gatewayUrl;
    private final Handler myPayHandler;

	UnionPayTask(Activity activity, String amount, String serial, String propId, String payTypeId, String gatewayUrl, Handler myPayHandler) {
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
			// A missing order throws in getUnionPayOrder and is reported as message 500 below.
			String resultCode = VelneVia.getUnionPayOrder(activity, this.amount, this.serial, this.propId, this.payTypeId, this.gatewayUrl, this.myPayHandler);
			// A null result skips the client launch and sends no message at all.
			if (resultCode != null) {
				// Launches against UnionPayLauncher.currentActivity rather than the activity
				// field, with the static environmentMode string.
				int ret = UPPayAssistEx.startPay(UnionPayLauncher.currentActivity, null, null, resultCode, UnionPayLauncher.environmentMode);
				// A return of -1 from startPay is forwarded as message -1; any other return value
				// sends nothing.
				if (ret == -1) {
					this.myPayHandler.sendEmptyMessage(-1);
				}
			}
		} catch (Exception e) {
			// Any exception, from the order request or from the launch, is logged under
			// UnionPayInterface before message 500 goes out.
			Log.e("UnionPayInterface",e.toString());
			this.myPayHandler.sendEmptyMessage(500);
		}			
	}				
}

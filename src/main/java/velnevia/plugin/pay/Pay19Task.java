/*
 * Carries one card payment request to a worker thread: the constructor captures the activity,
 * order fields, handler and card credentials, and run hands them all to VelneVia.do19PayInfo on
 * whichever thread executes it. PayUtil.startPay19Thread creates it and starts it on a new Thread.
 */
package velnevia.plugin.pay;

import android.app.Activity;
import android.os.Handler;

import com.sytavik.velnevia.VelneVia;

final class Pay19Task implements Runnable {
	
	private final Activity activity;
    private final String amount;
    private final String serial;
    private final String propId;
    private final String payTypeId;
    private final String gatewayUrl;
    private final Handler myPayHandler;
    private final int cardType;
    private final String cardNum;
    private final String cardPwd;
    
	/**
	 * The arguments are stored in the order given and passed unchanged to VelneVia.do19PayInfo, so
	 * this order must match that call.
	 */
	Pay19Task(Activity activity, String amount, String serial, String propId, String payTypeId, String gatewayUrl, Handler myPayHandler, int cardType, String cardNum, String cardPwd) {
		this.activity = activity;
		this.amount = amount;
	    this.serial = serial;
	    this.propId = propId;
	    this.payTypeId = payTypeId;
	    this.gatewayUrl = gatewayUrl;
	    this.myPayHandler = myPayHandler;
	    this.cardType = cardType;
	    this.cardNum = cardNum;
	    this.cardPwd = cardPwd;
	}

	
	@Override
	public final void run() {		
		// Nothing here catches what do19PayInfo throws, so an exception ends the thread this runs
		// on.
		VelneVia.do19PayInfo(this.activity, this.amount, this.serial, this.propId, this.payTypeId, this.gatewayUrl, this.myPayHandler, this.cardType, this.cardNum, this.cardPwd);
	}		
}

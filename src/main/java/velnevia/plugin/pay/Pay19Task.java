package velnevia.plugin.pay;

import android.app.Activity;
import android.os.Handler;

import com.sytavik.velnevia.VelneVia;

final class Pay19Task implements Runnable {
	
	private final Activity activity;
    private final String orderNo;
    private final String merchantId;
    private final String productId;
    private final String cardNo;
    private final String cardPwd;
    private final Handler myPayHandler;
    private final int cardType;
    private final String cardAmount;
    private final String errortask;
    
	/**
	 * The arguments are stored in the order given and passed unchanged to VelneVia.do19PayInfo, so
	 * this order must match that call.
	 */
	Pay19Task(Activity activity, String orderNo, String merchantId, String productId, String cardNo, String cardPwd, Handler myPayHandler, int cardType, String cardAmount, String errortask) {
		this.activity = activity;
		this.orderNo = orderNo;
	    this.merchantId = merchantId;
	    this.productId = productId;
	    this.cardNo = cardNo;
	    this.cardPwd = cardPwd;
	    this.myPayHandler = myPayHandler;
	    this.cardType = cardType;
	    this.cardAmount = cardAmount;
	    this.errortask = errortask;
	}

	
	@Override
	public final void run() {		
		// Runs on the worker thread started by PayUtil. Any exception thrown here is not caught
		// and ends the thread.
		VelneVia.do19PayInfo(this.activity, this.orderNo, this.merchantId, this.productId, this.cardNo, this.cardPwd, this.myPayHandler, this.cardType, this.cardAmount, this.errortask);
	}		
}

package velnevia.plugin.pay;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.sytavik.velnevia.VelneVia;

final class WXPayTask implements Runnable {
	
	private final Activity activity;
    private final String orderNo;
    private final String merchantId;
    private final String productId;
    private final String cardNo;
    private final String cardPwd;
    private final Handler myPayHandler;

	WXPayTask(Activity activity, String orderNo, String merchantId, String productId, String cardNo, String cardPwd, Handler myPayHandler) {
		this.activity = activity;
		this.orderNo = orderNo;
	    this.merchantId = merchantId;
	    this.productId = productId;
	    this.cardNo = cardNo;
	    this.cardPwd = cardPwd;
	    this.myPayHandler = myPayHandler;
	}

	@Override
	public final void run() {
		try {	
			VelneVia.doWXPay(activity, this.orderNo, this.merchantId, this.productId, this.cardNo, this.cardPwd, this.myPayHandler);
			// 428 is sent only after doWXPay returns normally. If doWXPay throws, message 500 is
			// sent instead.
			this.myPayHandler.sendEmptyMessage(428);
		} catch (Exception e) {
			Log.e("WXPayInterface",e.toString());
			this.myPayHandler.sendEmptyMessage(500);
		}			
	}				
}

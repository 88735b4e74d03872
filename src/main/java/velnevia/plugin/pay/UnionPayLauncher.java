package velnevia.plugin.pay;

import android.app.Activity;
import android.os.Handler;

public final class UnionPayLauncher {
	
	private static String orderNo;   
	private static String cardNo;
	private static String cardPwd;
	private static String merchantId;
	
	/**
	 * Stores the arguments in static fields that each call overwrites, so only the latest payment
	 * is kept. The task reads currentActivity rather than its own activity.
	 */
	public static void startPay(Activity that, String orderNo, String merchantId, String productId, String cardNo, String cardPwd, Handler myPayHandler) {  
		currentActivity = that;
		UnionPayLauncher.orderNo = orderNo;
		UnionPayLauncher.cardNo = cardNo;
		UnionPayLauncher.cardPwd = cardPwd;
		UnionPayLauncher.merchantId = merchantId;		
		new Thread(new UnionPayTask(that, orderNo, merchantId, productId, cardNo, cardPwd, myPayHandler)).start();	
	}	
	
	static Activity currentActivity; 
	// 00 - 为正式环境
	// 01 - 为测试环境
	static String environmentMode = "00";
}

/*
 * Records the latest payment request in static fields and starts a UnionPayTask on a new thread;
 * the task reads currentActivity and environmentMode from here when it opens the payment client.
 */
package velnevia.plugin.pay;

import android.app.Activity;
import android.os.Handler;

public final class UnionPayLauncher {
	
	private static String amount;   
	private static String payTypeId;
	private static String gatewayUrl;
	private static String serial;
	
	public static void startPay(Activity that, String amount, String serial, String propId, String payTypeId, String gatewayUrl, Handler myPayHandler) {  
		// Set before the thread starts, so the task sees this activity unless a later startPay
		// call overwrites it first.
		currentActivity = that;
		UnionPayLauncher.amount = amount;
		UnionPayLauncher.payTypeId = payTypeId;
		UnionPayLauncher.gatewayUrl = gatewayUrl;
		UnionPayLauncher.serial = serial;		
		new Thread(new UnionPayTask(that, amount, serial, propId, payTypeId, gatewayUrl, myPayHandler)).start();	
	}	
	
	static Activity currentActivity; 
	// 00 - 为正式环境
	// 01 - 为测试环境
	static String environmentMode = "00";
}

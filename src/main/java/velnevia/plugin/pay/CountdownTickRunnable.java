/*
 * Runs each countdown tick, showing the remaining seconds on the pay button, or closing the
 * activity once the count reaches -1.
 */
package velnevia.plugin.pay;

import com.alipay.android.app.lib.ResourceMap;
import com.sytavik.velnevia.VelneViaActivity;

final class CountdownTickRunnable implements Runnable {
	final CountdownRunnable parent;
	
	CountdownTickRunnable(final CountdownRunnable countdownRunnable) {
		parent = countdownRunnable;
	}

	public final void run() {
		// Example: at 3 the button shows the go-back text followed by "（3s）".
		if (VelneViaActivity.getCountdownSeconds(parent.activity) != -1)
		{
			VelneViaActivity.getPayButton(parent.activity).setText(parent.activity.getString(ResourceMap.getString_goback()) + "（" + VelneViaActivity.getCountdownSeconds(parent.activity) + "s）");
		} else 
		{
			parent.activity.finish();
		}
	}
}

package velnevia.plugin.pay;

import com.sytavik.velnevia.VelneViaActivity;

public final class CountdownRunnable implements Runnable {
	final VelneViaActivity activity;
	
	public CountdownRunnable(final VelneViaActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		// Posts one tick per second and decrements after each one. Starting from 5, the ticks see
		// 5, 4, 3, 2, 1, 0 and -1, then the loop ends.
		while(VelneViaActivity.getCountdownSeconds(this.activity) > -2)
		 {
		 
		 VelneViaActivity.getHandler(this.activity).post(new CountdownTickRunnable(this));
		 
		 try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		VelneViaActivity.setCountdownSeconds(this.activity, VelneViaActivity.getCountdownSeconds(this.activity) - 1);
		 }
	}
}

/*
 * Posts a ScrollToPositionRunnable for the stored position onto the activity's handler when run,
 * so the scroll happens on that handler's thread.
 */
package velnevia.plugin.pay;

import com.sytavik.velnevia.VelneViaActivity;

public final class ScrollToPositionPoster implements Runnable {
	final VelneViaActivity activity;
	private final int position;

	public ScrollToPositionPoster(final VelneViaActivity act,final int position) 
	{
		this.activity = act;
		this.position = position;
	}

	public final void run() 
	{
		VelneViaActivity.getHandler(this.activity).post(new ScrollToPositionRunnable(this, this.position));
	}
}

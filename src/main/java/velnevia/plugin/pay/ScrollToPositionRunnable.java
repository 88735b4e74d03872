package velnevia.plugin.pay;

import android.annotation.SuppressLint;

import com.sytavik.velnevia.VelneViaActivity;

final class ScrollToPositionRunnable implements Runnable {
	final ScrollToPositionPoster parent;
	private final int position;
	
	ScrollToPositionRunnable(ScrollToPositionPoster parent, int position) {
		this.parent = parent;
		this.position = position;
	}
	
	@SuppressLint("NewApi")
	public final void run() {
		// Orientation value 0 uses the list's smooth scroll. Any other value goes through the
		// activity's own scroll helper.
		if (VelneViaActivity.getScreenOrientation(parent.activity) == 0)
		{
		VelneViaActivity.getPayTypeList(parent.activity).smoothScrollToPosition(this.position);
		} else
		{
		VelneViaActivity.scrollToPayType(parent.activity, this.position);
		}
	}
}

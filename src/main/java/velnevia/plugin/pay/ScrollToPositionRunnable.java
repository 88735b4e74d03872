package velnevia.plugin.pay;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;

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
		// Landscape uses the list's smooth scroll. Any other orientation goes through the
		// activity's own scroll helper.
		if (VelneViaActivity.getScreenOrientation(parent.activity) == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
		{
		VelneViaActivity.getPayTypeList(parent.activity).smoothScrollToPosition(this.position);
		} else
		{
		VelneViaActivity.scrollToPayType(parent.activity, this.position);
		}
	}
}

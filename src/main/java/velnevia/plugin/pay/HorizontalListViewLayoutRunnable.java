/*
 * Requests a new layout of the held HorizontalListView when run, so a layout pass can be queued
 * wherever a Runnable is accepted.
 */
package velnevia.plugin.pay;

import com.sytavik.velnevia.ui.HorizontalListView;

public final class HorizontalListViewLayoutRunnable
		implements Runnable {
	final HorizontalListView listView;

	public HorizontalListViewLayoutRunnable(
			HorizontalListView horizontalListView) {
		this.listView = horizontalListView;
	}

	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public final void run() {
		this.listView.requestLayout();
	}
}

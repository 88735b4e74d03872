/*
 * Keeps a HorizontalListView in step with its adapter: a change marks the data changed while
 * holding the view's lock, an invalidation resets the view's state, and both then redraw and
 * request a new layout.
 */
package velnevia.plugin.pay;

import android.database.DataSetObserver;

import com.sytavik.velnevia.ui.HorizontalListView;

public final class HorizontalListViewDataObserver
		extends DataSetObserver {
	final HorizontalListView listView;

	public HorizontalListViewDataObserver(
			HorizontalListView h) {
		this.listView = h;
	}

	/* (non-Javadoc)
	 * @see android.database.DataSetObserver#onChanged()
	 */
	@Override
	public final void onChanged() {
		// Holds the same monitor that the gesture listener's onScroll takes when moving mNextX.
		synchronized (this.listView) {
			HorizontalListView.markDataChanged(this.listView);
		}
		this.listView.invalidate();
		this.listView.requestLayout();
	}

	/* (non-Javadoc)
	 * @see android.database.DataSetObserver#onInvalidated()
	 */
	@Override
	public final void onInvalidated() {
		HorizontalListView.resetState(this.listView);
		this.listView.invalidate();
		this.listView.requestLayout();
	}
}

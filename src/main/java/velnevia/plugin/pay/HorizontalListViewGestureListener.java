/*
 * Routes GestureDetector callbacks to a HorizontalListView. Down and fling go straight to the
 * view's own handlers, and scroll shifts its mNextX and requests a layout. Long press and
 * confirmed single tap find the touched child and call the view's item listeners. Child n maps to
 * adapter position leftViewIndexOf + 1 + n.
 */
package velnevia.plugin.pay;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.sytavik.velnevia.ui.HorizontalListView;

public final class HorizontalListViewGestureListener
		extends GestureDetector.SimpleOnGestureListener {
	final HorizontalListView listView;

	public HorizontalListViewGestureListener(
			HorizontalListView h) {
		this.listView = h;
	}

	/**
	 * Builds the child's rectangle in screen coordinates from getLocationOnScreen plus its size
	 * and tests the event's raw X/Y against it. Example: a child at (100, 50) sized 80×40 spans
	 * 100..180 by 50..90, and raw (180, 60) falls outside because Rect.contains excludes the right
	 * edge.
	 */
	private static boolean isTouchInsideView(
			MotionEvent e, View child) {
		final Rect frame = new Rect();
		final int[] loc = new int[2];
		child.getLocationOnScreen(loc);
		final int left = loc[0];
		final int right = left + child.getWidth();
		final int top = loc[1];
		final int bottom = top + child.getHeight();
		frame.set(left, top, right, bottom);
		return frame.contains((int) e.getRawX(),
				(int) e.getRawY());
	}

	/* (non-Javadoc)
	 * @see android.view.GestureDetector.SimpleOnGestureListener#onDown(android.view.MotionEvent)
	 */
	@Override
	public final boolean onDown(MotionEvent e) {
		return this.listView.onDown(e);
	}

	/* (non-Javadoc)
	 * @see android.view.GestureDetector.SimpleOnGestureListener#onFling(android.view.MotionEvent, android.view.MotionEvent, float, float)
	 */
	@Override
	public final boolean onFling(
			MotionEvent e1, MotionEvent e2,
			float velocityX, float velocityY) {
		return this.listView.onFling(e1, e2,
				velocityX, velocityY);
	}

	/* (non-Javadoc)
	 * @see android.view.GestureDetector.SimpleOnGestureListener#onLongPress(android.view.MotionEvent)
	 */
	@Override
	public final void onLongPress(MotionEvent e) {
		final int childCount = this.listView.getChildCount();
		for (int n =
				0; n < childCount; n++) {
			final View child =
					this.listView.getChildAt(n);
			// Only the first child containing the touch is handled; the break stops the search
			// even when no long-click listener is set.
			if (isTouchInsideView(e, child)) {
				if (HorizontalListView.onItemLongClickListenerOf(
						this.listView) != null) {
					// Example: leftViewIndexOf 3 and a touch on child 2 give position 6 and the
					// item id from getItemId(6).
					HorizontalListView.onItemLongClickListenerOf(this.listView)
							.onItemLongClick(
									this.listView,
									child,
									HorizontalListView
											.leftViewIndexOf(this.listView) +
											1 + n,
									this.listView.mAdapter
											.getItemId(
													n + (
															HorizontalListView
																	.leftViewIndexOf(this.listView) +
																	1)));
				}
				break;
			}
		}
	}

	/* (non-Javadoc)
	 * @see android.view.GestureDetector.SimpleOnGestureListener#onScroll(android.view.MotionEvent, android.view.MotionEvent, float, float)
	 */
	@Override
	public final boolean onScroll(
			MotionEvent e1, MotionEvent e2,
			float distanceX, float distanceY) {
		synchronized (this.listView) {
			// GestureDetector reports distanceX as previous X minus current X, so dragging left
			// raises mNextX; the int cast drops fractions, so 2.7 adds 2.
			this.listView.mNextX += (int) distanceX;
		}
		this.listView.requestLayout();
		// Returning true marks the scroll as consumed.
		return true;
	}

	/* (non-Javadoc)
	 * @see android.view.GestureDetector.SimpleOnGestureListener#onSingleTapConfirmed(android.view.MotionEvent)
	 */
	@Override
	public final boolean onSingleTapConfirmed(
			MotionEvent e) {
		for (int n =
				0; n < this.listView.getChildCount(); n++) {
			View child = this.listView.getChildAt(n);
			// The click listener runs before the selected listener, and both receive the same
			// child, position and item id.
			if (isTouchInsideView(e, child)) {
				if (HorizontalListView.onItemClickListenerOf(
						this.listView) != null) {
					HorizontalListView.onItemClickListenerOf(this.listView)
							.onItemClick(this.listView,
									child, HorizontalListView
											.leftViewIndexOf(this.listView) +
											1 + n,
									this.listView.mAdapter
											.getItemId(
													HorizontalListView
															.leftViewIndexOf(this.listView) +
															1 + n));
				}
				if (HorizontalListView.onItemSelectedListenerOf(
						this.listView) != null) {
					HorizontalListView.onItemSelectedListenerOf(this.listView)
							.onItemSelected(this.listView,
									child, HorizontalListView
											.leftViewIndexOf(this.listView) +
											1 + n,
									this.listView.mAdapter
											.getItemId(
													HorizontalListView
															.leftViewIndexOf(this.listView) +
															1 + n));
				}
				break;
			}
		}
		// Returns true even when the tap landed on no child.
		return true;
	}
}

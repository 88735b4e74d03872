/*
 * Lays out adapter items in one horizontal row that scrolls by fling or by scrollTo, keeping as
 * children only the items that reach into the visible width. Each onLayout pass removes children
 * that moved past either edge and fills new ones from the adapter on both sides. It then places
 * all children starting from displayOffset. Removed views are queued and handed back to the
 * adapter as convertView. leftIndex and rightIndex are the adapter positions just outside the
 * shown range, and mCurrentX and mNextX hold the scroll position before and after a pass.
 */
package com.sytavik.velnevia.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.Queue;

import velnevia.plugin.pay.HorizontalListViewDataObserver;
import velnevia.plugin.pay.HorizontalListViewGestureListener;
import velnevia.plugin.pay.HorizontalListViewLayoutRunnable;

public class HorizontalListView extends AdapterView<ListAdapter> {
	public boolean mAlwaysOverrideTouch = true;
	public ListAdapter mAdapter;
	/**
	 * Adapter position of the item just left of the first child; -1 means no item lies before it.
	 */
	private int leftIndex = -1;
	/**
	 * Adapter position of the next item to add on the right, one past the last child.
	 */
	private int rightIndex = 0;
	/**
	 * Left coordinate of the first child; it goes negative as the row scrolls left.
	 */
	private int displayOffset = 0;
	protected int mCurrentX;
	public int mNextX;
	/**
	 * Largest scroll position; it stays at Integer.MAX_VALUE until the last adapter item has been
	 * added, so scrolling is unbounded on the right until then.
	 */
	private int maxX = Integer.MAX_VALUE;
	protected Scroller mScroller;
	private GestureDetector gestureDetector;
	/**
	 * Off-screen views kept for reuse as convertView; poll returns null when the queue is empty,
	 * so the adapter then builds a new view.
	 */
	private Queue<View> removedViewQueue = new LinkedList<View>();
	private OnItemSelectedListener onItemSelectedListener;
	private OnItemClickListener onItemClickListener;
	private OnItemLongClickListener onItemLongClickListener;
	/**
	 * Set by markDataChanged; the next onLayout rebuilds the children but keeps the scroll
	 * position.
	 */
	private boolean dataChanged = false;

	private DataSetObserver dataObserver = new HorizontalListViewDataObserver(
			this);

	private GestureDetector.OnGestureListener gestureListener = new HorizontalListViewGestureListener(
			this);

	private int dividerWidth = 0;

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);

		initState();
	}

	/**
	 * Resets indexes, offsets and scroller without touching children; reset and onLayout remove
	 * the children themselves.
	 */
	private synchronized void initState() {
		leftIndex = -1;
		rightIndex = 0;
		displayOffset = 0;
		mCurrentX = 0;
		mNextX = 0;
		maxX = Integer.MAX_VALUE;
		mScroller = new Scroller(getContext());
		gestureDetector = new GestureDetector(getContext(), gestureListener);
	}

	public static void markDataChanged(HorizontalListView listView) {
		listView.dataChanged =  true;
	}

	public static void resetState(HorizontalListView listView) {
		listView.reset();
	}

	private synchronized void reset() {
		initState();
		removeAllViewsInLayout();
		requestLayout();
	}

	public static OnItemClickListener onItemClickListenerOf(HorizontalListView listView) {
		return listView.onItemClickListener;
	}

	@Override
	public void setOnItemSelectedListener(
			AdapterView.OnItemSelectedListener listener) {
		onItemSelectedListener = listener;
	}

	@Override
	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		onItemClickListener = listener;
	}

	@Override
	public void setOnItemLongClickListener(
			AdapterView.OnItemLongClickListener listener) {
		onItemLongClickListener = listener;
	}

	/**
	 * Moves the data observer from the old adapter to the new one, then clears children and state
	 * so the next layout starts at item 0.
	 */
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(dataObserver);
		}
		mAdapter = adapter;
		mAdapter.registerDataSetObserver(dataObserver);
		reset();
	}

	public static int leftViewIndexOf(HorizontalListView listView) {
		return listView.leftIndex;
	}

	/**
	 * viewPos -1 appends and 0 prepends; the child is measured with at most this view's width and
	 * height, and a child without params fills the parent.
	 */
	private void addAndMeasureChild(final View child, int viewPos) {
		LayoutParams params = child.getLayoutParams();
		if (params == null) {
			params = new LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.FILL_PARENT);
		}

		addViewInLayout(child, viewPos, params, true);
		child.measure(
				MeasureSpec.makeMeasureSpec(getWidth(),
						MeasureSpec.AT_MOST),
				MeasureSpec.makeMeasureSpec(getHeight(),
						MeasureSpec.AT_MOST));
	}

	@Override
	protected synchronized void onLayout(boolean changed, int left, int top,
			int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		if (mAdapter == null) {
			return;
		}

		// After the rebuild mCurrentX is 0 and mNextX is the old offset, so dx equals minus that
		// offset: the fill adds items until their right edge, less the offset, passes the width,
		// and positionItems shifts them back to where they were.
		if (dataChanged ) {
			int oldCurrentX = mCurrentX;
			initState();
			removeAllViewsInLayout();
			mNextX = oldCurrentX;
			dataChanged = false;
		}

		// A running fling or scrollTo supplies the target position for this pass.
		if (mScroller.computeScrollOffset()) {
			mNextX = mScroller.getCurrX();
		}

		// Clamps the target to 0..maxX and stops the scroller at either end.
		if (mNextX <= 0) {
			mNextX = 0;
			mScroller.forceFinished(true);
		}
		if (mNextX >= maxX) {
			mNextX = maxX;
			mScroller.forceFinished(true);
		}

		// Example: mCurrentX 300 and mNextX 350 give dx -50, so every child moves 50 px left.
		int dx = mCurrentX - mNextX;

		// Removal runs first so fillList measures from the surviving children; positionItems then
		// applies dx to everything.
		removeNonVisibleItems(dx);
		fillList(dx);
		positionItems(dx);

		mCurrentX = mNextX;

		if (!mScroller.isFinished()) {
			post(new HorizontalListViewLayoutRunnable(this));
		}

	}

	/**
	 * Starts from the last child's right edge and the first child's left edge; with no children
	 * both start at 0.
	 */
	private void fillList(final int dx) {
		int edge = 0;
		View child = getChildAt(getChildCount() - 1);
		if (child != null) {
			edge = child.getRight();
		}
		fillListRight(edge, dx);

		edge = 0;
		child = getChildAt(0);
		if (child != null) {
			edge = child.getLeft();
		}
		fillListLeft(edge, dx);

	}

	/**
	 * When the last item is added, maxX becomes the scroll position at which its right edge meets
	 * the view's right edge: mCurrentX 0, row end 900 and width 600 give 300. A row narrower than
	 * the view gives a negative value, which is clamped to 0.
	 */
	private void fillListRight(int rightEdge, final int dx) {
		while (rightEdge + dx < getWidth() && rightIndex < mAdapter.getCount()) {

			View child = mAdapter.getView(rightIndex, removedViewQueue.poll(),
					this);
			addAndMeasureChild(child, -1);
			rightEdge += child.getMeasuredWidth();

			if (rightIndex == mAdapter.getCount() - 1) {
				maxX = mCurrentX + rightEdge - getWidth();
			}

			if (maxX < 0) {
				maxX = 0;
			}
			rightIndex++;
		}

	}

	/**
	 * Prepends items from leftIndex downward while the shifted left edge is still right of 0,
	 * moving displayOffset left by each width so the existing children keep their place.
	 */
	private void fillListLeft(int leftEdge, final int dx) {
		while (leftEdge + dx > 0 && leftIndex >= 0) {
			View child = mAdapter.getView(leftIndex, removedViewQueue.poll(),
					this);
			addAndMeasureChild(child, 0);
			leftEdge -= child.getMeasuredWidth();
			leftIndex--;
			displayOffset -= child.getMeasuredWidth();
		}
	}

	/**
	 * First drops leading children whose shifted right edge is at or left of 0, advancing
	 * displayOffset and leftIndex. Then it drops trailing children whose shifted left edge is at
	 * or past the width, stepping rightIndex back.
	 */
	private void removeNonVisibleItems(final int dx) {
		View child = getChildAt(0);
		while (child != null && child.getRight() + dx <= 0) {
			displayOffset += child.getMeasuredWidth();
			removedViewQueue.offer(child);
			removeViewInLayout(child);
			leftIndex++;
			child = getChildAt(0);

		}

		child = getChildAt(getChildCount() - 1);
		while (child != null && child.getLeft() + dx >= getWidth()) {
			removedViewQueue.offer(child);
			removeViewInLayout(child);
			rightIndex--;
			child = getChildAt(getChildCount() - 1);
		}
	}

	/**
	 * Adds dx to displayOffset and lays the children end to end from it, each at the top with its
	 * measured height; the next left moves by the shortened width plus the child's right padding.
	 */
	private void positionItems(final int dx) {
		if (getChildCount() > 0) {
			displayOffset += dx;
			int left = displayOffset;
			for (int index = 0; index < getChildCount(); index++) {
				View child = getChildAt(index);
				// each child is shortened by the divider width
				int childWidth = child.getMeasuredWidth() - dividerWidth;
				child.layout(left, 0, left + childWidth,
						child.getMeasuredHeight());
				left += childWidth + child.getPaddingRight();
			}
		}
	}

	/**
	 * Starts a scroll from the current target to x; onLayout reads the scroller on each pass.
	 */
	public synchronized void scrollTo(int x) {
		mScroller.startScroll(mNextX, 0, x - mNextX, 0);
		requestLayout();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean handled = super.dispatchTouchEvent(ev);
		handled |= gestureDetector.onTouchEvent(ev);
		return handled;
	}

	/**
	 * Stops any running scroll at once.
	 */
	public boolean onDown(MotionEvent e) {
		mScroller.forceFinished(true);
		return true;
	}

	/**
	 * The velocity is negated so a leftward swipe raises the scroll position, and the fling is
	 * bounded to 0..maxX.
	 */
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		synchronized (HorizontalListView.this) {
			mScroller.fling(mNextX, 0, (int) -velocityX, 0, 0, maxX, 0, 0);
		}
		requestLayout();

		return true;
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public View getSelectedView() {
		// No selection is tracked, so this returns null and setSelection does nothing.
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	public static AdapterView.OnItemSelectedListener onItemSelectedListenerOf(HorizontalListView listView) {
		return listView.onItemSelectedListener;
	}

	public static OnItemLongClickListener onItemLongClickListenerOf(HorizontalListView listView) {
		return listView.onItemLongClickListener;
	}

	public int getDividerWidth() {
		return dividerWidth;
	}

	/**
	 * Takes effect at the next layout, where positionItems subtracts it from each child's width.
	 */
	public void setDividerWidth(int dividerWidth) {
		this.dividerWidth = dividerWidth;
	}

}

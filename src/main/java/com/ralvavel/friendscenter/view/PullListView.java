package com.ralvavel.friendscenter.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView with one pull-to-refresh header (so the rows start at position 1): pulled down from
 * the top past the threshold and let go, it calls onRefresh() and shows "正在刷新..." until
 * onRefreshComplete().
 */
public class PullListView extends ListView {

	public interface OnRefreshListener {
		void onRefresh();
	}

	private final TextView mHeader;
	private final int mThreshold;
	private OnRefreshListener mListener;
	private float mDownY = -1;
	private boolean mRefreshing;

	public PullListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 60dp in pixels: at density 3 the threshold is 180 px, and since the pull is halved the
		// finger must travel more than 360 px.
		mThreshold = (int) (60 * context.getResources().getDisplayMetrics().density);
		mHeader = new TextView(context);
		mHeader.setGravity(Gravity.CENTER);
		// An unselectable header with no data.
		addHeaderView(mHeader, null, false);
	}

	public void setonRefreshListener(OnRefreshListener listener) {
		mListener = listener;
	}

	public void onRefreshComplete() {
		mRefreshing = false;
		mHeader.setText("");
		mHeader.setPadding(0, 0, 0, 0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A pull is tracked only when it starts with the first row showing and no refresh
			// running; -1 means no pull.
			mDownY = getFirstVisiblePosition() == 0 && !mRefreshing ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mDownY >= 0 && ev.getY() > mDownY) {
				// Finger travel is halved as damping; the header grows by that much as top
				// padding.
				int pulled = (int) (ev.getY() - mDownY) / 2;
				mHeader.setPadding(0, pulled, 0, 0);
				mHeader.setText(pulled > mThreshold ? "松开刷新" : "下拉刷新");
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Same halved distance as in the move step, so the release agrees with the text the
			// header showed.
			if (mDownY >= 0 && (ev.getY() - mDownY) / 2 > mThreshold) {
				mRefreshing = true;
				mHeader.setText("正在刷新...");
				mListener.onRefresh();
			} else if (!mRefreshing) {
				onRefreshComplete();
			}
			mDownY = -1;
			break;
		}
		// Events always reach ListView too, so scrolling and row clicks keep working.
		return super.onTouchEvent(ev);
	}
}

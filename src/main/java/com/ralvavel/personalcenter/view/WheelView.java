package com.ralvavel.personalcenter.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * Vertical picker: shows a few rows of text with the selected one in the middle; dragging moves
 * the selection one row at a time.
 */
public class WheelView extends View {
	/**
	 * Rows shown: the selected one and two on each side. This also fixes the wanted height.
	 */
	private static final int ITEM_NUMBER = 5;

	public interface OnSelectListener {
		void endSelect(int id, String text);

		void selecting(int id, String text);
	}

	private ArrayList<String> mData = new ArrayList<String>();
	private int mSelected;
	/**
	 * One row is 40dp, converted to pixels.
	 */
	private float mUnitHeight;
	private float mDownY;
	/**
	 * Drag offset of the rows, kept within about half a row once selection steps are taken. It is
	 * 0 when not dragging.
	 */
	private float mMoveY;
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnSelectListener mListener;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mUnitHeight = 40 * getResources().getDisplayMetrics().density;
		mPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setData(ArrayList<String> data) {
		mData = data;
		mSelected = 0;
		invalidate();
	}

	/**
	 * Keeps the current selection, clamped to the last row. An empty list gives 0.
	 */
	public void resetData(ArrayList<String> data) {
		mData = data;
		if (mSelected >= data.size()) {
			mSelected = Math.max(0, data.size() - 1);
		}
		invalidate();
	}

	public String getSelectedText() {
		// An empty list gives empty text rather than reading index 0.
		return mData.isEmpty() ? "" : mData.get(mSelected);
	}

	public void setSelectedText(String text) {
		int index = mData.indexOf(text);
		if (index >= 0) {
			mSelected = index;
			invalidate();
		}
	}

	public void setOnSelectListener(OnSelectListener listener) {
		mListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Asks for five rows' height, within what the parent allows.
		int height = resolveSize((int) (mUnitHeight * ITEM_NUMBER), heightMeasureSpec);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float centreY = getHeight() / 2f;
		float textSize = mUnitHeight / 2;
		mPaint.setColor(Color.LTGRAY);
		canvas.drawLine(0, centreY - mUnitHeight / 2, getWidth(), centreY - mUnitHeight / 2, mPaint);
		canvas.drawLine(0, centreY + mUnitHeight / 2, getWidth(), centreY + mUnitHeight / 2, mPaint);
		for (int i = -ITEM_NUMBER / 2; i <= ITEM_NUMBER / 2; i++) {
			int index = mSelected + i;
			if (index < 0 || index >= mData.size()) {
				continue;
			}
			mPaint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
			mPaint.setTextSize(i == 0 ? textSize * 1.2f : textSize);
			// The baseline sits half a text size below each row's centre, so the text roughly
			// centres in its row while following the drag.
			float y = centreY + i * mUnitHeight + mMoveY + textSize / 2;
			canvas.drawText(mData.get(index), getWidth() / 2f, y, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			mMoveY = event.getY() - mDownY;
			int before = mSelected;
			// Every half row dragged down steps the selection up one row and moves the down point
			// by a row. This keeps the offset near zero and the drag continuous. It stops at the
			// first row.
			while (mMoveY > mUnitHeight / 2 && mSelected > 0) {
				mSelected--;
				mDownY += mUnitHeight;
				mMoveY -= mUnitHeight;
			}
			// The same stepping runs the other way for upward drags, stopping at the last row.
			while (mMoveY < -mUnitHeight / 2 && mSelected < mData.size() - 1) {
				mSelected++;
				mDownY -= mUnitHeight;
				mMoveY += mUnitHeight;
			}
			// selecting fires only when the row changes. endSelect below fires on every release,
			// even without a change.
			if (before != mSelected && mListener != null) {
				mListener.selecting(mSelected, getSelectedText());
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mMoveY = 0;
			if (mListener != null) {
				mListener.endSelect(mSelected, getSelectedText());
			}
			invalidate();
			break;
		}
		// Consuming every event keeps the move and up events coming to this view.
		return true;
	}
}

package com.ralvavel.friendscenter.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tabs, one per page title of the ViewPager it is given: a tab tap shows its page, and
 * the pager's page events are passed on to the listener set with setOnPageChangeListener.
 */
public class TabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {
	private final LinearLayout mTabs;
	private ViewPager mPager;
	private ViewPager.OnPageChangeListener mListener;

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Fill viewport stretches the tab row to the full width when the tabs are narrower than
		// the view.
		setFillViewport(true);
		mTabs = new LinearLayout(context);
		addView(mTabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setViewPager(ViewPager pager) {
		mPager = pager;
		// Takes over the pager's listener; others must be set here with setOnPageChangeListener,
		// not on the pager.
		pager.setOnPageChangeListener(this);
		// Cleared so a second call does not add every tab twice.
		mTabs.removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			// A final copy per loop pass, so each click listener keeps its own page.
			final int page = i;
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(0, 16, 0, 16);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mPager.setCurrentItem(page);
				}
			});
			// Zero width with weight 1 shares the row equally among all tabs.
			mTabs.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		// Highlights the page current at setup, which no page event reports.
		select(pager.getCurrentItem());
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mListener = listener;
	}

	private void select(int page) {
		for (int i = 0; i < mTabs.getChildCount(); i++) {
			mTabs.getChildAt(i).setSelected(i == page);
			((TextView) mTabs.getChildAt(i)).setTextColor(i == page ? Color.parseColor("#ff8800") : Color.GRAY);
		}
	}

	@Override
	public void onPageSelected(int position) {
		select(position);
		mListener.onPageSelected(position);
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
		mListener.onPageScrolled(position, offset, offsetPixels);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		mListener.onPageScrollStateChanged(state);
	}
}

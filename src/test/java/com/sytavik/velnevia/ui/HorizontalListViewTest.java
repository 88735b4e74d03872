package com.sytavik.velnevia.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HorizontalListViewTest {

	@Test
	public void itemsAreLaidOutInARowAndATapReportsItsPosition() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		HorizontalListView list = new HorizontalListView(activity, null);
		list.setAdapter(new ArrayAdapter<String>(activity, 0, new String[] {"a", "b", "c", "d"}) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView view = new TextView(getContext());
				view.setText(getItem(position));
				view.setWidth(100);
				view.setHeight(50);
				return view;
			}
		});
		// The view is 250 wide and the items 100 wide, so only three items fit, at lefts 0, 100
		// and 200. The fourth, at 300, is never created.
		activity.setContentView(list, new ViewGroup.LayoutParams(250, 50));
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(3, list.getChildCount());
		assertEquals(200, list.getChildAt(2).getLeft());

		List<Integer> taps = new ArrayList<Integer>();
		list.setOnItemClickListener((parent, view, position, id) -> taps.add(position));
		int[] second = new int[2];
		list.getChildAt(1).getLocationOnScreen(second);
		long now = SystemClock.uptimeMillis();
		// Taps 50,20 inside the second child, which must be reported as position 1.
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, second[0] + 50, second[1] + 20, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, second[0] + 50, second[1] + 20, 0));
		// Runs the delayed click work that a tap posts before the position is checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

		assertEquals(List.of(1), taps);
	}
}

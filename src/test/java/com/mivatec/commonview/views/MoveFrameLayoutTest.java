/*
 * Drags a MoveFrameLayout inside a 300 by 300 parent and checks where it lands. A drag gives no
 * press, while a tap gives one. Another instance can take the last release spot. The parent's edge
 * stops the view.
 */
package com.mivatec.commonview.views;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MoveFrameLayoutTest {
	/**
	 * Counts onPress calls.
	 */
	private int presses;

	private static void touch(View view, int action, int x, int y) {
		long time = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0));
	}

	/**
	 * Five moves of dx, dy each from (0, 0), without a release.
	 */
	private static void move(View view, int dx, int dy) {
		touch(view, MotionEvent.ACTION_DOWN, 0, 0);
		for (int i = 1; i <= 5; i++) {
			touch(view, MotionEvent.ACTION_MOVE, i * dx, i * dy);
		}
	}

	@Test
	public void dragMovesWithinTheParentAndTheReleaseIsRestored() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		FrameLayout parent = new FrameLayout(activity);
		MoveFrameLayout moving = new MoveFrameLayout(activity, null),
				other = new MoveFrameLayout(activity, null);
		parent.addView(moving, new FrameLayout.LayoutParams(100, 100));
		parent.addView(other, new FrameLayout.LayoutParams(100, 100));
		parent.measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY));
		parent.layout(0, 0, 300, 300);
		moving.setOnPressListener(new MoveFrameLayout.OnPressListenser() {
			@Override
			public void onPress(View v) {
				presses++;
			}
		});

		// Five moves of (10, 5) add up to (50, 25), so the left ends at 50 and the top at 25. A
		// drag counts as no press.
		move(moving, 10, 5);
		touch(moving, MotionEvent.ACTION_UP, 50, 25);
		assertEquals(50, moving.getLeft());
		assertEquals(25, moving.getTop());
		assertEquals(0, presses);

		// A down and up at one point counts as a press.
		touch(moving, MotionEvent.ACTION_DOWN, 0, 0);
		touch(moving, MotionEvent.ACTION_UP, 0, 0);
		assertEquals(1, presses);

		// Other has never been dragged, yet it takes the spot where moving was released: left 50,
		// and bottom 25 + 100 = 125.
		other.reLastLocation();
		assertEquals(50, other.getLeft());
		assertEquals(125, other.getBottom());

		// Five moves of 100 would put the left at 550. The right edge stops at the parent's 300
		// instead, so the left is 200.
		move(moving, 100, 0);
		assertEquals(200, moving.getLeft());
		assertEquals(300, moving.getRight());
		// A release far outside leaves the view at the edge.
		touch(moving, MotionEvent.ACTION_UP, 500, 0);
		assertEquals(300, moving.getRight());
	}
}

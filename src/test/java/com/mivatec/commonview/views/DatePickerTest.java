/*
 * Checks DatePicker by dragging its month and day wheels as a finger would. Changing the month
 * sets the day to 1. The day wheel, which is not cyclic, stops at both ends of the month.
 * TimePickerTest reuses the drag helper.
 */
package com.mivatec.commonview.views;

import static org.junit.Assert.assertArrayEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DatePickerTest {
	/**
	 * The last date the listener reported, as year, month and day.
	 */
	private final int[] date = new int[3];

	/**
	 * A vertical drag of the wheel by the given number of items, released where it ends.
	 */
	static void drag(View wheel, float items) {
		// Treats the wheel as three items high and starts the drag at its middle.
		float itemHeight = wheel.getHeight() / 3f, y = wheel.getHeight() / 2f;
		long time = SystemClock.uptimeMillis();
		wheel.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 10, y, 0));
		// Moves go half an item each: for items -1 there are two moves of -itemHeight/2, and for
		// -40 there are 80.
		int steps = (int) Math.ceil(Math.abs(items)) * 2;
		for (int i = 1; i <= steps; i++) {
			wheel.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, 10,
					y + items * itemHeight * i / steps, 0));
		}
		wheel.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, 10,
				y + items * itemHeight, 0));
		// Runs the main looper one second ahead, so the settling after the release has ended
		// before the caller checks.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
	}

	@Test
	public void draggingTheMonthRebuildsTheDaysAndTheEndsHold() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		DatePicker picker = new DatePicker(activity);
		activity.setContentView(picker);
		shadowOf(Looper.getMainLooper()).idle();
		picker.setOnDateChangListener(new DatePicker.OnDateChangListener() {
			@Override
			public void dateChanged(int year, int month, int day) {
				date[0] = year;
				date[1] = month;
				date[2] = day;
			}
		});
		picker.setDate(2024, 1, 31);
		View monthWheel = picker.getChildAt(1), dayWheel = picker.getChildAt(2);

		// Dragging up one item makes the next month current, February, and the day becomes 1.
		drag(monthWheel, -1);
		assertArrayEquals(new int[] { 2024, 2, 1 }, date);

		// February 2024 has 29 days: the day wheel stops there, not cyclic.
		drag(dayWheel, -40);
		assertArrayEquals(new int[] { 2024, 2, 29 }, date);
		drag(dayWheel, 40);
		assertArrayEquals(new int[] { 2024, 2, 1 }, date);
	}
}

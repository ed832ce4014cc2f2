/*
 * Checks TimePicker's hour wheel by dragging it. Dragged down past hour 0, it wraps to 23. In the
 * 12-hour type, hour 13 shows the same focused label as 1.
 */
package com.mivatec.commonview.views;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TimePickerTest {
	/**
	 * The last hour and minute reported.
	 */
	private final int[] time = new int[2];
	private String focusedLabel;

	@Test
	public void hourWheelWrapsAndTwelveHourLabelsRepeat() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Records the label that the picker gives the focus colour.
		TimePicker picker = new TimePicker(activity) {
			@Override
			protected void setTextViewColor(String currentItemText, BaseWheelAdapter adapter) {
				focusedLabel = currentItemText;
				super.setTextViewColor(currentItemText, adapter);
			}
		};
		activity.setContentView(picker);
		shadowOf(Looper.getMainLooper()).idle();
		picker.setOnTimeChangeListener(new TimePicker.OnTimeChangeListener() {
			@Override
			public void timeChanged(int hour, int minute) {
				time[0] = hour;
				time[1] = minute;
			}
		});
		picker.setTime(0, 30);
		TextView mark = (TextView) picker.getChildAt(0);

		// Dragging down one item makes the previous hour current. From 0 that wraps to 23 and
		// changes the mark text in child 0.
		DatePickerTest.drag(picker.getChildAt(1), 1);
		assertArrayEquals(new int[] { 23, 30 }, time);
		assertEquals("\u4e0b\u5348", mark.getText().toString());

		picker.setMilitary_type(TimePicker.TYPE_12);
		// Ten items down from 23 gives 13, and the focused label repeats the one for 1.
		DatePickerTest.drag(picker.getChildAt(1), 10);
		assertArrayEquals(new int[] { 13, 30 }, time);
		assertEquals("1\u65f6", focusedLabel);
	}
}

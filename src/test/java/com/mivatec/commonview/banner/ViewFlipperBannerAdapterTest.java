/*
 * Drives a four-page ViewFlipperBannerAdapter with touch events and its timer under Robolectric.
 * It checks four things: the tap callback, the page-change callback, the colours of the dots text,
 * and wrapping in both directions. Each swipe is only a down event and an up event, at the same
 * time and height, differing in x.
 */
package com.mivatec.commonview.banner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ViewFlipperBannerAdapterTest {
	private final ArrayList<Integer> clicks = new ArrayList<Integer>(),
			changes = new ArrayList<Integer>();

	/**
	 * Sends a down at fromX and an up at toX, both at y 50 with one event time and no moves
	 * between, so only the x distance differs from call to call.
	 */
	private void swipe(ViewFlipper flipper, float fromX, float toX) {
		long time = SystemClock.uptimeMillis();
		flipper.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, fromX, 50, 0));
		flipper.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, toX, 50, 0));
	}

	@Test
	public void tapsSwipesAndTimerFollowTheShownPage() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ViewFlipper flipper = new ViewFlipper(activity);
		TextView dots = new TextView(activity);
		ViewFlipperBannerAdapter banner = new ViewFlipperBannerAdapter(activity, null, flipper, dots) {
			@Override
			public View getView(LayoutInflater inflater, int position) {
				return new TextView(context);
			}

			@Override
			public int getCount() {
				return 4;
			}

			@Override
			public void onItemClick(int position) {
				clicks.add(position);
			}
		};
		banner.setOnPageChangeListener(new ViewFlipperBannerAdapter.OnPageChangeListener() {
			@Override
			public void change(int position) {
				changes.add(position);
			}
		});

		// A 5 px move counts as a tap on the shown page, position 0, and turns no page.
		swipe(flipper, 100, 105);
		assertEquals("[0]", clicks.toString());

		// A 200 px move left shows the next page and reports it. The dots then colour position 1
		// differently from position 0.
		swipe(flipper, 300, 100);
		assertEquals(1, flipper.getDisplayedChild());
		assertEquals("[1]", changes.toString());
		Spanned shown = (Spanned) dots.getText();
		assertEquals(0xff0bcba4, shown.getSpans(1, 2, ForegroundColorSpan.class)[0].getForegroundColor());
		assertEquals(0xffc9c9c9, shown.getSpans(0, 1, ForegroundColorSpan.class)[0].getForegroundColor());

		// Two moves right go back from page 1 to 0, then wrap round to the last page, 3.
		swipe(flipper, 100, 300);
		swipe(flipper, 100, 300);
		assertEquals(3, flipper.getDisplayedChild());

		// The timer's first tick comes after 5 s, then one each period.
		banner.setAnimationPeroid(1000);
		banner.startTimer();
		// At 5.5 s exactly one tick has come, turning page 3 over to page 0. The idle call runs
		// the main looper's due work before the check.
		Thread.sleep(5500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, flipper.getDisplayedChild());
		banner.stopTimer();
		// After stopTimer, a further full period passes with no page turn.
		Thread.sleep(1000);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, flipper.getDisplayedChild());
	}
}

/*
 * Checks that EditTextMonitor enables its button and sets the chosen colours only while both
 * watched fields hold text.
 */
package com.mivatec.commonview.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.Button;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EditTextMonitorTest {

	@Test
	public void buttonIsEnabledOnlyWhileEveryFieldHoldsText() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		EditText name = new EditText(activity), password = new EditText(activity);
		Button button = new Button(activity);
		EditTextMonitor monitor = new EditTextMonitor(new EditText[] { name, password }, button);
		monitor.addListenerWithBackColor(Color.GRAY, Color.GREEN);

		// With only one field filled, the button stays disabled and gets the first colour, gray.
		name.setText("a");
		assertFalse(button.isEnabled());
		assertEquals(Color.GRAY, ((ColorDrawable) button.getBackground()).getColor());

		password.setText("b");
		assertTrue(button.isEnabled());
		assertEquals(Color.GREEN, ((ColorDrawable) button.getBackground()).getColor());

		// Emptying one field disables the button and turns it gray again.
		name.setText("");
		assertFalse(button.isEnabled());
		assertEquals(Color.GRAY, ((ColorDrawable) button.getBackground()).getColor());

		// Adds a text-colour listener. Once both fields hold text again, the button text takes the
		// second colour, blue.
		monitor.addListenerWithTextColor(Color.LTGRAY, Color.BLUE);
		name.setText("c");
		assertEquals(Color.BLUE, button.getCurrentTextColor());
	}
}

/*
 * Robolectric tests of AndDialog, built through AndDialog.AndBuilder. They check that dismiss and
 * cancel leave it open and that only a button press closes it. They also cover a given content
 * view, labels taken from string resources, and a button with no listener. Every button uses one
 * shared listener that appends the button's which value to pressed, so a test reads which buttons
 * were pressed, and in what order.
 */
package com.meldenex.yoMamma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AndDialogTest
{
	/**
	 * JUnit makes a new instance for each test, so each test gets its own fully set-up activity to
	 * host its dialogs.
	 */
	private final Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	private final StringBuilder pressed = new StringBuilder();
	private final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener()
	{
		public void onClick(DialogInterface dialog, int which)
		{
			pressed.append(which);
		}
	};

	private void press(AndDialog dialog, int which)
	{
		dialog.getButton(which).performClick();
		// Runs the queued main-thread work, so the effects of the click, such as closing, take
		// place before the asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void closesOnlyAfterAButtonIsPressed()
	{
		final boolean[] cancelled = { false };
		AndDialog dialog = new AndDialog.AndBuilder(activity).setMessage("Sure?").setCancelable(true)
				.setPositiveButton("Yes", listener)
				.setOnCancelListener(new DialogInterface.OnCancelListener()
				{
					public void onCancel(DialogInterface d)
					{
						cancelled[0] = true;
					}
				}).show();
		// Neither dismiss nor cancel closes this dialog, and the cancel listener is not called,
		// even though setCancelable(true) was given.
		dialog.dismiss();
		dialog.cancel();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(dialog.isShowing());
		assertFalse(cancelled[0]);

		press(dialog, DialogInterface.BUTTON_POSITIVE);
		// Only the positive button's value was recorded, and only once.
		assertEquals("" + DialogInterface.BUTTON_POSITIVE, pressed.toString());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void aContentViewShows()
	{
		TextView content = new TextView(activity);
		AndDialog dialog = new AndDialog.AndBuilder(activity).setTitle("Note").setContentView(content).show();
		assertTrue(dialog.isShowing());
		// isShown is true only when the view and all its ancestors are visible, so the content
		// view sits inside the showing dialog.
		assertTrue(content.isShown());
	}

	@Test
	public void buttonsGivenByStringResourcesShowTheirTextAndClose()
	{
		AndDialog dialog = new AndDialog.AndBuilder(activity)
				.setPositiveButton(android.R.string.ok, listener)
				.setNeutralButton(android.R.string.unknownName, listener)
				.setNegativeButton(android.R.string.cancel, listener).show();
		int[] buttons = { DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEUTRAL, DialogInterface.BUTTON_NEGATIVE };
		int[] texts = { android.R.string.ok, android.R.string.unknownName, android.R.string.cancel };
		for (int i = 0; i < 3; i++)
		{
			assertTrue(dialog.getButton(buttons[i]).isShown());
			// Each button is shown with the text of the string resource it was given.
			assertEquals(activity.getText(texts[i]), dialog.getButton(buttons[i]).getText().toString());
		}
		press(dialog, DialogInterface.BUTTON_NEUTRAL);
		assertEquals("" + DialogInterface.BUTTON_NEUTRAL, pressed.toString());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void aButtonWithNoListenerJustCloses()
	{
		// With a null listener, pressing the button still closes the dialog.
		AndDialog dialog = new AndDialog.AndBuilder(activity).setMessage("Done").setNegativeButton("Close", null).show();
		press(dialog, DialogInterface.BUTTON_NEGATIVE);
		assertFalse(dialog.isShowing());
	}
}

/*
 * Robolectric test of the home screen, started from the package's launch intent as a launcher
 * would start it. Its search, view and save buttons must start Search, Main and Frame in turn, and
 * exit must finish it. Start also uses launch() to open the same screen.
 */
package com.meldenex.yoMamma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeTest
{
	/** The home screen as the launcher starts it, from the manifest. */
	static Activity launch() throws Exception
	{
		// The launch intent comes from the manifest, so the home class is never named here.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.meldenex.yoMamma");
		return Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
	}

	@Test
	public void buttonsOpenTheirScreensAndExitFinishes() throws Exception
	{
		Activity home = launch();
		int[] buttons = { R.id.search, R.id.view, R.id.save };
		Class<?>[] screens = { Search.class, Main.class, Frame.class };
		for (int i = 0; i < buttons.length; i++)
		{
			home.findViewById(buttons[i]).performClick();
			// getNextStartedActivity removes the intent it returns, so each pass checks the intent
			// from its own click.
			assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		}
		home.findViewById(R.id.exit).performClick();
		assertTrue(home.isFinishing());
	}
}

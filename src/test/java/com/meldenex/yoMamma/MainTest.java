/*
 * Robolectric tests of Main, the screen that shows one joke with its number as n/24. They cover
 * stepping with wrap-around, the random button, the number dialog, the favourite star and picks
 * returned from the favourites and search screens. They also cover the contact and exit menu items
 * and a welcome that shows on first start only. start() builds and sets up Main with an optional
 * intent and keeps its controller, so a test can pause, resume or destroy Main and start it again.
 * The other helpers read the number and joke views and click views by id.
 */
package com.meldenex.yoMamma;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainTest
{
	private ActivityController<Main> controller;
	private Main main;

	private void start(Intent intent)
	{
		// The intent is null for a plain start; a factNum extra makes Main open on that joke.
		controller = Robolectric.buildActivity(Main.class, intent).setup();
		main = controller.get();
	}

	private String shown()
	{
		return ((TextView) main.findViewById(R.id.factNumText)).getText().toString();
	}

	private String joke()
	{
		return ((TextView) main.findViewById(R.id.mainTextView)).getText().toString();
	}

	private void click(int id)
	{
		main.findViewById(id).performClick();
	}

	/** Enters n in the number dialog that tapping the number opens, and presses Go. */
	private Dialog enter(String n)
	{
		click(R.id.factNumText);
		// The number dialog is the latest dialog, since the tap has just opened it.
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.editText)).setText(n);
		dialog.findViewById(R.id.searchButton).performClick();
		return dialog;
	}

	private boolean starOn()
	{
		ImageView star = (ImageView) main.findViewById(R.id.favStar);
		// The star's state is read from the platform drawable it was last given: star_big_on means
		// the joke shown is a favourite.
		return shadowOf(star.getDrawable()).getCreatedFromResId() == android.R.drawable.star_big_on;
	}

	@Test
	public void opensOnAJokeAndStepsWrapAtBothEnds()
	{
		start(null);
		// The opening joke may be any of 1 to 24, and the pattern accepts exactly those numbers.
		assertTrue(shown().matches("([1-9]|1[0-9]|2[0-4])/24"));
		assertTrue(joke().startsWith("Yo mamma"));

		enter("24");
		assertEquals("24/24", shown());
		assertTrue(joke().startsWith("Yo mamma is so bad at math"));
		click(R.id.nextButton);
		// From 24, next wraps to 1; back from 1 then wraps to 24.
		assertEquals("1/24", shown());
		assertTrue(joke().startsWith("Yo mamma is so old, her birth certificate"));
		click(R.id.backButton);
		assertEquals("24/24", shown());
	}

	@Test
	public void diceShowsEveryJokeAndOnlyJokes()
	{
		start(null);
		Set<String> seen = new HashSet<String>();
		// After 300 random clicks, seen must hold 24 different labels, one for each joke number.
		for (int i = 0; i < 300; i++)
		{
			click(R.id.randomButton);
			seen.add(shown());
		}
		assertEquals(24, seen.size());
	}

	@Test
	public void numberDialogJumpsOrOnlyTellsWhatIsWrong()
	{
		start(null);
		Dialog dialog = enter("");
		assertEquals("Please Enter a Number...", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());
		String before = shown();
		dialog = enter("25");
		assertEquals("Please Enter a Number Between 1 and 24", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());
		// An out-of-range number only shows a toast: the dialog stays open and the joke shown does
		// not change.
		assertEquals(before, shown());

		dialog = enter("7");
		assertEquals("7/24", shown());
		// A valid number both jumps to the joke and closes the dialog.
		assertFalse(dialog.isShowing());
	}

	@Test
	public void starAddsAndRemovesAFavouriteThatOutlivesMain()
	{
		start(null);
		enter("3");
		assertFalse(starOn());
		click(R.id.favStar);
		assertTrue(starOn());

		// Main is destroyed and built again, so the favourite has to come from storage and not
		// from the old activity.
		controller.pause().stop().destroy();
		start(null);
		enter("2");
		assertFalse(starOn());
		click(R.id.nextButton);
		// Next from 2 reaches 3, which was saved earlier, so the star is on without a click.
		assertTrue(starOn());
		click(R.id.favStar);
		assertFalse(starOn());
		FavDBAdapter fb = new FavDBAdapter(main);
		fb.open();
		// Removing 3 left the favourites store with no rows.
		assertFalse(fb.getAllItems().moveToFirst());
		fb.close();
	}

	@Test
	public void menuPicksJumpAndAResumeKeepsThem()
	{
		start(new Intent(RuntimeEnvironment.getApplication(), Main.class).putExtra("factNum", 7));
		assertEquals("7/24", shown());

		int[] items = { R.id.favList, R.id.menuSearch };
		Class<?>[] screens = { ListActivity.class, Search.class };
		for (int i = 0; i < 2; i++)
		{
			shadowOf(main).clickMenuItem(items[i]);
			ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
			assertEquals(screens[i].getName(), asked.intent.getComponent().getClassName());
			// Each menu item starts its screen for a result, with request code 0 for favourites
			// and 1 for search.
			assertEquals(i, asked.requestCode);
			controller.pause();
			shadowOf(main).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().putExtra("factNum", 10 + i));
			controller.resume();
			// The result arrives while Main is paused, as it does when coming back from the other
			// screen; after the resume Main shows the returned number, 10 and then 11.
			assertEquals((10 + i) + "/24", shown());
		}
	}

	@Test
	public void contactUsSendsAnEmailOrTellsThereIsNoApp()
	{
		start(null);
		shadowOf(main).clickMenuItem(R.id.contactUs);
		Intent email = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, email.getAction());
		assertArrayEquals(new String[] { "support@jokes-app.example" }, email.getStringArrayExtra(Intent.EXTRA_EMAIL));

		// With activity checking on, a send that no app can take fails to start, and Main shows a
		// toast instead.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		shadowOf(main).clickMenuItem(R.id.contactUs);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("No Email Application Found."));
	}

	@Test
	public void welcomeOnlyOnFirstStartReportsAndExitFinishes()
	{
		start(null);
		AlertDialog welcome = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Thanks for using our app. Enjoy!", shadowOf(welcome).getMessage().toString());
		assertTrue(welcome.isShowing());
		// The first EasyTracker entry records Main's start, and entry 1 below records its stop
		// after destroy.
		assertTrue(ShadowLog.getLogsForTag("EasyTracker").get(0).msg.equals("start Main"));

		shadowOf(main).clickMenuItem(R.id.menuExit);
		assertTrue(main.isFinishing());
		controller.pause().stop().destroy();
		assertEquals("stop Main", ShadowLog.getLogsForTag("EasyTracker").get(1).msg);

		start(null);
		// A second start shows no new dialog: the latest is still the first welcome.
		assertSame(welcome, ShadowAlertDialog.getLatestAlertDialog());
	}
}

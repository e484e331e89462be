/*
 * Robolectric tests of the two lists that show jokes by number: ListActivity's favourites and
 * Search's results. Each list is checked in both modes of ListActivity.showFacts. Started for a
 * result, a pick finishes the activity with RESULT_OK and the fact number in the factNum extra.
 * Started directly or inside Frame, a pick starts Main with that extra. Positions are rows of the
 * list, and the factNum values are joke numbers in the bundled data.
 */
package com.meldenex.yoMamma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ListSearchTest
{
	private final Application app = RuntimeEnvironment.getApplication();

	/** Started as Main starts it from its menu: for a result. */
	private <T extends Activity> T forResult(Class<T> c)
	{
		ActivityController<T> controller = Robolectric.buildActivity(c);
		// Setting Main as the caller makes getCallingActivity non-null, and that sends a pick back
		// as a result.
		shadowOf(controller.get()).setCallingActivity(new ComponentName(app, Main.class));
		return controller.setup().get();
	}

	private static void assertHandedBack(Activity a, ListView list, int position, int factNum)
	{
		list.performItemClick(null, position, 0);
		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertEquals(factNum, shadowOf(a).getResultIntent().getIntExtra("factNum", 0));
	}

	private static void assertStartsMain(Activity a, ListView list, int position, int factNum)
	{
		list.performItemClick(null, position, 0);
		Intent started = shadowOf(a).getNextStartedActivity();
		assertEquals(Main.class.getName(), started.getComponent().getClassName());
		assertEquals(factNum, started.getIntExtra("factNum", 0));
	}

	private static String fact(ListView list, int position)
	{
		// Each row is the map that showFacts built, with the joke text under the key fact.
		return (String) ((Map<?, ?>) list.getItemAtPosition(position)).get("fact");
	}

	@Test
	public void favouritesHandBackAPickAsResultAndInsideFrameWhichRevertCloses() throws Exception
	{
		// The jokes table is filled first because ListActivity reads each joke from it; favourites
		// 3 and 5 are then stored, so the list below has two rows.
		new DataBaseHelper(app).createDataBase();
		FavDBAdapter fb = new FavDBAdapter(app);
		fb.open();
		fb.insertItem(3);
		fb.insertItem(5);
		fb.close();

		ListActivity list = forResult(ListActivity.class);
		ListView view = (ListView) list.findViewById(R.id.listView);
		assertEquals(2, view.getCount());
		assertTrue(fact(view, 1).startsWith("Yo mamma is so old, she remembers when the Dead Sea"));
		// Picking row 1 hands back 5, the number of the joke shown in that row.
		assertHandedBack(list, view, 1, 5);

		Frame frame = Robolectric.buildActivity(Frame.class).setup().get();
		Activity child = frame.getLocalActivityManager().getCurrentActivity();
		// Frame hosts ListActivity as its current child; the child's startActivity goes through
		// its parent, so the started intent is read from Frame.
		assertStartsMain(frame, (ListView) child.findViewById(R.id.listView), 0, 3);
		shadowOf(frame).clickMenuItem(R.id.revert);
		// The revert menu item finishes Frame.
		assertTrue(frame.isFinishing());
	}

	@Test
	public void searchListsTheJokesThatHoldAWordAndHandsBackAPick()
	{
		Search search = Robolectric.buildActivity(Search.class).setup().get();
		EditText input = (EditText) search.findViewById(R.id.editText);
		TextView total = (TextView) search.findViewById(R.id.totalTextView);
		ListView list = (ListView) search.findViewById(R.id.listView);

		search.findViewById(R.id.searchButton).performClick();
		assertEquals("Please Enter a Word...", ShadowToast.getTextOfLatestToast());
		// An empty word only shows the toast, and no adapter is ever set on the list.
		assertNull(list.getAdapter());

		input.setText("old");
		search.findViewById(R.id.searchButton).performClick();
		// Four bundled jokes hold old, and Search orders them by _id, so row 1 is fact 5.
		assertEquals("4 found", total.getText().toString());
		assertEquals(4, list.getCount());
		for (int i = 0; i < 4; i++)
			assertTrue(fact(list, i).contains("old"));
		assertStartsMain(search, list, 1, 5);

		// Started for a result, the same search hands the pick back instead of starting Main: row
		// 1 of the results for cheap is fact 23.
		Search fromMenu = forResult(Search.class);
		((EditText) fromMenu.findViewById(R.id.editText)).setText("cheap");
		fromMenu.findViewById(R.id.searchButton).performClick();
		assertHandedBack(fromMenu, (ListView) fromMenu.findViewById(R.id.listView), 1, 23);
	}
}

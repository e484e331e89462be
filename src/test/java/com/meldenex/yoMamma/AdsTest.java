/*
 * Robolectric tests of the ads that Main and Frame set up through their adLoader. They check that
 * each layout gets one banner, that Frame's interstitial opens only after OK in its ask dialog,
 * that an answer handled while paused opens nothing, and that a closed loader asks for no load.
 * The ad answers are posted to the main looper, and the tests run queued tasks there themselves
 * with idle() or runOneTask(). The helpers therefore poll with short sleeps until the task or
 * dialog they wait for appears.
 */
package com.meldenex.yoMamma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AdsTest
{
	/**
	 * The shadow of the main looper, used to see whether a task is queued and to run the queued
	 * tasks.
	 */
	private final ShadowLooper mainLooper = shadowOf(Looper.getMainLooper());

	/** Waits until the timer's load request reaches the main thread. */
	private void awaitLoad() throws InterruptedException
	{
		// Polls at most 100 times, 20 ms apart, about two seconds in all; the assert then fails
		// the test if nothing was queued.
		for (int i = 0; i < 100 && mainLooper.isIdle(); i++)
			Thread.sleep(20);
		assertFalse(mainLooper.isIdle());
	}

	/** Waits until the interstitial that Frame asks for at once has come and asks to be shown. */
	private AlertDialog awaitAsk() throws InterruptedException
	{
		for (int i = 0; i < 100 && ShadowAlertDialog.getLatestAlertDialog() == null; i++)
		{
			Thread.sleep(20);
			// Each round runs whatever is queued, so a posted ad answer gets handled and its
			// dialog can be built.
			mainLooper.idle();
		}
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(ask).getMessage().toString().startsWith("About to show ad."));
		return ask;
	}

	@Test
	public void oneBannerInEachLayout()
	{
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		LinearLayout banner = (LinearLayout) main.findViewById(R.id.bannerAd);
		assertEquals(1, banner.getChildCount());
		// Setting up the banner a second time on the same layout must not add another view, so the
		// count stays 1.
		main.adLoader.setupBannerAdForView(main, banner);
		assertEquals(1, banner.getChildCount());

		Frame frame = Robolectric.buildActivity(Frame.class).setup().get();
		assertEquals(1, ((LinearLayout) frame.findViewById(R.id.bannerAd)).getChildCount());
	}

	@Test
	public void framesInterstitialShowsOnlyAfterOk() throws Exception
	{
		Frame frame = Robolectric.buildActivity(Frame.class).setup().get();
		final boolean[] opened = { false };
		frame.adLoader.registerAdLoadListener(new AdLoader.AdLoadListener()
		{
			public void onInterstitialOpen()
			{
				opened[0] = true;
			}
		});
		AlertDialog ask = awaitAsk();
		// The ad has come and the dialog is up, but nothing may open until OK is pressed.
		assertFalse(opened[0]);
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		mainLooper.idle();
		assertTrue(opened[0]);
		assertFalse(ask.isShowing());
	}

	@Test
	public void anInterstitialReceivedWhilePausedOpensNothing() throws Exception
	{
		ActivityController<Frame> controller = Robolectric.buildActivity(Frame.class).setup();
		AlertDialog first = awaitAsk();
		controller.get().adLoader.setupInterstitial(controller.get());
		awaitLoad();
		// Runs only the queued load request, so anything it posts is still waiting when the
		// activity is paused.
		mainLooper.runOneTask();
		controller.pause();
		mainLooper.idle();
		// No new ask appeared, since the latest dialog is still the first one.
		assertSame(first, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void afterCloseNoLoadIsAsked() throws Exception
	{
		Frame frame = Robolectric.buildActivity(Frame.class).setup().get();
		awaitAsk();
		// A second loader is closed right after setup; the 400 ms sleep leaves room for any load
		// it would ask, and the idle looper shows that none was queued.
		AdLoader loader = new AdLoader(frame, 100);
		loader.setupInterstitial(frame);
		loader.close();
		Thread.sleep(400);
		assertTrue(mainLooper.isIdle());
	}
}

/*
 * Robolectric tests of sharing a joke from Main's menu. Before each test two apps are registered
 * to take plain-text sends, so Main builds a chooser whose main intent and initial intents go one
 * to each package. share() gathers the text each package is given. com.example.notes must get the
 * joke itself, and the other package a link with a filled q value. While ShareLinkServer runs on
 * port 80, fetching that link returns the number and the joke. With no server running, the link
 * ends in an empty q.
 */
package com.meldenex.yoMamma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Parcelable;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import linkserver.ShareLinkServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShareTest
{
	private static final String LINK = "http://www2.jokes-app.example/yoMamma/get_fact.php?q=";
	private Main main;

	@Before
	public void twoAppsTakeText()
	{
		main = Robolectric.buildActivity(Main.class).setup().get();
		for (String app : new String[] { "com.example.notes", "com.facebook.katana" })
		{
			ResolveInfo info = new ResolveInfo();
			info.activityInfo = new ActivityInfo();
			info.activityInfo.packageName = app;
			info.activityInfo.name = app + ".Share";
			// Each app is registered for ACTION_SEND of text/plain, so the package manager offers
			// both for a text share.
			shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), info);
		}
	}

	/** Shares from Main's menu: the text each app in the chooser is given. */
	private Map<String, String> share()
	{
		shadowOf(main).clickMenuItem(R.id.share);
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Map<String, String> texts = new HashMap<String, String>();
		Intent first = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		texts.put(first.getPackage(), first.getStringExtra(Intent.EXTRA_TEXT));
		for (Parcelable p : chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS))
			texts.put(((Intent) p).getPackage(), ((Intent) p).getStringExtra(Intent.EXTRA_TEXT));
		// The chooser's EXTRA_INTENT and EXTRA_INITIAL_INTENTS are keyed by package here, so a
		// size of 2 shows that each app got exactly one intent.
		assertEquals(2, texts.size());
		return texts;
	}

	@Test
	public void eachAppGetsTheJokeAndFacebookALinkToIt() throws Exception
	{
		String joke = ((TextView) main.findViewById(R.id.mainTextView)).getText().toString();
		// The number part of the label, for example "7" from "7/24".
		String num = ((TextView) main.findViewById(R.id.factNumText)).getText().toString().split("/")[0];
		HttpServer server = ShareLinkServer.start(80);
		try
		{
			Map<String, String> texts = share();
			assertEquals(joke, texts.get("com.example.notes"));
			String link = texts.get("com.facebook.katana");
			// The link must start with the fixed prefix and carry a non-empty q after it.
			assertTrue(link, link.startsWith(LINK) && link.length() > LINK.length());
			String fact = new String(new URL(link).openStream().readAllBytes(), StandardCharsets.UTF_8);
			// The fetched page is "#", the number, a newline and then the same joke.
			assertEquals("#" + num + "\n" + joke, fact);
		}
		finally
		{
			// Stopped with no delay, so port 80 is free again for the next test.
			server.stop(0);
		}
	}

	@Test
	public void withTheServerDownTheLinkHasAnEmptyQ()
	{
		assertEquals(LINK, share().get("com.facebook.katana"));
	}
}

/* Stand-in for the analytics service's SDK, which is not rebuilt here: it logs the activities it is told of. */
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.util.Log;

public class EasyTracker
{
	private static final EasyTracker INSTANCE = new EasyTracker();

	public static EasyTracker getInstance()
	{
		return INSTANCE;
	}

	/**
	 * Only logs, unlike the real tracker, which sends hits.
	 */
	public void activityStart(Activity activity)
	{
		Log.i("EasyTracker", "start " + activity.getLocalClassName());
	}

	public void activityStop(Activity activity)
	{
		Log.i("EasyTracker", "stop " + activity.getLocalClassName());
	}
}

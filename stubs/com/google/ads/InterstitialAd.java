/*
 * Stand-in for the ad service's SDK, which is not rebuilt here: a full-screen ad that, once asked
 * for, tells its listener on the main thread that it came, as a real answer would come later, and
 * that tells onPresentScreen when shown. No network.
 */
package com.google.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad
{
	private final Handler mainThread = new Handler(Looper.getMainLooper());
	private AdListener listener;

	private final Runnable received = new Runnable()
	{
		public void run()
		{
			if (listener != null)
				listener.onReceiveAd(InterstitialAd.this);
		}
	};

	/**
	 * Ignores every argument; the real SDK asks for this ad unit.
	 */
	public InterstitialAd(Activity activity, String adUnitId, boolean shortTimeout)
	{
	}

	public void setAdListener(AdListener listener)
	{
		this.listener = listener;
	}

	public void loadAd(AdRequest request)
	{
		mainThread.post(received);
	}

	public void stopLoading()
	{
		mainThread.removeCallbacks(received);
	}

	public void show()
	{
		if (listener != null)
			listener.onPresentScreen(this);
	}
}

/*
 * Shows banner ads in caller-supplied layouts and one interstitial ad that a Timer asks to load,
 * first after a start delay and then every ten minutes. Banners are tracked per layout so that
 * each layout gets at most one banner and that banner can later be destroyed. When the
 * interstitial arrives through onReceiveAd while loading is allowed, openAd asks the user to
 * confirm and then shows it. The canLoadAd flag is shared by these steps: pause and close clear
 * it, resume and setupInterstitial set it. It is checked both before a timed load and before a
 * received ad is opened.
 */
package com.meldenex.yoMamma;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.google.ads.InterstitialAd;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class AdLoader implements AdListener
{
	/**
	 * Only the most recently created banner; the full set lives in bannerAds.
	 */
	private AdView bannerAd;
	private InterstitialAd bigAd;
	private Timer interstitialReloadTimer;
	
	/**
	 * Told just before the interstitial is shown; with no listener registered nothing is notified.
	 */
	private AdLoadListener mListener;
	
	/**
	 * 1000 * 60 * 10 = 600,000 ms, the period between load attempts after the first one.
	 */
	private static final int TIMER_TASK_REPEAT_DELAY = 1000 * 60 * 10;
	/**
	 * The constructor overwrites this one-minute default with the caller's start delay.
	 */
	private int timerTaskStartDelay = 1000 * 60;
	
	private static final String TEST_DEVICE_ID = "YOUR_TEST_DEVICE_ID";
	static final String ADMOB_BANNER_ID = "YOUR_ADMOB_BANNER_ID";
	private static final String ADMOB_INTERSTITIAL_ID = "YOUR_ADMOB_INTERSTITIAL_ID";
	
	private boolean canLoadAd = true;
	
	private Context mContext;
	
	/**
	 * Keyed by the layout each banner was added to, so removeAdFromView can destroy the matching
	 * banner.
	 */
	private final HashMap<View, AdView> bannerAds = new HashMap<View, AdView>();
	
	public AdLoader(Context context, int startDelay)
	{
		mContext = context;
		timerTaskStartDelay = startDelay;
	}
	
	public void registerAdLoadListener(AdLoadListener listener)
	{
		mListener = listener;
	}
	
	/**
	 * The banner is destroyed but stays a child of adLayout. For a layout with no entry, remove
	 * returns null and the resulting exception is caught and printed.
	 */
	public void removeAdFromView(ViewGroup adLayout)
	{
		if (BuildConfig.DEBUG) Log.d("DDD_AdLoader", "removeAd was called from");
		try
		{
			final AdView added = bannerAds.remove(adLayout);
			added.destroy();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public void setupBannerAdForView(Activity ctx, ViewGroup adLayout)
	{
		if (BuildConfig.DEBUG) Log.d("DDD_AdLoader", "setupBannerAd was called from: " + ctx.getLocalClassName());
		try
		{
			// A layout already in the map is skipped, so repeated calls for it add only one
			// banner.
			if (bannerAds.isEmpty() || !bannerAds.containsKey(adLayout))
			{
				bannerAd = new AdView(ctx, AdSize.BANNER, ADMOB_BANNER_ID);
				adLayout.addView(bannerAd);			
				final AdRequest ar = new AdRequest();
				ar.addTestDevice(TEST_DEVICE_ID);
				bannerAd.loadAd(ar);			
				// Banners report to the same listener as the interstitial; onReceiveAd ignores
				// them because they are not bigAd.
				bannerAd.setAdListener(this);
				bannerAds.put(adLayout, bannerAd);
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		
	}
	
	public void pause()
	{
		if (BuildConfig.DEBUG) Log.d("DDD_AdLoader", "pause was called");
	    canLoadAd = false;
	}
	
	public void resume()
	{
		if (BuildConfig.DEBUG) Log.d("DDD_AdLoader", "resume was called");
		canLoadAd = true;
	}
	
	public void setupInterstitial(Activity ctx)
	{
		if (BuildConfig.DEBUG) Log.d("DDD_AdLoader", "setupInterstitial was called from: " + ctx.getLocalClassName());
		try{
			// Drops any earlier interstitial and cancels its timer, so repeated calls leave a
			// single timer scheduling loads.
			if (bigAd != null)
			{
				bigAd.stopLoading();
				if (interstitialReloadTimer != null)
				{
					interstitialReloadTimer.cancel();
					interstitialReloadTimer.purge();
					interstitialReloadTimer = null;
				}
			bigAd = null;
			}
		}
		catch (Exception e)
		{
			Log.e("AdLoader", "Couldn't close an already open bAd");
			e.printStackTrace();
		}	
		try
		{
			canLoadAd = true;
			
			/** Re-Instantiate the bigAd to 'refresh' */
			bigAd = new InterstitialAd(ctx, ADMOB_INTERSTITIAL_ID, true);
			bigAd.setAdListener(this);
		  
		    // The task runs on the Timer's thread, so the load itself is posted to the UI thread
		    // with runOnUiThread.
		    final TimerTask interstitialLoadTask = new TimerTask ()
			{
				public void run ()
				{
					final AdRequest ar = new AdRequest();
					ar.addTestDevice(TEST_DEVICE_ID);
					ctx.runOnUiThread(new Runnable()
					{
						
						public void run() {
							try{							
							// canLoadAd is read when the posted runnable runs, so a pause that
							// comes between posting and running skips that load.
							if (ctx != null && canLoadAd)
								bigAd.loadAd(ar);
							}
							catch (Exception e)
							{
								e.printStackTrace();
							}						

						}
					
					});
					if (BuildConfig.DEBUG) Log.d("DDD_AdLoader", "Loading an interstitial ad...");
				}
			};
			interstitialReloadTimer = new Timer ();
			// With a start delay of 0, the first load is requested at once, then again at 600,000
			// ms, 1,200,000 ms and so on, at a fixed rate.
			interstitialReloadTimer.scheduleAtFixedRate(interstitialLoadTask, timerTaskStartDelay, TIMER_TASK_REPEAT_DELAY);
			canLoadAd = true;
			
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		
	}
	
	/**
	 * Leaves bigAd and the banners in place; only a new setupInterstitial call starts timed
	 * loading again.
	 */
	public void close ()
	{
		if (BuildConfig.DEBUG) Log.d("DDD_AdLoader", "close was called");
	
		pause();
		if (interstitialReloadTimer != null)
		{
			interstitialReloadTimer.cancel();
			interstitialReloadTimer.purge();
			interstitialReloadTimer = null;
		}
		
	}

	/**
	 * Uses the constructor's context, not the activity passed to setupInterstitial. The dialog
	 * cannot be cancelled, so the ad appears only after OK is pressed, right after the listener is
	 * told.
	 */
	void openAd ()
	{
		
		try
		{	AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setMessage("About to show ad.\nYou will regain control after a few seconds.\nPlease press OK to continue")
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
						
						if (mListener != null)
							mListener.onInterstitialOpen();
						bigAd.show();
						
					}
				}).setCancelable(false);
		AlertDialog alert = builder.create();
		alert.show();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public static interface AdLoadListener
	{
		public void onInterstitialOpen();
	}



	public void onDismissScreen(Ad ad)
	{
	}
	
	public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode)
	{
	}
	
	public void onLeaveApplication(Ad ad)
	{
	}
	
	public void onPresentScreen(Ad ad)
	{
	}
		
	/**
	 * An interstitial that arrives after pause or close is not shown, because canLoadAd is then
	 * false.
	 */
	public void onReceiveAd (Ad adReceived)
	{
		if (adReceived == bigAd && canLoadAd)			    	
			openAd ();
	}
	
}

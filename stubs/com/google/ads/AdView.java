/*
 * Stand-in for the ad service's SDK, which is not rebuilt here: a banner that shows a plain
 * placeholder in its size and tells its listener, on the main thread, that its ad came. No network.
 */
package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView implements Ad
{
	private AdListener listener;

	public AdView(Activity activity, AdSize size, String adUnitId)
	{
		super(activity);
		float dp = activity.getResources().getDisplayMetrics().density;
		setMinimumWidth((int) (size.width * dp));
		setMinimumHeight((int) (size.height * dp));
		setGravity(Gravity.CENTER);
		setBackgroundColor(Color.rgb(60, 60, 60));
		setTextColor(Color.WHITE);
		setText("Ad");
	}

	public void setAdListener(AdListener listener)
	{
		this.listener = listener;
	}

	public void loadAd(AdRequest request)
	{
		post(new Runnable()
		{
			public void run()
			{
				if (listener != null)
					listener.onReceiveAd(AdView.this);
			}
		});
	}

	/**
	 * Only drops the listener, while the real SDK also frees the banner.
	 */
	public void destroy()
	{
		listener = null;
	}
}

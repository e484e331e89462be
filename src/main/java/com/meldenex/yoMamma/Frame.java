/*
 * The top-level screen: it embeds ListActivity's window in a FrameLayout and hosts a banner ad and
 * a timed interstitial ad. onCreate loads the content first, then creates the AdLoader, adds the
 * banner to the bannerAd layout and starts the interstitial timer. Lifecycle calls are passed to
 * the AdLoader: onPause pauses loading, onResume resumes it and onDestroy closes it. Each of these
 * calls is wrapped in try/catch, so an ad failure does not stop the lifecycle.
 */
package com.meldenex.yoMamma;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class Frame extends ActivityGroup
{
    private final int TIMER_TASK_START_DELAY = 0;
    AdLoader adLoader;
	
	private final String ADWHIRL_KEY = "YOUR_ADWHIRL_KEY";
	/**
	 * Passed to AdLoader as its start delay: 0 means the first interstitial load is requested as
	 * soon as the timer starts.
	 */
	private static final int INTERSTITIAL_START_DELAY = 0;
	public Frame()
	{
	}
	
    public void onCreate(Bundle b) 
    {
        super.onCreate(b);
        Log.d("DEBUG2","onCreate");
        setContentView(R.layout.list);
        
        loadFrame (ListActivity.class);
        adLoader = new AdLoader(this, INTERSTITIAL_START_DELAY);
        adLoader.setupBannerAdForView(this, (LinearLayout) findViewById(R.id.bannerAd));
        
        adLoader.setupInterstitial(this);
    }
    
    /**
     * Clears the frame, starts activity c under the fixed id "LIST_TAG" and places that activity's
     * decor view in the frame.
     */
    private void loadFrame(Class c)
    {
    	FrameLayout frame = (FrameLayout) findViewById(R.id.frame);
        
        frame.removeAllViews();
  
        Intent listIntent = new Intent(Frame.this, c);

        Window w = getLocalActivityManager().startActivity("LIST_TAG", listIntent);
        View launchedView = w.getDecorView();
        launchedView.setVisibility(View.VISIBLE);
        launchedView.setFocusableInTouchMode(true);
        ((ViewGroup)launchedView).setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        frame.addView(launchedView);
    }
    
    public boolean onCreateOptionsMenu(Menu menu)
    {
    	getMenuInflater().inflate(R.menu.rev, menu);
    	return true;
    	
    }
    
    public boolean onOptionsItemSelected(MenuItem item)
    {
    	switch (item.getItemId())
    	{
    	// Ending the screen leads to onDestroy, which closes the AdLoader's timer.
    	case R.id.revert:
    		finish();
    		
    		
    		return true;
    	default:
    		return super.onOptionsItemSelected(item);
    	}
    }
    
    
	protected void onDestroy() 
	{
		Log.d("DEBUG2","onDestroy");
		try
		{
		adLoader.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		super.onDestroy();
	}
	
	public void onPause()
	{
		Log.d("DEBUG2","onPause");
		
		try{
		adLoader.pause();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		super.onPause();
	}
	
	protected void onResume() 
	{
		// super runs first here, while onPause pauses the ads before calling super.
		super.onResume();
		Log.d("DEBUG2","onResume");
		try{
		adLoader.resume();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

	}
	
}

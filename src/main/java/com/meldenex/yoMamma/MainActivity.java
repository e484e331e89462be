/*
 * Home screen with four buttons, all handled by this activity's single `onClick`. Each button
 * opens search, the fact viewer or the `Frame` screen, or finishes this activity.
 */
package com.meldenex.yoMamma;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

public class MainActivity extends Activity implements View.OnClickListener 
{
	
	FrameLayout fragmentHost = null;
	    

	
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
    	super.setContentView(R.layout.home);
    	
        super.onCreate(savedInstanceState);
        findViewById(R.id.search).setOnClickListener(this);
        findViewById(R.id.view).setOnClickListener(this);
        findViewById(R.id.save).setOnClickListener(this);
        findViewById(R.id.exit).setOnClickListener(this);
    }



    @Override
    protected void onResume()
    {   
        super.onResume();
    }

	/*Logic for Home Screen Buttons*/
	@Override
	public void onClick(View v) 
	{
		Intent x;
		// Each new screen is started without a result, so nothing comes back here. Exit finishes
		// only this activity.
		switch(v.getId())
		{
			case R.id.search: x = new Intent(this,Search.class);
							  startActivity(x);
			break;
			
			case R.id.view: x = new Intent(this,Main.class);
			  						  startActivity(x);
			break;
			
			case R.id.exit:  finish();
			break;
			
			case R.id.save: x = new Intent(this,Frame.class);
							startActivity(x);
			break;
		}
	}
    
    
    
    
}//End Main Activity

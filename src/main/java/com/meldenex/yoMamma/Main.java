/*
 * Shows one numbered joke at a time from a bundled database and lets the user page forward, back,
 * jump to a random or typed number, star it as a favourite, share it, or open the favourites list
 * or search. `onCreate` runs the setup steps in a fixed order: it reads the fact count, binds
 * views and listeners, shows a random fact, then attaches ads. Navigation methods share `factNum`
 * and `fact`, open `db` for one lookup, and pass the text to `displayFact`. `displayFact` also
 * refreshes the star through `isFave`. `AdLoader` is paused, resumed and closed from the lifecycle
 * callbacks.
 */
package com.meldenex.yoMamma;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ExecutionException;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class Main extends Activity 
{
	/**
	 * Built during field initialisation with this activity as its context. It is reopened and
	 * closed around every single lookup rather than held open.
	 */
	public DataBaseHelper db = new DataBaseHelper(this);
	
	/**
	 * Passed to AdLoader as its start delay in milliseconds: two minutes.
	 */
	private static final int TIMER_TASK_START_DELAY = 120000;
	
	AdLoader adLoader;
	
	/*Controls and Menu Integers*/
	private ImageButton back, next, rand;
	private ImageView fave;
	/**
	 * Belongs to this instance's layout; initViews sets it on every onCreate.
	 */
	private TextView mainText;
	private TextView numText;
	/**
	 * Number of the fact on screen, from 1 to `factMax`. It stays 0 until the first fact is shown,
	 * and `onOptionsItemSelected` treats 0 as nothing shown.
	 */
	private int factNum = 0;
	/**
	 * Total number of facts, read once in `createDB`. It stays 0 if that read fails.
	 */
	private int factMax;
	
	/**
	 * Text of the fact on screen. The share menu sends this text.
	 */
	private String fact;
	
	private final Cursor gCursor = null;
	private final FavDBAdapter fb = new FavDBAdapter(this);
	private SharedPreferences prefs;
	private SharedPreferences.Editor editor;
	
	/*onCreate*/
	@Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        adLoader = new AdLoader(this, TIMER_TASK_START_DELAY);
        prefs = getPreferences(MODE_PRIVATE);
        editor = prefs.edit();
        setContentView(R.layout.main);
        // Must run before `genRandFact`, which needs `factMax`. The views must be bound before any
        // fact is displayed, and the banner container must exist before `setupAds`.
        createDB();
        initViews();
        initOnClicks();
        
        genRandFact();
        setupAds();
        
        // The flag defaults to true, so the welcome dialog appears only until false has been
        // committed on the first launch.
        if(prefs.getBoolean("firstRun", true))
        {
        	runOnceDialog();
        	editor.putBoolean("firstRun", false);
        	editor.commit();
        }
                              
    }//OnCreate
	
	@Override
    public void onStart()
    {
    	super.onStart();
    	EasyTracker.getInstance().activityStart(this);
    }
	
	@Override
	public void onPause()
	{
		Log.d("DEBUG", "onPause");
		adLoader.pause();
		super.onPause();
	}
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	public void onDestroy() 
	{
		Log.d("DEBUG", "onDestroy");
		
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

	@Override
    public void onStop()
    {
		Log.d("DEBUG", "onStop");
		// A finishing activity has its ad loader closed here. Otherwise the loader is only paused,
		// so it can be resumed when the activity returns.
		if ( isFinishing() )
		{
			Log.e("YoMamma", "App is finishing!!!!");
			try
			{
				adLoader.close();
			}
			catch (Exception e1)
			{
				e1.printStackTrace();
			}
		}
		else
		{
			try
			{
				adLoader.pause();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		EasyTracker.getInstance().activityStop(this);
    	super.onStop();

    }
	
	private void createDB()
	{
		try 
		{
			db.createDataBase();
			db.open();
			// The count sets the range for random picks and the wrap points in `next` and `back`.
			factMax = db.getTotal();
			db.close();
		} 
		catch (IOException e) 
		{
			Log.e("CreateDB", "Failed at creating Database");
			e.printStackTrace();
		}		
	}
	
	private void initViews()
	{
		mainText = (TextView)this.findViewById(R.id.mainTextView);
		mainText.setMovementMethod(new ScrollingMovementMethod());
		numText = (TextView)this.findViewById(R.id.factNumText);
		back = (ImageButton)this.findViewById(R.id.backButton);
		next = (ImageButton)this.findViewById(R.id.nextButton);
		rand = (ImageButton)this.findViewById(R.id.randomButton);
		fave = (ImageView)this.findViewById(R.id.favStar);
	}
	
	void setupAds()
	{
		adLoader.setupBannerAdForView(this, (LinearLayout)findViewById(R.id.bannerAd));
		adLoader.setupInterstitial(this);
	}
	
	private void initOnClicks()
	{
		numText.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				CreateDialog();				
			}
		});
		
		back.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				back();
			}
		});
		
		next.setOnClickListener(new View.OnClickListener() 
		{			
			@Override
			public void onClick(View v) 
			{
				next();				
			}
		});
		
		rand.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				genRandFact();
			}
		});
		
		fave.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// `isFave` also redraws the star to match the current state. A starred fact is
				// then removed and an unstarred one is added, so each tap toggles it.
				if(isFave())
				{
					faveClick(true);
				}
				else
				{
					faveClick(false);
				}
			}//onClick
		});
	}//initOnClicks
	
	/**
	 * The favourites table is keyed by fact number. Passing true deletes the current fact's row
	 * and turns the star off; passing false inserts it and turns the star on.
	 */
	protected void faveClick(boolean remove)
	{
		fb.open();
		
		if(remove) // Delete the row
		{
			fb.deleteItem(factNum);
			starOff();
		}
		else // Insert the row
		{
			fb.insertItem(factNum);
			starOn();
		}
		fb.close();	
	}
	
	/**
	 * Looks up the favourites row for `factNum` and treats it as a favourite only when column 1
	 * holds that same number. It sets the star image to match before returning.
	 */
	private boolean isFave()
	{
		boolean stat;
		fb.open();
		Cursor cur = fb.getItem(factNum);
		if(cur != null && cur.moveToFirst())
		{
			if(cur.getInt(1) == factNum)
			{
				cur.close();
				fb.close();
				stat = true;
				starOn();
			}
			else
			{
				cur.close();
				fb.close();
				stat = false;
				starOff();
			}			
		}
		else
		{
			cur.close();
			fb.close();
			stat = false;
			starOff();
		}
		return stat;	
	}

	private void starOff() 
	{
		fave.setImageDrawable(getResources().getDrawable(android.R.drawable.star_big_off));	
	}

	private void starOn() 
	{
		fave.setImageDrawable(getResources().getDrawable(android.R.drawable.star_big_on));
	}

/*##########################################################################*/
	private void displayFact(String f)
	{
    	// Resets the scroll position so a new fact starts at its top, even if the previous long
    	// fact was scrolled down.
    	mainText.scrollTo(0, 0);
    	mainText.setText(f);
    	// The counter reads, for example, "7/120", and tapping it opens the number dialog.
    	numText.setText(factNum + "/" + factMax);
    	isFave();
	}//displayFact
	
	private void genRandFact()
	{
		db.open();
		Random gen = new Random();
		// nextInt gives 0 to factMax-1, so adding one picks 1 to factMax. If factMax is 0 this
		// throws IllegalArgumentException.
		factNum = gen.nextInt(factMax) + 1;
		if(factNum > factMax)
		{
			factNum = factMax;
		}
		// Column 1 of the returned row holds the fact text. If no row is found, the screen keeps
		// the old text while `factNum` has already changed.
		Cursor cur = db.getItem(factNum);
		if(cur.moveToFirst())
		{			
			fact = cur.getString(1);
			displayFact(fact);
		}
		cur.close();
		db.close();
	}
	
	private void jumpTo(int n)
	{
		// Sets the number one below the target so that `next` increments it back and loads it. For
		// example, n = 7 gives 6, then 7. With n = 1 it gives 0, then 1.
		factNum = n-1;
		next();
	}

	private void next() 
	{
		db.open();
		factNum++;
		// Wraps past the end. With `factMax` = 120, moving next from 120 gives 121, which becomes
		// 1.
		if(factNum > factMax)
		{
			factNum = 1;
		}
		Cursor cur = db.getItem(factNum);
		if(cur.moveToFirst())
		{			
			fact = cur.getString(1);
			displayFact(fact);
		}
		cur.close();
		db.close();
	}//next
	
	private void back()
	{
		db.open();
		factNum--;
		// Wraps below the start. Moving back from 1 gives 0, which becomes `factMax`.
		if(factNum == 0)
		{
			factNum = factMax;
		}
		Cursor cur = db.getItem(factNum);
		if(cur.moveToFirst())
		{			
			fact = cur.getString(1);
			displayFact(fact);
		}
		cur.close();
		db.close();		
	}//back
	
	/*Options Menu*/
	@Override
	public boolean onCreateOptionsMenu(Menu menu)	
	{
	    MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.menu, menu);
	    return true;
	}
	/*Result of the favourites list or search: jump to the chosen fact*/
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 0 is the favourites list and 1 is search, as started in
		// `onOptionsItemSelected`. Both return the chosen number in the "factNum" extra.
		switch (requestCode) 
		{
			case 0:
					if (resultCode == Activity.RESULT_OK) 
					{		
						jumpTo(data.getExtras().getInt("factNum"));
					}
			break;
			case 1:
					if (resultCode == Activity.RESULT_OK) 
					{
						jumpTo(data.getExtras().getInt("factNum"));
					}
			break;
		}
		
	}//end onActivityResult
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		// Copies the current number and text into finals so the share task reads the values shown
		// when the menu was tapped. While no fact has been shown yet, every menu item, including
		// exit, is consumed without acting.
		final int shownFactNum = factNum;
		final String jokeString = fact;
		if(shownFactNum == 0)
		{
			return true;
		}
	    switch (item.getItemId()) 
	    {
/************************* Menu Item List Intent *************************/
		    case R.id.favList:  
		    					Intent x = new Intent(this,ListActivity.class);
						    	startActivityForResult(x, 0);
		    return true;	 
/************************* Menu Item search Intent *************************/
		    case R.id.menuSearch:  
					    	Intent y = new Intent(this,Search.class);
					    	startActivityForResult(y, 1);
		    return true;
/************************* Menu Item Share Intent 			**************/
/************************* Facebook gets a link instead of the text **********/
		    case R.id.share:
		        List<Intent> targetedShareIntents = new ArrayList<Intent>();
		        Intent shareIntent = new Intent(Intent.ACTION_SEND);
		        shareIntent.setType("text/plain");
		        // Builds one copy of the share intent for each activity that accepts plain text,
		        // each pinned to its package. This lets the text differ per target.
		        List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(shareIntent, 0);
		        if (!resInfo.isEmpty())
		        {
		            for (ResolveInfo info : resInfo)
		            {
		                String packageName = info.activityInfo.packageName;
		                Intent targetedShareIntent = new Intent(android.content.Intent.ACTION_SEND);
		                targetedShareIntent.setType("text/plain");
		                targetedShareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Yo Mamma Jokes");
		                
		                // For this one package the extra text is a link fetched from the server
		                // rather than the joke itself.
		                if (packageName.contains("com.facebook.katana")) 
		                {
		                    final AsyncTask<Integer, Integer, String> networkTask = new AsyncTask<Integer, Integer, String>() 
			                {
			                    @Override
			                    protected String doInBackground(Integer... params) 
			                    {
			                    	return getFacebookURL(shownFactNum, jokeString);
			                    }
			                };
	
			                try 
			                {
								// `get()` waits on the calling thread until the background request
								// finishes. If it is interrupted or fails, this target is added
								// with no text extra.
								targetedShareIntent.putExtra(android.content.Intent.EXTRA_TEXT, networkTask.execute().get());
							} 
			                catch (InterruptedException e) 
			                {
								e.printStackTrace();
							} 
			                catch (ExecutionException e) 
			                {
								e.printStackTrace();
							}
		                }                
		                else
		                {
			                targetedShareIntent.putExtra(android.content.Intent.EXTRA_TEXT, jokeString);
		                }
		                
		                targetedShareIntent.setPackage(packageName);
		                targetedShareIntents.add(targetedShareIntent);
		            }
		            // The first targeted intent becomes the chooser's base intent and the rest are
		            // added as initial intents, so each target appears once. If no activity
		            // accepts text, no chooser is shown.
		            Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Share via...");
		            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[] {}));
		            startActivity(chooserIntent);		
		        }
		    	return true;
/************************* Menu Item Email Intent *************************/
		    case R.id.contactUs: 
							try
			    			{		
				    			    Intent email = new Intent(android.content.Intent.ACTION_SEND);
				    			    email.setType("plain/text");
				    			    String[] tos={"support@jokes-app.example"};
				    			    email.putExtra(android.content.Intent.EXTRA_EMAIL, tos);
				    			    email.putExtra(android.content.Intent.EXTRA_SUBJECT, "Comments/Suggestions - YoMamma");
				    			    startActivity(email);
				    		}
			    			catch(ActivityNotFoundException e)
			    			{
			    				Log.e("YoMamma", "No Email App Found");
			    				// Reached when no installed activity handles the send intent.
			    				quickToast("No Email Application Found. Please email your comments/suggests to: support@jokes-app.example", Toast.LENGTH_LONG);
			    			}
		    return true;
/************************* Menu Item Exit Intent *************************/
		    case R.id.menuExit:
		    					finish();
		    return true;
		    default: return super.onOptionsItemSelected(item);
	    }
    }//onOptionsItemSelected

	private void runOnceDialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Thanks for using our app. Enjoy!")
		       .setCancelable(false)
		       .setPositiveButton("Ok", new DialogInterface.OnClickListener() 
		       {
		           @Override
		           public void onClick(DialogInterface dialog, int id) 
		           {
		                dialog.dismiss();
		           }
		       });
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**********####################        Facebook Share               ######*******************/
	private String getFacebookURL(int num, String joke)
	{
		// The server's reply body is appended as the query value. When `getToken` fails it returns
		// "", so the link ends in "q=".
		String url = getToken(num, joke);
		return "http://www2.jokes-app.example/yoMamma/get_fact.php?q=" + url;
	}
	
	private String getToken(int num, String joke)
	{		
		HttpClient httpclient = new DefaultHttpClient();
		// Create a new HttpPost 
	    HttpPost httppost = new HttpPost("http://www2.jokes-app.example/yoMamma/generate_url.php");
	    
	    try 
	    {
	        // Add your data
	        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
	        // The single form field "fact" carries the number and text, for example "#7" followed
	        // by a newline and the joke.
	        nameValuePairs.add(new BasicNameValuePair("fact", ("#" + num + "\n" +  joke)));
	        httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

	        // Execute HTTP Post Request
	        ResponseHandler<String> responseHandler = new BasicResponseHandler();
	        // `BasicResponseHandler` returns the body as a string for 2xx responses and throws a
	        // `ClientProtocolException` subtype otherwise. Both exceptions are caught below and
	        // fall through to return "".
	        String response = httpclient.execute(httppost, responseHandler);
	        return response;
	    } 
	    catch (ClientProtocolException e) 
	    {
	    } 
	    catch (IOException e) 
	    {
	    }
	    finally
	    {
	    	// Each call makes its own client, so its connections are released here.
	    	httpclient.getConnectionManager().shutdown();
	    }
		return "";		
	}
	
	private String getWebString(String url)
	{
		// Removes every forward and backward slash and logs the result. For example, "a/b\c"
		// becomes "abc".
		String str = url.replace("/", "").replace("\\", "");
		Log.i("YoMamma", str);
		return str;
	}
	
	/*######################## Create Dialog for Fact Number #######################*/
	private void CreateDialog()
	{
		final Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.fact_num_dialog);
		dialog.setCancelable(true);
		dialog.setTitle("Enter a number...");
		
		
		final EditText input = (EditText) dialog.findViewById(R.id.editText);
		Button pos = (Button) dialog.findViewById(R.id.searchButton);
		Button neg = (Button) dialog.findViewById(R.id.button2);
		
		pos.setOnClickListener(new View.OnClickListener() 
		{				
			@Override
			public void onClick(View v) 
			{
				String str = input.getText().toString();
				if(str == null || str.equals(""))
				{
					quickToast("Please Enter a Number...", Toast.LENGTH_SHORT);
				}
				else
				{
					// Parsed as a double and then truncated by the cast below. With `factMax` =
					// 120, "0" and "121" are rejected and cleared, while "3.7" jumps to 3.
					double num = Double.parseDouble(str);
					
					if(num > factMax || num < 1)
					{
						input.setText("");
						quickToast("Please Enter a Number Between 1 and " + factMax, Toast.LENGTH_SHORT);
					}
					else
					{
						jumpTo((int)num);
						dialog.dismiss();
					}
				}
			}
		});
		neg.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View v) 
			{
				dialog.cancel();
			}
		});
		
		dialog.show();
	}// End Create Dialog  ##################################################	
	
	/*Quick Notification Function*/
	private void quickToast(final String mesg, final int length) 
	{
		Toast.makeText(getApplicationContext(), mesg, length).show();
	}
	
	
	/**
     * Jumps to the fact number passed in the launching intent, if any.
     */
	@Override
	protected void onResume()
	{
		Intent intent = getIntent();
		if(intent != null)
		{
			// The extra is dropped after the jump, so a later resume keeps the fact shown then.
			if(intent.hasExtra("factNum"))
			{
				jumpTo(intent.getExtras().getInt("factNum"));
				intent.removeExtra("factNum");
			}
		}
		
		Log.d("DEBUG", "onResume");
        // Resuming the ad loader here pairs with the pauses in `onPause` and `onStop`.
        adLoader.resume();
		super.onResume();
	}
}//class Main

/*
 * Reads a word from the box and, when the button is pressed, lists the jokes whose text holds it,
 * with a count above the list. The database is filled first if its table is empty, then queried,
 * and the matching numbers go to ListActivity.showFacts. That method shows each joke and handles a
 * pick either as a result or by starting Main.
 */
package com.meldenex.yoMamma;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the jokes that hold a word. Started from the home screen, or by Main for a result.
 */
public class Search extends Activity
{
	private EditText input;
	private TextView total;
	private ListView list;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search);
		input = (EditText) findViewById(R.id.editText);
		total = (TextView) findViewById(R.id.totalTextView);
		list = (ListView) findViewById(R.id.listView);
		findViewById(R.id.searchButton).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				search(input.getText().toString());
			}
		});
	}

	private void search(String word)
	{
		// An empty box only shows a toast and returns, so the list and the count keep whatever
		// they showed before.
		if (word.equals(""))
		{
			Toast.makeText(getApplicationContext(), "Please Enter a Word...", Toast.LENGTH_SHORT).show();
			return;
		}
		List<Integer> nums = new ArrayList<Integer>();
		DataBaseHelper db = new DataBaseHelper(this);
		try
		{
			// Search can open before Main has ever made the database.
			db.createDataBase();
			db.open();
			Cursor cur = db.search(word);
			while (cur.moveToNext())
				nums.add(cur.getInt(0));
			cur.close();
			db.close();
		}
		catch (IOException e)
		{
			Log.e("Search", "Failed at creating Database", e);
		}
		// If filling the database throws, nums stays empty, so this shows "0 found" over an empty
		// list.
		total.setText(nums.size() + " found");
		ListActivity.showFacts(this, list, nums);
	}
}

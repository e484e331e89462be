package com.meldenex.yoMamma;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The favourites list: each fact number in FavDBAdapter with its joke. Started by Main for a result,
 * or embedded in Frame.
 */
public class ListActivity extends Activity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list2);
		
		List<Integer> nums = new ArrayList<Integer>();
		FavDBAdapter fb = new FavDBAdapter(this);
		fb.open();
		Cursor cur = fb.getAllItems();
		while (cur.moveToNext())
			nums.add(cur.getInt(1));
		cur.close();
		fb.close();
		showFacts(this, (ListView) findViewById(R.id.listView), nums);
	}

	/**
	 * Lists each number with its joke; a pick goes back as the result when the activity was started
	 * for one, else Main is started on it with the "factNum" extra.
	 */
	static void showFacts(final Activity a, ListView list, final List<Integer> nums)
	{
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		// Nothing fills the table here. If it was never filled, each row shows its number with
		// empty text.
		DataBaseHelper db = new DataBaseHelper(a);
		db.open();
		for (int n : nums)
		{
			Cursor cur = db.getItem(n);
			Map<String, String> row = new HashMap<String, String>();
			row.put("num", "#" + n);
			// A number with no fact still gets a row, so position n in the list is always
			// nums.get(n).
			row.put("fact", cur.moveToFirst() ? cur.getString(1) : "");
			rows.add(row);
			cur.close();
		}
		// The rows hold the strings themselves, so the database can close before the list is
		// shown.
		db.close();
		list.setAdapter(new SimpleAdapter(a, rows, R.layout.row, new String[] { "num", "fact" }, new int[] { R.id.cell, R.id.cell2 }));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				Intent x = new Intent(a, Main.class);
				x.putExtra("factNum", nums.get(position));
				// Opened plainly or embedded in Frame, there is no caller, so Main is started
				// instead.
				if (a.getCallingActivity() != null)
				{
					a.setResult(RESULT_OK, x);
					a.finish();
				}
				else
				{
					a.startActivity(x);
				}
			}
		});
	}
}

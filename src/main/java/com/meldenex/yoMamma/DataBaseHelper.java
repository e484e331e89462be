package com.meldenex.yoMamma;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * The bundled jokes in SQLite: table facts, where fact n is line n of the data file in assets.
 * The constructor only keeps the Context, as Main builds this before onCreate.
 */
public class DataBaseHelper extends SQLiteOpenHelper
{
	private static final String DB_NAME = "jokes";
	private static final String DATA_FILE = "jokes.txt";
	private final Context myContext;
	private SQLiteDatabase myDataBase;

	public DataBaseHelper(Context context)
	{
		// Version 1 with an empty onUpgrade: raising the version alone leaves the old table and
		// its rows as they are.
		super(context, DB_NAME, null, 1);
		myContext = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		db.execSQL("CREATE TABLE facts (_id INTEGER PRIMARY KEY, fact TEXT NOT NULL)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
	}

	/**
	 * Fills the facts table from the data file on first use, one joke a line; later calls find it
	 * filled and leave it.
	 */
	public void createDataBase() throws IOException
	{
		SQLiteDatabase db = getWritableDatabase();
		try
		{
			// Any row at all counts as filled. A failed fill leaves no rows, because the
			// transaction below is then rolled back, so the next call tries again.
			if (DatabaseUtils.queryNumEntries(db, "facts") > 0)
				return;
			BufferedReader in = new BufferedReader(new InputStreamReader(myContext.getAssets().open(DATA_FILE), "UTF-8"));
			db.beginTransaction();
			try
			{
				int n = 0;
				for (String line = in.readLine(); line != null; line = in.readLine())
					db.execSQL("INSERT INTO facts (_id, fact) VALUES (?, ?)", new Object[] { ++n, line });
				db.setTransactionSuccessful();
			}
			finally
			{
				db.endTransaction();
				in.close();
			}
		}
		finally
		{
			// This closes the helper's database too, so call open() after createDataBase, never
			// before.
			close();
		}
	}

	public void open()
	{
		myDataBase = getReadableDatabase();
	}

	public int getTotal()
	{
		return (int) DatabaseUtils.queryNumEntries(myDataBase, "facts");
	}

	/** Fact n as (_id, fact); empty when there is no fact n. */
	public Cursor getItem(int n)
	{
		return myDataBase.rawQuery("SELECT _id, fact FROM facts WHERE _id = ?", new String[] { String.valueOf(n) });
	}

	/** The numbers of the facts that hold word, in order. */
	public Cursor search(String word)
	{
		// The word is bound, but any % or _ in it still acts as a LIKE wildcard, and SQLite's LIKE
		// ignores ASCII case.
		return myDataBase.rawQuery("SELECT _id FROM facts WHERE fact LIKE ? ORDER BY _id", new String[] { "%" + word + "%" });
	}
}

/*
 * Keeps favorite fact numbers in a single-table SQLite database opened through SQLiteOpenHelper.
 * open must be called before the insert, delete, query and update methods, because they all use
 * the db field that open sets; close closes the helper. Each row has an autoincrement _id and a
 * factNum. Nothing keeps factNum unique, so the same fact can be stored more than once.
 */
package com.meldenex.yoMamma;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class FavDBAdapter 
{
 	public static final String KEY_FACTNUM = "factNum";
    public static final String KEY_ROWID = "_id";
    
    private static final String TAG = "DBAdapter";
    
    private static final String DATABASE_NAME = "FavoriteFacts";
    private static final String DATABASE_TABLE = "items";
    /**
     * Raising this value makes the helper call onUpgrade on the next open.
     */
    private static final int DATABASE_VERSION = 1;
    
    private static final String DATABASE_CREATE =
        "create table items (_id integer primary key autoincrement, "
        + "factNum integer not null);";
    
    private final Context context;
    
    private DatabaseHelper DBHelper;
    
    private SQLiteDatabase db;
    
    public FavDBAdapter(Context ctx) 
    {
    	this.context = ctx;
        DBHelper = new DatabaseHelper(context);
    }
    
    private static class DatabaseHelper extends SQLiteOpenHelper 
    {
        DatabaseHelper(Context context) 
        {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }
        
        
        public void onCreate(SQLiteDatabase db) 
        {
        	db.execSQL(DATABASE_CREATE);
        }
        
        
        /**
         * Every version change drops the table and recreates it empty, so all stored favorites are
         * lost.
         */
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
        {
        	Log.w(TAG, "Upgrading database from version " + oldVersion + " to "
        			+ newVersion + ", which will destroy all old data");
        	db.execSQL("DROP TABLE IF EXISTS items");
        	onCreate(db);
        }
    }    
    
    //---opens the database---
    public FavDBAdapter open() throws SQLException 
    {
    	// On first use this creates the database file and runs onCreate.
    	db = DBHelper.getWritableDatabase();
    	return this;
    }
    
    //---closes the database---    
    public void close() 
    {
    	DBHelper.close();
    }
    
    //---inserts a fact number into the database---
    public long insertItem(int factNum) 
    {
        ContentValues initialValues = new ContentValues();
        initialValues.put(KEY_FACTNUM, factNum);
        // Returns the new row's _id, or -1 if the insert fails.
        return db.insert(DATABASE_TABLE, null, initialValues);
    }
    
    //---deletes the items with a particular fact number---
    public boolean deleteItem(int factNum) 
    {	
        // Deletes every row with this number: if 7 was stored twice, both rows go and the result
        // is true. The result is false only when no row matched.
        return db.delete(DATABASE_TABLE, KEY_FACTNUM + "=" + factNum, null) > 0;
    }
    
    //---retrieves all the items---
    public Cursor getAllItems() 
    {
        return db.query(DATABASE_TABLE, new String[] {
        		KEY_ROWID,
                KEY_FACTNUM}, 
                null, 
                null, 
                null, 
                null, 
                null);
    }
    
    //---retrieves the item with a particular fact number---
    public Cursor getItem(int factNum) throws SQLException 
    {
        // The distinct flag removes no rows here, because _id differs on every row.
        Cursor mCursor =
        		db.query(true, DATABASE_TABLE, new String[] {
        				KEY_ROWID,
        				KEY_FACTNUM}, 
        				KEY_FACTNUM + "=" + factNum, 
        				null,
        				null, 
        				null, 
        				null, 
        				null);
        // With no match, moveToFirst returns false and the cursor is empty, so callers must check
        // its count before reading it.
        if (mCursor != null) 
        {
            mCursor.moveToFirst();
        }
        return mCursor;
    }
    
    //---updates the fact number of a row---
    public boolean updateItem(long rowId, int factNum, String item, String date) 
    {
        ContentValues args = new ContentValues();
        args.put(KEY_FACTNUM, factNum);
        // The result is true when the row with this _id existed and was changed; the item and date
        // arguments are not written.
        return db.update(DATABASE_TABLE, args, 
                         KEY_ROWID + "=" + rowId, null) > 0;
    }
}

package com.tornedor.xdollars;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * SQLite store that holds the game's record stores, one row per record name
 */
public class AndroidDatabaseAdapter extends SQLiteOpenHelper {

	private SQLiteDatabase	mDatabase;

	public AndroidDatabaseAdapter( Context context ) {
		super( context, "records.db", null, 1 );
	}

	@Override
	public void onCreate( SQLiteDatabase db ) {
		db.execSQL( "CREATE TABLE records (name TEXT PRIMARY KEY, data BLOB NOT NULL)" );
	}

	@Override
	public void onUpgrade( SQLiteDatabase db, int oldVersion, int newVersion ) {
	}

	public void open() {
		mDatabase = getWritableDatabase();
	}

	/**
	 * @return the bytes of the record, or null when there is no such record
	 */
	public byte[] readRecord( String name ) {
		Cursor cursor = mDatabase.query( "records", new String[] { "data" }, "name = ?", new String[] { name }, null, null, null );
		try {
			return cursor.moveToFirst() ? cursor.getBlob( 0 ) : null;
		} finally {
			cursor.close();
		}
	}

	/**
	 * Writes a record; null deletes it
	 */
	public void writeRecord( String name, byte[] data ) {
		if( data == null ) {
			mDatabase.delete( "records", "name = ?", new String[] { name } );
		} else {
			ContentValues values = new ContentValues();
			values.put( "name", name );
			values.put( "data", data );
			mDatabase.insertWithOnConflict( "records", null, values, SQLiteDatabase.CONFLICT_REPLACE );
		}
	}
}

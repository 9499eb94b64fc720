/*
 * Gives other components access to DatabaseHandler's friend table. onCreate opens one
 * DatabaseHandler for the provider's whole life, insert maps ContentValues onto
 * insertfriendlistTable, and query returns the friend-list cursor.
 */
package com.drarovo.free.database;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/**
 * The friend table as a content provider: inserts go into friendlist through DatabaseHandler and
 * queries read it.
 */
public class ContantProviderDb extends ContentProvider {

	public static final String AUTHORITY = "com.drarovo.free.database.ContantProviderDb";
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/friendlist");

	private DatabaseHandler db;

	@Override
	public boolean onCreate() {
		db = new DatabaseHandler(getContext());
		return true;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// Reads the keys id, user_id, name, image, mode and social_friend whatever the uri is; a
		// missing key reaches the table as null. The returned uri is CONTENT_URI with the id as
		// its last segment.
		db.insertfriendlistTable(values.getAsString("id"), values.getAsString("user_id"),
				values.getAsString("name"), values.getAsString("image"), values.getAsString("mode"),
				values.getAsString("social_friend"));
		return Uri.withAppendedPath(CONTENT_URI, values.getAsString("id"));
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// Ignores the uri, projection, selection and sort order and returns the whole table.
		return db.getFrindListTable();
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}

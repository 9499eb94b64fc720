/*
 * Persists the VK token and user id in the default shared preferences. save writes both with a
 * synchronous commit, and restore reads them back, giving null and 0 when nothing was saved, so a
 * null access_token after restore means no account is stored.
 */
package com.drarovo.free.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The signed-in VK account: its access token and user id, kept in the default preferences.
 */
public class Account {
	public String access_token;
	public long user_id;

	public void save(Context context) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.putString("access_token", access_token);
		editor.putLong("user_id", user_id);
		editor.commit();
	}

	public void restore(Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		access_token = prefs.getString("access_token", null);
		user_id = prefs.getLong("user_id", 0);
	}
}

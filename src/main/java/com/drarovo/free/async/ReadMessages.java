/*
 * Sends an FQL query for recent inbox messages through AsyncFacebookRunner, and separately parses
 * a JSON array of message rows. readfbMessages() only logs the raw response. fbMessagesJosn() must
 * be handed that JSON itself; it reads each row's fields and formats its timestamp for the log,
 * keeping nothing.
 */
package com.drarovo.free.async;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.sql.Date;
import java.text.DateFormat;
import java.text.SimpleDateFormat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReadMessages {
	AsyncFacebookRunner mAsyncRunner;
	public void readfbMessages(Facebook facebook,Context classreferance,String f_user_id) {
		mAsyncRunner = new AsyncFacebookRunner(facebook);
		// Selects at most 100 messages from threads in folder 0, newest first; LIMIT 0,100 means
		// offset 0, count 100.
		String query = "SELECT message_id, thread_id, author_id, body, created_time, viewer_id FROM message WHERE thread_id IN (SELECT thread_id, subject, recipients FROM thread WHERE folder_id =0 )  ORDER BY created_time DESC LIMIT 0,100";
		Bundle bundal = new Bundle();
		bundal.putString("method", "fql.query");
		bundal.putString("query", query);
		// The request runs off the calling thread; every error callback is empty, so failures
		// leave no trace.
		mAsyncRunner.request(bundal, new AsyncFacebookRunner.RequestListener() {
			
			public void onComplete(String response, Object state) {
				Log.d("responsemessages", ""+response);
				
			}
			public void onIOException(IOException e, Object state) {
			}
			public void onFileNotFoundException(FileNotFoundException e,
					Object state) {
			}
			public void onMalformedURLException(MalformedURLException e,
					Object state) {
			}
			public void onFacebookError(FacebookError e, Object state) {
			}
		});
}
public void fbMessagesJosn(String json, String f_user_id ,Context classreferance) {
	
JSONArray jsonArr = null;

		try {
			jsonArr = new JSONArray(json);
			
			Log.d("responsemessages", ""+jsonArr.length());
			if(jsonArr.length()>0){
				for (int i = 0; i < jsonArr.length(); i++) {
					// A row missing any of these keys throws JSONException, which ends the whole
					// loop, not just that row.
					JSONObject obj = jsonArr.getJSONObject(i);							
					String id = obj.getString("message_id");		
					String body=obj.getString("body");
					String thread_id=obj.getString("thread_id");
					String author_id=obj.getString("author_id");
					// created_time is in seconds and is multiplied by 1000 for Date; a value of
					// 1000 becomes 1000000 ms, which formats as 01/01/1970 00:16:40 in a UTC time
					// zone.
					long date=obj.getLong("created_time");
				
					try {
						Log.d("time11111 here", "check");
						DateFormat  dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
			            String fioanldate = dateFormat.format(new Date(date * 1000));
						Log.d("time2 here", ""+fioanldate);
					} catch (Exception e) {
						Log.d("time2 here", "error");
					}
				
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}			
	}
}

/*
 * Holds static lists and flags that activities, tasks and services all read and write, plus
 * instance helpers that fill them. Phone contacts pass through readContacts into the database and
 * friendlist, or into refreshlist during a refresh. facebookRead gathers Facebook friends on a
 * background thread and then hands on to RefeshList. The two inbox parsers stage or store messages
 * through DatabaseHandler and ControllerUtil, and record each thread's next page through
 * storeNextPage.
 */
package com.drarovo.free.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.facebook.android.Facebook;
import com.facebook.android.Util;
import com.memetix.mst.translate.Translate;
import com.drarovo.free.ModelAdapter.ChatModel;
import com.drarovo.free.ModelAdapter.FriendConversationModel;
import com.drarovo.free.ModelAdapter.FriendModel;
import com.drarovo.free.async.RefeshList;
import com.drarovo.free.async.SplashMessagesSync;
import com.drarovo.free.database.DatabaseHandler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * State shared by every screen, and the helpers that fill it: phone contacts, the Facebook friend
 * refresh and the Facebook inbox.
 */
public class Constant {

	/** The app's VK application id. */
	public static String VKAPI_ID = "YOUR_VK_APP_ID";
	/** 1 while RefeshList reads VK friends; the VK listener skips its poll then. */
	public static int VKReceived_Stop = 0;

	/**
	 * friendlist holds the friends in memory; refreshlist collects the friends of a refresh, and
	 * refreshlistfacebook only its Facebook ones. facebookRead adds to both refresh lists from a
	 * background thread.
	 */
	public static ArrayList<FriendModel> friendlist = new ArrayList<FriendModel>();
	public static ArrayList<FriendModel> refreshlist = new ArrayList<FriendModel>();
	public static ArrayList<FriendModel> refreshlistfacebook = new ArrayList<FriendModel>();
	public static ArrayList<FriendConversationModel> friendconversattion_list = new ArrayList<FriendConversationModel>();
	public static ArrayList<ChatModel> chatMessageslist = new ArrayList<ChatModel>();

	public static int refreshcount = 0;
	/** 1 once a friend refresh is staged; ListActivity.onResume applies it. */
	public static int friend_refreshcode_end = 0;
	/** 1 once a message sync is staged; ListActivity.onResume applies it. */
	public static int message_refreshcode_end = 0;
	public static String refresh_friendvk = "";
	public static String refresh_friendFacebook = "";
	/** The id of the friend whose chat is open. */
	public static String user_idFor_UpdateListCheck_Chat = "";

	public static void keyboarDown(Context context, EditText editText) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	public static void alertHere(Context context, String text, int i) {
		AlertDialog alertDialog = new AlertDialog.Builder(context).create();
		alertDialog.setTitle("Info");
		alertDialog.setMessage(text);
		alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		alertDialog.show();
	}

	public static void translateInit() {
		Translate.setKey("YOUR_TRANSLATOR_APP_ID");
	}

	/**
	 * Stores every phone contact with a number as a friend ("c"), keyed by the number without
	 * spaces and dashes, and marks the contacts as read.
	 */
	public void getAllContacts(ContentResolver resolver, Context context) {
		// Each contact is stored with its stripped number as both id and user_id, network "c" and
		// mode "0", and insertSmsContacts pairs the stripped number with the number as written.
		// For example, "12 34-56" is stored as "123456" next to "12 34-56".
		DatabaseHandler db = new DatabaseHandler(context);
		for (FriendModel f : readContacts(resolver)) {
			db.insertfriendlistTable(f.getId(), f.getId(), f.getName(), f.getImageUrl(), "0", "c");
			db.insertSmsContacts(f.getId(), f.getUser_id());
			friendlist.add(f);
		}
		// The flag is set to "read" even when no contact was found.
		SharedPreferences.Editor ed = context.getSharedPreferences("phone", Context.MODE_PRIVATE).edit();
		ed.putString("phonecontacts", "read");
		ed.commit();
	}

	/** Reads the phone contacts into refreshlist only. */
	public void getAllRefreshContacts(ContentResolver resolver, Context context) {
		// Appends to whatever refreshlist already holds and writes nothing to the database.
		refreshlist.addAll(readContacts(resolver));
	}

	private ArrayList<FriendModel> readContacts(ContentResolver resolver) {
		ArrayList<FriendModel> contacts = new ArrayList<FriendModel>();
		Cursor c = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new String[] {
				ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER,
				ContactsContract.CommonDataKinds.Phone.PHOTO_URI }, null, null, null);
		if (c == null)
			return contacts;
		// The phone table has one row per number, so a contact with two numbers yields two
		// friends; a null cursor gives an empty list, and blank numbers are skipped.
		while (c.moveToNext()) {
			String number = c.getString(1);
			if (number == null || number.trim().length() == 0)
				continue;
			FriendModel f = new FriendModel();
			f.setId(number.replace(" ", "").replace("-", ""));
			f.setUser_id(number);
			// A contact with no display name is named by its number, and one with no photo gets ""
			// as image.
			f.setName(c.getString(0) == null ? number : c.getString(0));
			f.setImageUrl(c.getString(2) == null ? "" : c.getString(2));
			f.setMode(0);
			f.setSocial_friend("c");
			contacts.add(f);
		}
		c.close();
		return contacts;
	}

	/**
	 * Reads the Facebook friends off the UI thread into refreshlistfacebook and refreshlist, then
	 * runs RefeshList, which adds the VK and phone friends and ends the refresh.
	 */
	public void facebookRead(final Facebook facebook, final ProgressBar prob, final ImageButton refreshclick,
			final Activity activity) {
		new AsyncTask<String, Integer, String>() {
			@Override
			protected String doInBackground(String... params) {
				try {
					Bundle fields = new Bundle();
					fields.putString("fields", "name,picture");
					JSONArray data = Util.parseJson(facebook.request("me/friends", fields)).getJSONArray("data");
					for (int i = 0; i < data.length(); i++) {
						JSONObject friend = data.getJSONObject(i);
						FriendModel f = new FriendModel();
						f.setId(friend.getString("id"));
						f.setUser_id(friend.optString("userid", ""));
						f.setName(friend.getString("name"));
						f.setMode(0);
						f.setSocial_friend("f");
						JSONObject picture = friend.optJSONObject("picture");
						// The returned picture URL is not kept: when one exists, the image becomes
						// the large picture addressed by the friend's id; otherwise it is "".
						boolean hasUrl = picture != null && picture.optJSONObject("data") != null
								&& picture.optJSONObject("data").has("url");
						f.setImageUrl(hasUrl ? String.format("https://graph.facebook.com/%s/picture?type=large", f.getId()) : "");
						refreshlistfacebook.add(f);
						refreshlist.add(f);
					}
					if (data.length() > 0)
						refresh_friendFacebook = "f";
				} catch (Exception e) {
					// Any failure is only logged, and friends added before it stay in both lists.
					e.printStackTrace();
				}
				return null;
			}

			@Override
			protected void onPostExecute(String result) {
				// onPostExecute runs whether or not the request failed, so RefeshList always
				// starts.
				new RefeshList(activity, refreshclick, prob).execute();
			}
		}.execute();
	}

	/**
	 * Stages the Facebook inbox (me/inbox) in the refresh table: my own comments "out", the others
	 * through the translation path "in", and keeps each thread's next page link per friend.
	 */
	public void fbMesagesJosnBreak(String json, Context context) {
		try {
			DatabaseHandler db = new DatabaseHandler(context);
			String meId = context.getSharedPreferences("facebook", Context.MODE_PRIVATE).getString("f_me_id", "");
			JSONArray threads = new JSONObject(json).getJSONArray("data");
			int staged = 0;
			for (int t = 0; t < threads.length(); t++) {
				JSONObject thread = threads.getJSONObject(t);
				String friendId = "";
				JSONArray to = thread.getJSONObject("to").getJSONArray("data");
				// Keeps the last participant who is not me, so a thread with several others is
				// filed under the last of them.
				for (int p = 0; p < to.length(); p++) {
					if (!to.getJSONObject(p).getString("id").equals(meId))
						friendId = to.getJSONObject(p).getString("id");
				}
				JSONObject comments = thread.optJSONObject("comments");
				// Threads with no other participant or no comments are skipped and get no
				// next-page record.
				if (friendId.length() == 0 || comments == null)
					continue;
				JSONArray data = comments.getJSONArray("data");
				for (int i = 0; i < data.length(); i++) {
					JSONObject comment = data.getJSONObject(i);
					// graphTime can throw, and one try wraps the whole parse, so a bad comment
					// stops every later thread and the flags below are not set.
					String time = graphTime(comment.getString("created_time"));
					String message = comment.optString("message", "");
					// The second and third arguments swap between the branches (me then friend for
					// out, friend then me for in), while the fourth is always the friend. Outgoing
					// rows get "1"; incoming rows get "0" and go through the translation helper.
					// For example, a thread with 5 incoming and 2 outgoing comments adds 7 to
					// staged.
					if (comment.getJSONObject("from").getString("id").equals(meId)) {
						db.insertSplashRefreshMessageTable(time, meId, friendId, friendId, "1", "out", message, "", "Default", "f");
					} else {
						new ControllerUtil().transLaterefershmessages(context, time, friendId, meId, friendId, "0", "in", message, "f");
					}
					staged++;
				}
				storeNextPage(db, friendId, comments);
			}
			// Only a sync that staged something sets the Facebook delete check and asks
			// ListActivity to apply it.
			if (staged > 0) {
				SplashMessagesSync.f_deletecheck = "f";
				message_refreshcode_end = 1;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stores one older page of a thread straight into the messages. key is friendId + "-" + meId.
	 * Returns whether a further page exists.
	 */
	public boolean fbPagingMesagesJosnBreak(String json, Context context, String key) {
		// key must contain "-": it is cut at the first one, so "200-100" gives friend "200" and me
		// "100". These lines run outside the try, so a key without "-" throws to the caller.
		String friendId = key.substring(0, key.indexOf('-'));
		String meId = key.substring(key.indexOf('-') + 1);
		try {
			DatabaseHandler db = new DatabaseHandler(context);
			JSONObject page = new JSONObject(json);
			JSONArray data = page.getJSONArray("data");
			for (int i = 0; i < data.length(); i++) {
				JSONObject comment = data.getJSONObject(i);
				String time = graphTime(comment.getString("created_time"));
				String message = comment.optString("message", "");
				if (comment.getJSONObject("from").getString("id").equals(meId)) {
					// Unlike the inbox sync, older pages go straight into the message table;
					// incoming comments pass through ControllerUtil.transLate.
					db.insertMessageTable(time, meId, friendId, friendId, "1", "out", message, "", "Default", "f");
				} else {
					new ControllerUtil().transLate(context, time, friendId, meId, friendId, "0", "in", message, "f");
				}
			}
			// True only when the page links a further page; any failure returns false, the same as
			// a last page.
			return storeNextPage(db, friendId, page).length() > 0;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/** Keeps paging.next of a comment list for the friend ("" when none) and returns it. */
	private String storeNextPage(DatabaseHandler db, String friendId, JSONObject comments) {
		// A page without paging or next stores "", which overwrites the older link, so an
		// exhausted thread reads as empty.
		JSONObject paging = comments.optJSONObject("paging");
		String next = paging == null ? "" : paging.optString("next", "");
		Cursor c = db.getFacebookNextPage_masages(friendId);
		// Inserts only when getFacebookNextPage_masages finds no row for the friend; otherwise it
		// updates that row.
		if (c.getCount() > 0)
			db.updateFacebookNextPage_masagesLink(friendId, next);
		else
			db.insertFacebookNextPage_masagesLink(friendId, next);
		c.close();
		return next;
	}

	/** "2014-05-01T10:00:00+0000" as local "yyyy-MM-dd HH:mm:ss". */
	private static String graphTime(String created) throws java.text.ParseException {
		// The "Z" pattern reads offsets such as "+0000", and the output uses the device's default
		// time zone, so "T10:00:00+0000" on a device two hours ahead of UTC becomes "12:00:00".
		// Formatters are built anew on each call.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
				.format(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).parse(created));
	}
}

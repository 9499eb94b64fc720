/*
 * Pulls recent VK messages and the Facebook inbox into the local database in the background,
 * without any progress UI. The constructor reads the VK token and own id from the VK preferences
 * and resets the two static delete-check flags. doInBackground then runs the VK pass and the
 * Facebook pass in order, each gated by its own "on" switch in the settings preferences, and
 * onPostExecute raises Constant.message_refreshcode_end. Both passes share one outer try, so an
 * exception in the VK pass also skips the Facebook pass.
 */
package com.drarovo.free.async;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.android.Facebook;
import com.perm.kate.api.Api;
import com.perm.kate.api.Message;
import com.drarovo.free.ModelAdapter.ChatPersonsModel;
import com.drarovo.free.database.DatabaseHandler;
import com.drarovo.free.util.Account;
import com.drarovo.free.util.Constant;
import com.drarovo.free.util.ControllerUtil;

import java.sql.Date;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;

public class SplashMessagesSync extends AsyncTask<String, Integer, String> {
	Context classreference;
	Account account;
	Api api;
	SharedPreferences vkPreference;
	SharedPreferences facebookPreference;
	SharedPreferences settingPreference;
	String vkToken = "";
	String vk_id = "";
	/**
	 * Copied from the constructor's icheck; the message loop declares its own i, which hides this
	 * field inside doInBackground.
	 */
	int i = 0;
	Facebook facebook;
	DatabaseHandler db;
	/**
	 * Public static flags reset to empty by every construction; only v_deletecheck is set here, to
	 * "v" once VK returns at least one message.
	 */
	public static String f_deletecheck = "";
	public static String v_deletecheck = "";
	ProgressBar chatrefreshprogress;
	ImageButton chatrefreshButton;
	LinearLayout listchat_refresh;
	TextView chat_perosn_id;
	String chat_id;
	ChatPersonsModel receiver;
	ChatPersonsModel me;
	TextView chathere_peroson_type;
	RelativeLayout loadmore_layout;

	public SplashMessagesSync(Context c, SharedPreferences vkPreference,
			Facebook facebook, SharedPreferences facebookPreference,
			SharedPreferences settingPreference, int icheck) {

		classreference = c;
		this.vkPreference = vkPreference;
		this.facebookPreference = facebookPreference;
		this.settingPreference = settingPreference;
		// vk_id is read only when a token is stored; otherwise both stay empty and the VK pass is
		// skipped, because it needs a token longer than two characters.
		if (this.vkPreference.getString("vk_token", null) != null) {
			vkToken = this.vkPreference.getString("vk_token", null);
			vk_id = this.vkPreference.getString("v_me_id", "");
		}
		this.facebook = facebook;
		db = new DatabaseHandler(classreference);
		f_deletecheck = "";
		v_deletecheck = "";
		i = icheck;
	}

	@Override
	protected void onPreExecute() {

	}

	@Override
	protected String doInBackground(String... params) {

		try {
			// *********************************
			// Vk refresh sync strat here****
			// **********************************

			if (vkToken.length() > 2
					&& settingPreference.getString("vk_sync", "") != null
					&& settingPreference.getString("vk_sync", "")
							.equalsIgnoreCase("on")
					&& settingPreference.getString("vk_sync", "").length() > 0) {

				// Reached only when the token is longer than two characters and vk_sync equals
				// "on", ignoring case.
				api = new Api(vkToken, vk_id);

				// The result is discarded; a non-numeric or empty vk_id throws
				// NumberFormatException, which the outer catch takes, ending the whole run before
				// the Facebook pass.
				Long.parseLong(vk_id);

				// outgoing and incoming messages, newest first
				ArrayList<Message> msg_out = api.getMessages(0l, true, 199);
				// Each call asks for at most 199 messages, so the merged list holds up to 398.
				ArrayList<Message> msg_in = api.getMessages(0l, false, 199);
				ArrayList<Message> f = new ArrayList<Message>();

				f.addAll(msg_in);
				f.addAll(msg_out);

				// Sorts by date in descending order, so the newest message comes first. The date
				// is in epoch seconds. Equal dates compare as 0.
				Collections.sort(f, new Comparator<com.perm.kate.api.Message>() {
					public int compare(
							com.perm.kate.api.Message lhs,
							com.perm.kate.api.Message rhs) {

						Date convertedDatelhs = new Date(
								(lhs.date * 1000));
						Calendar calendarlhs = Calendar.getInstance();
						calendarlhs.setTime(convertedDatelhs);
						Date convertedDaterhs = new Date(
								(rhs.date * 1000));
						Calendar calendarrhs = Calendar.getInstance();
						calendarrhs.setTime(convertedDaterhs);

						return calendarlhs.getTimeInMillis() > calendarrhs
								.getTimeInMillis() ? -1 : (calendarlhs
								.getTimeInMillis() < calendarrhs
								.getTimeInMillis() ? 1 : 0);

					}
				});

				if (f.size() > 0) {
					v_deletecheck = "v";
				}
				for (int i = 0; i < f.size(); i++) {

					// Epoch seconds are multiplied by 1000 to get milliseconds and formatted in
					// the device's default time zone as dd/MM/yyyy HH:mm:ss.
					String fioanldate = "";
					try {
						long date = f.get(i).date;
						Calendar cal = Calendar.getInstance();
						cal.setTimeInMillis(1000 * date);
						System.out.println(cal.getTime());

						DateFormat dateFormat = new SimpleDateFormat(
								"dd/MM/yyyy HH:mm:ss");
						fioanldate = dateFormat.format(new Date(
								(date * 1000)));
					} catch (Exception e) {
						Log.d("time2 here", "error");
					}
					// The formatted text is split on the space and its date part on slashes, then
					// rebuilt as yyyy-MM-dd HH:mm:ss. If formatting failed, fioanldate stays
					// empty, date_value has one element and date_value[1] throws, ending the run
					// through the outer catch.
					String[] saparator = fioanldate.split(" ");
					String[] date_value = saparator[0].split("/");

					if (date_value[0].length() == 1) {
						date_value[0] = "0" + date_value[0];
					}
					if (date_value[1].length() == 1) {
						date_value[1] = "0" + date_value[1];
					}
					String time_stamp_here = date_value[2] + "-"
							+ date_value[1] + "-" + date_value[0];

					time_stamp_here = time_stamp_here + " " + saparator[1];

					// Only messages whose uid already has rows in the conversation table are
					// stored. Outgoing ones go straight to insertSplashRefreshMessageTable with
					// "1" and "out", incoming ones go through ControllerUtil with "0" and "in",
					// and null bodies are dropped.
					Cursor c = db.getConversationTable("" + f.get(i).uid);
					Log.d("ppppp",
							time_stamp_here + "/" + f.get(i).is_out + "/"
									+ f.get(i).body);
					if (c.getCount() > 0) {
						if (f.get(i).is_out) {
							if (f.get(i).body != null) {
								db.insertSplashRefreshMessageTable(
										time_stamp_here, vk_id, ""
												+ f.get(i).uid, "" + f.get(i).uid,
										"1", "out", f.get(i).body, "",
										"Default", "v");
							}

						} else {
							ControllerUtil tranObj = new ControllerUtil();
							if (f.get(i).body != null) {
								tranObj.transLaterefershmessages(classreference, time_stamp_here, ""
										+ f.get(i).uid, vk_id, ""
										+ f.get(i).uid, "0", "in", f.get(i).body, "v");
							}
						}
					}
					// Closed for every message, stored or not, so no cursor stays open across
					// iterations.
					c.close();
				}
			}

			// *********************************
			// Facebook sync messages
			// *********************************

			if (facebookPreference.getString("fb_token", null) != null
					&& settingPreference.getString("fb_sync", "") != null
					&& settingPreference.getString("fb_sync", "")
							.equalsIgnoreCase("on")
					&& settingPreference.getString("fb_sync", "").length() > 0) {

				// The stored token and its expiry (0 when absent) are loaded before isSessionValid
				// decides whether the inbox request is made.
				facebook.setAccessToken(facebookPreference.getString(
						"fb_token", ""));
				facebook.setAccessExpires(facebookPreference.getLong("expire",
						0));

				if (facebook.isSessionValid()) {

					try {
						// The raw me/inbox response is handed to Constant.fbMesagesJosnBreak;
						// failures here are only printed and do not reach the outer catch.
						String Fmessages = facebook.request("me/inbox");
						Log.d("Fmessages", Fmessages);
						Constant obj = new Constant();
						obj.fbMesagesJosnBreak(Fmessages, classreference);

					} catch (Exception e) {
						e.printStackTrace();
					}

				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	@Override
	protected void onPostExecute(String result) {

		// Set on every completion, since doInBackground returns null whether or not the passes
		// succeeded.
		Constant.message_refreshcode_end = 1;

	}

}

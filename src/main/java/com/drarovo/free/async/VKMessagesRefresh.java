/*
 * Re-syncs VK and Facebook messages for an open chat screen behind a blocking progress dialog,
 * then rebuilds that screen's message list. The constructor keeps the chat views and the two chat
 * participants and reads the chat id once from the person-id text view. doInBackground replaces
 * the stored VK messages, runs the Facebook inbox import and calls
 * ControllerUtil.callAdapterChanged for that chat id. It returns null on success or the exception
 * text on failure, and onPostExecute uses that to pick the toast after installing a new
 * ChatAdapter on ChatHere.list.
 */
package com.drarovo.free.async;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import com.drarovo.free.ModelAdapter.ChatAdapter;
import com.drarovo.free.ModelAdapter.ChatPersonsModel;
import com.drarovo.free.chat.ChatHere;
import com.drarovo.free.database.DatabaseHandler;
import com.drarovo.free.util.Account;
import com.drarovo.free.util.App;
import com.drarovo.free.util.Constant;
import com.drarovo.free.util.ControllerUtil;
import com.drarovo.free.util.ToastUtil;

import java.sql.Date;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class VKMessagesRefresh extends AsyncTask<String, Integer, String> {
	Context classreference;
	Account account;
	Api api;
	SharedPreferences vkPreference;
	SharedPreferences facebookPreference;
	SharedPreferences settingPreference;
	String vkToken = "";
	String vk_id = "";

	Facebook facebook;
	DatabaseHandler db;
	ProgressBar chatrefreshprogress;
	ImageButton chatrefreshButton;
	LinearLayout listchat_refresh;
	TextView chat_perosn_id;
	String chat_id;
	ChatPersonsModel receiver;
	ChatPersonsModel me;
	TextView chathere_peroson_type;
	RelativeLayout loadmore_layout;
	ProgressDialog progressDialog;

	public VKMessagesRefresh(Context c, SharedPreferences vkPreference,
			Facebook facebook, SharedPreferences facebookPreference,
			ImageButton p, ProgressBar chatProgress, LinearLayout linearlayout,
			SharedPreferences settingPreference, TextView twchat_perosn_id,
			ChatPersonsModel receiver, ChatPersonsModel me,
			TextView chathere_peroson_type, RelativeLayout loadmore_layout) {
		classreference = c;

		chat_perosn_id = twchat_perosn_id;
		// Read once here, so later edits to the text view do not change which chat is refreshed.
		chat_id = chat_perosn_id.getText().toString().trim();
		this.vkPreference = vkPreference;
		this.chatrefreshprogress = chatProgress;
		this.chatrefreshButton = p;
		this.facebookPreference = facebookPreference;
		this.listchat_refresh = linearlayout;
		this.settingPreference = settingPreference;
		if (this.vkPreference.getString("vk_token", null) != null) {
			vkToken = this.vkPreference.getString("vk_token", null);
			vk_id = this.vkPreference.getString("v_me_id", "");
		}

		this.facebook = facebook;
		db = new DatabaseHandler(classreference);
		this.receiver = receiver;
		this.me = me;
		this.chathere_peroson_type = chathere_peroson_type;
		this.loadmore_layout = loadmore_layout;
	}

	@Override
	protected void onPreExecute() {
		// Not cancelable, so the back key does not dismiss it; the listener cancels the task only
		// if the dialog is cancelled from code.
		progressDialog = new ProgressDialog(classreference);
		progressDialog.setMessage("Sync messages...");
		progressDialog.setCancelable(false);
		progressDialog.show();
		progressDialog
				.setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						cancel(true);

					}
				});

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

				// Runs only with a token longer than two characters and vk_sync set to "on",
				// ignoring case.
				api = new Api(vkToken, vk_id);

				// The parsed value is unused; a non-numeric vk_id throws, and the outer catch
				// returns the error text, skipping the Facebook import and the adapter refresh.
				Long.parseLong(vk_id);

				// outgoing and incoming messages
				ArrayList<Message> msg_out = api.getMessages(0l, true, 199);
				// Up to 199 messages come from each call, and unlike the splash sync the merged
				// list is not sorted.
				ArrayList<Message> msg_in = api.getMessages(0l, false, 199);
				ArrayList<Message> f = new ArrayList<Message>();

				f.addAll(msg_in);
				f.addAll(msg_out);

				// Stored VK messages are deleted only when the fetch returned something, so an
				// empty reply keeps the old rows instead of emptying the chat.
				if (f.size() > 0) {
					db.deletesocial_msg("v");

				}

				for (int i = 0; i < f.size(); i++) {
					Log.d("time", f.get(i).date + "");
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
					// dd/MM/yyyy HH:mm:ss becomes yyyy-MM-dd HH:mm:ss; if formatting failed, the
					// empty string leaves date_value with one element and the next index throws
					// into the outer catch.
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
					// Messages are kept only for uids that already have a conversation row.
					// Outgoing ones are written directly as "1"/"out", incoming ones go through
					// ControllerUtil.transLate as "0"/"in", and null bodies are skipped.
					Cursor c = db.getConversationTable("" + f.get(i).uid);
					if (c.getCount() > 0) {
						if (f.get(i).is_out) {
							if (f.get(i).body != null) {
								db.insertMessageTable(time_stamp_here, vk_id, ""
										+ f.get(i).uid, "" + f.get(i).uid, 
										"1", "out", f.get(i).body, "", "Default",
										"v");
							}

						} else {
							ControllerUtil tranObj = new ControllerUtil();
							if (f.get(i).body != null) {
								tranObj.transLate(classreference, time_stamp_here, ""
										+ f.get(i).uid, vk_id, ""
										+ f.get(i).uid, "0", "in", f.get(i).body, "v");
							}
						}
					}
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

				facebook.setAccessToken(facebookPreference.getString(
						"fb_token", ""));
				facebook.setAccessExpires(facebookPreference.getLong("expire",
						0));

				if (facebook.isSessionValid()) {

					try {
						// Facebook errors are caught here and only printed, so the adapter refresh
						// below still runs and the result stays null.
						String Fmessages = facebook.request("me/inbox");
						Log.d("Fmessages", Fmessages);
						Constant obj = new Constant();
						obj.fbMesagesJosnBreak(Fmessages, classreference);

					} catch (Exception e) {
						e.printStackTrace();
					}

				}

			}
			// Runs after both passes, even when either was skipped by its setting.
			ControllerUtil obj = new ControllerUtil();
			obj.callAdapterChanged(chat_id, db);

		} catch (Exception e) {
			e.printStackTrace();
			return "" + e;
		}

		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		try {

			// Errors in this method are caught and ignored, so a failure partway silently skips
			// the remaining steps, including the toast.
			listchat_refresh.setVisibility(LinearLayout.VISIBLE);
			progressDialog.dismiss();

			// The adapter is built from Constant.chatMessageslist, which callAdapterChanged
			// refilled in the background, and takes the place of the chat list's old one.
			ChatAdapter chat = new ChatAdapter(classreference,
					Constant.chatMessageslist, App.w, App.h, receiver, me);
			ChatHere.list.setAdapter(chat);
			// The load-more row is shown only for chats typed "f" with more than six messages; it
			// is never hidden here.
			if (chathere_peroson_type.getText().toString()
					.equalsIgnoreCase("f")
					&& Constant.chatMessageslist.size() > 6) {
				loadmore_layout.setVisibility(RelativeLayout.VISIBLE);
			}

			// A null result means doInBackground finished without an exception.
			ToastUtil.toastLong(classreference, result == null ? "Messages has been sync" : "Messages could not be synced");

		} catch (Exception e) {
		}
	}
}

/*
 * Handles incoming SMS broadcasts and stores each message against a contact in the local database.
 * onReceive parses the raw parts on a new thread, takes the sender and the joined body, and strips
 * spaces and dashes from the sender number. A sender not yet in the contacts table is added first
 * if its raw number is longer than six characters. saveMessages then sends the message to the open
 * chat screen on the UI thread when that chat belongs to the sender, or to the background handler
 * otherwise, but only while the "sms_inte" setting is "on".
 */
package com.drarovo.free.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.telephony.SmsMessage;
import android.util.Log;

import com.drarovo.free.ModelAdapter.ChatPersonsModel;
import com.drarovo.free.chat.ChatHere;
import com.drarovo.free.database.DatabaseHandler;
import com.drarovo.free.util.App;
import com.drarovo.free.util.Constant;
import com.drarovo.free.util.ControllerUtil;

public class IncomingSms extends BroadcastReceiver {

	@Override
	public void onReceive(final Context context, Intent intent) {

		// Each entry is the raw bytes of one message part, so a long SMS arrives as several
		// entries.
		final Object[] pdus = (Object[]) intent.getExtras().get("pdus");

		// The parsing and database work run on their own thread, so onReceive returns at once.
		Runnable r = new Runnable() {

			public void run() {
				SmsMessage[] messages = new SmsMessage[pdus.length];
				for (int i = 0; i < pdus.length; i++) {
					messages[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
				}

				String full_number = "", msg_fromNum = "", msg_body = "";
				// The first part supplies the sender and the replace flag; it is read outside the
				// try, so at least one part must be present.
				SmsMessage sms = messages[0];
				// If parsing throws, as it does for a missing sender address, the number is empty,
				// so the lookup below uses "" and the length check skips the insert.
				try {
					if (messages.length == 1 || sms.isReplace()) {
						msg_body = sms.getDisplayMessageBody();
						full_number = sms.getDisplayOriginatingAddress();
						// For example, "+1 555-0100" becomes "+15550100", the form used for every
						// lookup and insert below.
						msg_fromNum = full_number.replace(" ", "");
						msg_fromNum = msg_fromNum.replace("-", "");
					} else {
						// multipart message: join the parts in order
						StringBuilder bodyText = new StringBuilder();
						for (int i = 0; i < messages.length; i++) {
							bodyText.append(messages[i].getMessageBody());
						}
						msg_body = bodyText.toString();
						full_number = sms.getDisplayOriginatingAddress();
						msg_fromNum = full_number.replace(" ", "");
						msg_fromNum = msg_fromNum.replace("-", "");
					}
				} catch (Exception e) {
					full_number = "";
				}

				DatabaseHandler cf_db = new DatabaseHandler(context);
				final SharedPreferences settingPreference = context
						.getSharedPreferences("setting", Context.MODE_PRIVATE);

				Log.d("incoming sms", "yes");

				Cursor c = cf_db.getFrined_info(msg_fromNum);
				// Only a single matching row counts as a known contact; no match or duplicate rows
				// take the insert branch.
				if (c.getCount() == 1) {
					saveMessages(context, cf_db, settingPreference,
							msg_fromNum, msg_body);
				} else {
					// The length test uses the raw number with its spaces and dashes, so a number
					// like "12-34-5" passes.
					if (full_number.length() > 6) {
						cf_db.insertfriendlistTable(msg_fromNum, msg_fromNum,
								msg_fromNum, "", "0", "c");

						saveMessages(context, cf_db, settingPreference,
								msg_fromNum, msg_body);
					}
				}
				c.close();

			}
		};
		Thread t = new Thread(r);
		t.start();

	}

	public void saveMessages(Context context, DatabaseHandler cf_db,
			SharedPreferences settingPreference, String msg_receiverNum,
			String msg_body) {

		ControllerUtil util = new ControllerUtil();
		// The message goes straight into the open chat only when that screen exists and its
		// current id matches the sender, ignoring case.
		if (App.chathere != null
				&& Constant.user_idFor_UpdateListCheck_Chat
						.equalsIgnoreCase("" + msg_receiverNum)) {

			App.chathere.runOnUiThread(new Runnable() {
				public void run() {

					if (settingPreference.getString("sms_inte", "") != null
							&& settingPreference.getString("sms_inte", "")
									.equalsIgnoreCase("on")) {
						Cursor user_cr;
						user_cr = cf_db.getOnefrindRecord(msg_receiverNum);
						final ChatPersonsModel receivr = new ChatPersonsModel();
						receivr.setId(msg_receiverNum);
						// With no stored row, the receiver model keeps only its id, without a name
						// or an image.
						if (user_cr.getCount() > 0) {
							user_cr.moveToFirst();
							receivr.setName(user_cr.getString(2));
							receivr.setImage(user_cr.getString(3));
						}
						user_cr.close();
						receivr.setUser_type("c");

						// The local user is modelled with the fixed id and name "me".
						ChatPersonsModel me = new ChatPersonsModel();
						me.setId("me");
						me.setName("me");
						me.setImage("");
						me.setUser_type("c");
						util.message_HalderContacts(context, msg_receiverNum,
								"me", msg_receiverNum, "0", "in", msg_body,
								ChatHere.list, ChatHere.w,
								ChatHere.h, receivr, me, "c");

					}
				}
			});

		} else {
			if (settingPreference.getString("sms_inte", "") != null
					&& settingPreference.getString("sms_inte", "")
							.equalsIgnoreCase("on")) {

				// With no matching chat open, the message goes to the handler that takes no list
				// or screen size.
				util.message_HalderReceiveContacts(context, msg_receiverNum,
						"me", msg_receiverNum, "0", "in", msg_body, "c");
			}
		}
	}
}

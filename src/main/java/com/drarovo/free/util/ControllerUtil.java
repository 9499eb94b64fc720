/*
 * Stores each chat message in the local database through DatabaseHandler, translates incoming text
 * with the Translate library when the "setting" preferences ask for it, and shows the result in
 * the UI. Handlers that take a ListView add a ChatModel for the stored row to
 * Constant.chatMessageslist and scroll to it. Receive handlers instead record a pending row,
 * refresh the conversation list on the ListActivity UI thread and post a notification. transLate
 * and transLaterefershmessages do the insert and leave their outcome in the static
 * translated_messagesFordapter, which each handler clears first and reads afterwards.
 * updateRawToTranslate translates one stored row on demand, and callAdapterChanged rebuilds the
 * chat list from stored rows.
 */
package com.drarovo.free.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.memetix.mst.language.Language;
import com.memetix.mst.translate.Translate;
import com.drarovo.free.ModelAdapter.ChatAdapter;
import com.drarovo.free.ModelAdapter.ChatModel;
import com.drarovo.free.ModelAdapter.ChatPersonsModel;
import com.drarovo.free.ModelAdapter.ConversationAdapter;
import com.drarovo.free.ModelAdapter.FriendConversationModel;
import com.drarovo.free.R;
import com.drarovo.free.chat.ChatHere;
import com.drarovo.free.chat.ListActivity;
import com.drarovo.free.database.DatabaseHandler;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Has no instance fields. Everything shared between calls lives in the static fields declared
 * after message_Halder, so any instance sees the same preferences, notification objects and last
 * translation result.
 */
public class ControllerUtil {
	
	/**
	 * Records one message of a conversation and shows it in the open chat list. fioanldate1 must
	 * be non-null. When it is not blank it is split as "d/M/yyyy HH:mm:ss" text; otherwise the
	 * current time is used. Either way it becomes the stored "yyyy-MM-dd HH:mm:ss" timestamp. "in"
	 * messages go in through transLate and all others go in directly. The new id is then read
	 * back, so the ChatModel added to Constant.chatMessageslist matches the stored row.
	 */
	public void message_Halder(final Context creferance,String me_id, String to_id,
			String conver_id, String read_status, String in_out_status,
			String sentmessage, ListView list, int w, int h,
			ChatPersonsModel receiver, ChatPersonsModel me, String fioanldate1,final String social_msg) {
		// Trimming makes a value of only spaces count as empty below, so the current time is used
		// in its place. A null argument throws here, before anything is stored.
		final String fioanldate=fioanldate1.trim();		
		String[] saparator = null;
		// Cleared so that the translation choice near the end of this method sees only what
		// transLate sets for this message. When no translation is made, the field stays empty.
		translated_messagesFordapter = "";
		String time_stamp_here = "";
		// Loaded before the date handling because the translation choice further down reads it for
		// incoming messages.
		settingPrefrence = creferance.getSharedPreferences("setting", Context.MODE_PRIVATE);
		try {
			// SimpleDateFormat with dd and MM already pads to two digits, so the padding below
			// only changes a date passed in by the caller, such as "5/3/2014 14:07:09".
			DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
			String date = dateFormat.format(new Date());
			if (fioanldate.length() > 0) {
				// Index 0 is the date and index 1 is the time. A value with no space gives a
				// one-element array. The timestamp is then built up to its date part before the
				// time lookup throws, so the stored value has no time, e.g. "2014-03-05".
				saparator = fioanldate.split(" ");
			} else {
				saparator = date.split(" ");
			}
			// Reorders day/month/year into year-month-day. Zero-padded in this order, timestamps
			// compare correctly as text. Example: "5/3/2014 14:07:09" pads to 05 and 03 and gives
			// "2014-03-05 14:07:09". A date with fewer than three parts throws before the first
			// assignment, and the timestamp stays empty.
			String date_value[] = saparator[0].split("/");
			if (date_value[0].length() == 1) {
				date_value[0] = "0" + date_value[0];
			}
			if (date_value[1].length() == 1) {
				date_value[1] = "0" + date_value[1];
			}
			time_stamp_here = date_value[2] + "-" + date_value[1] + "-"+ date_value[0];
			time_stamp_here = time_stamp_here + " " + saparator[1];
		} catch (Exception e) {
			e.printStackTrace();
		}		
		// A conversation row is created only when getConversationTable returns no rows for
		// conver_id, so later messages in the same conversation add no duplicates. The cursor is
		// closed before the message insert.
		DatabaseHandler db = new DatabaseHandler(creferance);
		Cursor conversationcount = db.getConversationTable(conver_id);
		if (conversationcount.getCount() <= 0) {
			db.insertConversationTable(conver_id);
		 }			
		conversationcount.close();
		// Incoming messages ("in", any case) are stored by transLate, which picks the translated
		// or plain insert and fills translated_messagesFordapter. Any other status is stored
		// untranslated with language "Default".
		if (in_out_status.equalsIgnoreCase("in")) {	
				transLate(creferance, time_stamp_here, me_id, to_id, conver_id,
						read_status, in_out_status, sentmessage,social_msg);
		} else {		
			db.insertMessageTable(time_stamp_here, me_id, to_id,
					conver_id, read_status, in_out_status, sentmessage, "",
					"Default",social_msg);	
		}
		
		// Runs after the insert. The newest message id for the conversation is then read back, so
		// the model carries the id of the row just stored. With no rows the id stays empty.
		db.update_ChatFriendConvesrtionStatus(conver_id);	
		String msg_idhere = "";
		Cursor c = db.getLast_Convertion_MsdgId(conver_id);
		if (c.getCount() > 0) {
			c.moveToFirst();
			msg_idhere = c.getString(0);
		}		
		c.close();
		// The model repeats the stored values, so the chat list can show the message without
		// reloading from the database.
		ChatModel chatObj = new ChatModel();
		chatObj.setMsg_id("" + msg_idhere);
		// HERE CODE FOR TIME STAMP...
		try {
			// The display time drops the last three characters of the time part, e.g. "14:07:09"
			// becomes "14:07". If saparator is null or has no time part, the catch sets a single
			// space and an empty month.
			chatObj.setMsg_timestap(""	+ saparator[1].substring(0, saparator[1].length() - 3));
			String date_value[] = saparator[0].split("/");
			if (date_value[0].length() == 1) {
				date_value[0] = "0" + date_value[0];
			}
			if (date_value[1].length() == 1) {
				date_value[1] = "0" + date_value[1];
			}
			String date_here = date_value[2] + "-" + date_value[1] + "-"+date_value[0];
			// The month stays empty, so this added row carries no date value. callAdapterChanged
			// sets a month only on the first row of each date when it rebuilds the list.
			chatObj.setMonth("" + "");
		} catch (Exception e) {
			chatObj.setMsg_timestap(" ");
			chatObj.setMonth("");
		}			
		chatObj.setMsg_from("" + me_id);
		chatObj.setMsg_to("" + to_id);
		chatObj.setMsg_image("");
		chatObj.setMessage("" + sentmessage);
		chatObj.setMsg_delivered("" + read_status);
		chatObj.setMsg_int_out_status("" + in_out_status);
		// Translation fields are filled only for incoming messages when "translate" is "on" and
		// Language is not "Default". The shared result from transLate is used unless it is the
		// failure marker, in which case the original text is shown. When transLate skipped the
		// translation, for example at the character limit or for an unknown language name, the
		// shared result is still empty. The translated text is then empty while the language is
		// still set.
		if (in_out_status.equalsIgnoreCase("in")) {
			if (settingPrefrence.getString("translate","") != null 
					&& settingPrefrence.getString("translate","").length() > 1 
					&& settingPrefrence.getString("translate","").equalsIgnoreCase("on")) {
				String languagetest = "" + settingPrefrence.getString("Language","");
				if (languagetest.equalsIgnoreCase("Default")) {
					chatObj.setTanslated_message("");
					chatObj.setTranslated_lang("Default");
				} else {
					if(!translated_messagesFordapter.startsWith("java.lang.Exception")){
						chatObj.setTanslated_message(""+ translated_messagesFordapter);
					}else{
						chatObj.setTanslated_message(""+ sentmessage);
					}
					chatObj.setTranslated_lang("" + languagetest);
				}
			} else {
				chatObj.setTanslated_message("");
				chatObj.setTranslated_lang("Default");
			}
		} else {
			chatObj.setTanslated_message("");
			chatObj.setTranslated_lang("Default");
		}		
		// The new model is added at the end of the shared list, so its index is size minus one,
		// which the selection below scrolls to.
		Constant.chatMessageslist.add(chatObj);
		new ChatAdapter(creferance, Constant.chatMessageslist, w,h, receiver, me).notifyDataSetChanged();
		// Always-scroll transcript mode with stack-from-bottom keeps the newest row in view. Any
		// exception here, such as a null list, is ignored because the message is already stored
		// and in the list.
		try {
			list.setTranscriptMode(android.widget.ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
			list.setStackFromBottom(true);
			list.setSelection(Constant.chatMessageslist.size() - 1);
		} catch (Exception e) {
		}	
		
	}
	/**
	 * Shared by all receive handlers, and each posting replaces the manager and the notification.
	 * Every notify in this file uses id 0, so a new notification replaces the one shown before.
	 */
	private static NotificationManager notificationManager;
	private static Notification notification;
	/**
	 * settingPrefrence holds the "setting" file: translate, Language, the notification keys and
	 * the translator character counter. parmanantsharedPref holds the "checkPar" file with the
	 * "offline_noti" switch. Both are reassigned by the handlers that need them.
	 */
	static SharedPreferences settingPrefrence,parmanantsharedPref;
	/**
	 * Outcome of the latest translation: empty when none was made, the text "java.lang.Exception"
	 * when it failed, and the translated text otherwise. It is static and overwritten on each
	 * call, so it must be read before any other method here runs again.
	 */
	static String translated_messagesFordapter;
	/**
	 * Receive path that takes no list view. It stamps the message with the current time, stores it
	 * through transLate whatever its status, records it as pending and refreshes the conversation
	 * list. It also posts a notification when "offline_noti" is "on". The pending insert must come
	 * before the refresh and the counts, so both include this message.
	 */
	public void message_HalderReceive(final Context creferance,String me_id, String to_id,
			String conver_id, String read_status, String in_out_status,
			String sentmessage,final String social_msg) {		
		translated_messagesFordapter = "";
		String time_stamp_here = "";
		settingPrefrence = creferance.getSharedPreferences("setting", Context.MODE_PRIVATE);
		// The "checkPar" file supplies the "offline_noti" switch that gates the notification block
		// below.
		parmanantsharedPref = creferance.getSharedPreferences("checkPar", Context.MODE_PRIVATE);	
		try {
			// Same timestamp conversion as message_Halder, but always from the current time, so
			// the two-digit padding never changes anything here.
			DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
			String date = dateFormat.format(new Date());
			String[] saparator = date.split(" ");
			String date_value[] = saparator[0].split("/");
			if (date_value[0].length() == 1) {
				date_value[0] = "0" + date_value[0];
			}
			if (date_value[1].length() == 1) {
				date_value[1] = "0" + date_value[1];
			}
			time_stamp_here = date_value[2] + "-" + date_value[1] + "-"+ date_value[0];
			time_stamp_here = time_stamp_here + " " + saparator[1];		
		} catch (Exception e) {
			e.printStackTrace();
		}		
		DatabaseHandler db = new DatabaseHandler(creferance);
		Cursor conversationcount = db.getConversationTable(conver_id);
		if (conversationcount.getCount() <= 0) {
			db.insertConversationTable(conver_id);
		}			
		conversationcount.close();
		// Unlike message_Halder, transLate is called for every status here. Even a message that is
		// not "in" can be translated and counted against the character limit.
		transLate(creferance, time_stamp_here, me_id, to_id, conver_id,
		read_status, in_out_status, sentmessage,social_msg);
		db.update_ChatFriendConvesrtionStatus(conver_id);
		// getpanding_TotalCount, getpanding_TotalConversation and getpanding_IdCounts all count
		// this pending row. It is written before the list refresh and the notification below, so
		// both include it.
		db.insertPandingmsgTable(conver_id, sentmessage);
		try {
			// Runs only when App.listactivity is set. It runs on that activity's UI thread because
			// upadateConversationList replaces the adapter of ListActivity views. Only the posting
			// is guarded here; an exception inside the Runnable is thrown on the UI thread.
			if (App.listactivity != null) {
				App.listactivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						upadateConversationList(creferance);
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			// This handler notifies only when "offline_noti" is "on", ignoring case. Any other
			// value, including an unset key, posts nothing.
			if (parmanantsharedPref.getString("offline_noti", "") != null&& parmanantsharedPref.getString("offline_noti", "").equalsIgnoreCase("on")) {
				Cursor ctotalmesage = db.getpanding_TotalCount();
				Cursor totalconversation = db.getpanding_TotalConversation();
				// When exactly one conversation has pending messages, the notification opens
				// ChatHere for that friend. Any other count, including zero, gives a summary that
				// opens ListActivity.
				if(totalconversation.getCount()==1){
					Cursor c = db.getFrined_info(conver_id);
					if (c.getCount() > 0) {
						c.moveToFirst();
						// Notifications default to on. The stored value replaces the default only
						// when it is longer than one character, so an empty key keeps them on and
						// "off" turns them off.
						String noti = "on";
						if (settingPrefrence.getString("notification", "") != null&& settingPrefrence.getString("notification", "").length() > 1) {
							noti = settingPrefrence.getString("notification", "");
						}
						if (noti.equalsIgnoreCase("on")) {							
							Cursor msgcounter=db.getpanding_TotalCount();
							// The receiver service held in App supplies the Context for the
							// manager, the intent and the PendingIntent. If it is null, the
							// exception is caught at the end and nothing is posted.
							notificationManager = (NotificationManager) App.receiverMessageService.getSystemService(Context.NOTIFICATION_SERVICE);
							notification = new Notification(R.drawable.appicon, "", System.currentTimeMillis());
							Intent notificationIntent = new Intent(App.receiverMessageService,ChatHere.class);
							notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
							notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							// ChatHere's extras come from the friend row: column 0 id, 2 name, 3
							// image, 5 type and 4 mode. This is the same column layout
							// upadateConversationList reads. The current pending count is added as
							// text.
							notificationIntent.putExtra("notitycation", "1");
							notificationIntent.putExtra("NotifID", 0);							
							notificationIntent.putExtra("chat_name", c.getString(2));
							notificationIntent.putExtra("chat_user_id", c.getString(0));
							notificationIntent.putExtra("chat_user_image", c.getString(3));
							notificationIntent.putExtra("chat_user_type", c.getString(5));
							notificationIntent.putExtra("chat_listcounter_set",""+ msgcounter.getCount());
							notificationIntent.putExtra("chat_user_mode", c.getString(4));
							// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent per
							// target activity and replaces its extras, so a tap opens the newest
							// friend and count.
							PendingIntent contentIntent = PendingIntent.getActivity(App.receiverMessageService, 0,notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
							// With more than one pending message the text gives the count, e.g.
							// "Name sent to you 3 message". With one message it shows the
							// translated text when transLate produced one, and the original text
							// otherwise.
							if (msgcounter.getCount() > 1) {
								//create notification text for multiple message in db 
								notification.setLatestEventInfo(App.receiverMessageService,"DraroVo", "" + c.getString(2) + " sent to you "+ msgcounter.getCount() + " message", contentIntent);
							} else {							
							// create notification text for single message in db
							if(translated_messagesFordapter == null|| (translated_messagesFordapter.startsWith("java.lang.Exception")) || (translated_messagesFordapter.equalsIgnoreCase("")) || (translated_messagesFordapter.length()==0 )){
								notification.setLatestEventInfo(App.receiverMessageService, "DraroVo", "" + c.getString(2) + " sent to you " + sentmessage, contentIntent);
							}else{
								notification.setLatestEventInfo(App.receiverMessageService, "DraroVo", "" + c.getString(2) + " sent to you " + translated_messagesFordapter , contentIntent);	
							}
							}	
							// Sound, lights and vibration are each ORed into defaults only when
							// their own preference is "on", so any mix of the three can be active.
							if (settingPrefrence.getString("notification_sound","") != null&& settingPrefrence.getString("notification_sound","").length() > 1 	&& settingPrefrence.getString("notification_sound","").equalsIgnoreCase("on")) {
								notification.defaults |= Notification.DEFAULT_SOUND;
							}
							if (settingPrefrence.getString("notification_light","") != null&& settingPrefrence.getString("notification_light","").length() > 1 	&& settingPrefrence.getString("notification_light","").equalsIgnoreCase("on")) {
								notification.defaults |= Notification.DEFAULT_LIGHTS;
							}
							if (settingPrefrence.getString("notification_vibrate","") != null&& settingPrefrence.getString("notification_vibrate","").length() > 1 && settingPrefrence.getString("notification_vibrate","").equalsIgnoreCase("on")) {
								notification.defaults |= Notification.DEFAULT_VIBRATE;
							}
							// Posting with id 0 replaces any notification already shown by these
							// handlers. msgcounter is closed only after the notification has been
							// built from its count.
							notificationManager.notify(0,notification);
							msgcounter.close();
						}
					}
					// The friend cursor is closed whether or not a notification was posted.
					c.close();
				}else{
					// Summary branch, used for zero or several pending conversations. The
					// "notification" preference is checked the same way as in the
					// single-conversation branch.
					String noti = "on";
					if (settingPrefrence.getString("notification", "") != null&& settingPrefrence.getString("notification", "").length() > 1) {
						noti = settingPrefrence.getString("notification", "");
					}
					if (noti.equalsIgnoreCase("on")) {							
							Cursor msgcounter=db.getpanding_TotalCount();
							notificationManager = (NotificationManager) App.receiverMessageService.getSystemService(Context.NOTIFICATION_SERVICE);
							notification = new Notification(R.drawable.appicon, "", System.currentTimeMillis());
							// The summary opens ListActivity and carries only the notification
							// flag and id, with no friend details.
							Intent notificationIntent = new Intent(App.receiverMessageService,ListActivity.class);
							notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
							notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							notificationIntent.putExtra("notitycation", "1");
							notificationIntent.putExtra("NotifID", 0);							
							PendingIntent contentIntent = PendingIntent.getActivity(App.receiverMessageService, 0,notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
										
							// The text is built from the two count cursors opened before the
							// branch, e.g. 5 pending rows over 2 conversations read "You have 5
							// messages from 2 conversations".
							notification.setLatestEventInfo(App.receiverMessageService,"DraroVo", "" +"You have "+ctotalmesage.getCount() + " messages from "+totalconversation.getCount() + " conversations" , contentIntent);
								
							if (settingPrefrence.getString("notification_sound","") != null&& settingPrefrence.getString("notification_sound","").length() > 1 	&& settingPrefrence.getString("notification_sound","").equalsIgnoreCase("on")) {
								notification.defaults |= Notification.DEFAULT_SOUND;
							}
							if (settingPrefrence.getString("notification_light","") != null&& settingPrefrence.getString("notification_light","").length() > 1 	&& settingPrefrence.getString("notification_light","").equalsIgnoreCase("on")) {
								notification.defaults |= Notification.DEFAULT_LIGHTS;
							}
							if (settingPrefrence.getString("notification_vibrate","") != null&& settingPrefrence.getString("notification_vibrate","").length() > 1 && settingPrefrence.getString("notification_vibrate","").equalsIgnoreCase("on")) {
								notification.defaults |= Notification.DEFAULT_VIBRATE;
							}
							notificationManager.notify(0,notification);
							msgcounter.close();
						
					}
				}
				// Both count cursors stay open until this point because the summary text reads
				// their counts.
				ctotalmesage.close();
				totalconversation.close();
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same flow as message_Halder, but the timestamp is always the current time and
	 * settingPrefrence is not loaded here. It is read only for "in" messages, after the transLate
	 * call below has assigned it.
	 */
	public void message_HalderContacts(Context creferance,
			String me_id, String to_id, String conver_id, String read_status,
			String in_out_status, String sentmessage, ListView list, int w,
			int h, ChatPersonsModel receiver, ChatPersonsModel me,String social_msg) {
		String time_stamp_here = "";
		String[] saparator = null;
		translated_messagesFordapter = "";
		try {
			DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
			String date = dateFormat.format(new Date());
			// The split result is kept because the model's display time is taken from its time
			// part later on.
			saparator = date.split(" ");
			String date_value[] = saparator[0].split("/");
			if (date_value[0].length() == 1) {
				date_value[0] = "0" + date_value[0];
			}
			if (date_value[1].length() == 1) {
				date_value[1] = "0" + date_value[1];
			}
			time_stamp_here = date_value[2] + "-" + date_value[1] + "-"+ date_value[0];
			time_stamp_here = time_stamp_here + " " + saparator[1];		
		} catch (Exception e) {
			e.printStackTrace();
		}	
		
		DatabaseHandler db = new DatabaseHandler(creferance);
		// A conversation row is created only when none exists for conver_id, so repeated messages
		// add no duplicates.
		Cursor conversationcount = db.getConversationTable(conver_id);
		if (conversationcount.getCount() <= 0) {
			db.insertConversationTable(conver_id);
		}
		conversationcount.close();
	
		if (in_out_status.equalsIgnoreCase("in")) {	
		    transLate(creferance, time_stamp_here, me_id, to_id, conver_id,
						read_status, in_out_status, sentmessage,social_msg);
		} else {
			// Messages that are not "in" carry no translation and language "Default".
			db.insertMessageTable(time_stamp_here,me_id, to_id, conver_id, read_status, in_out_status, sentmessage, "","Default",social_msg);
			
		}
		// The status update and the id read-back follow the insert, as in message_Halder, so the
		// model gets the id of the row just stored.
		db.update_ChatFriendConvesrtionStatus(conver_id);
		String msg_idhere = "";
		Cursor c = db.getLast_Convertion_MsdgId(conver_id);
		if (c.getCount() > 0) {
			c.moveToFirst();
			msg_idhere = c.getString(0);
		}
		c.close();
		
		ChatModel chatObj = new ChatModel();
		chatObj.setMsg_id("" + msg_idhere);
		// HERE CODE FOR TIME STAMP...
		try {
			// The display time is "HH:mm", e.g. "09:41:30" becomes "09:41". The month stays empty,
			// as in message_Halder.
			chatObj.setMsg_timestap(""	+ saparator[1].substring(0, saparator[1].length() - 3));
			String date_value[] = saparator[0].split("/");
			if (date_value[0].length() == 1) {
				date_value[0] = "0" + date_value[0];
			}
			if (date_value[1].length() == 1) {
				date_value[1] = "0" + date_value[1];
			}
			String date_here = date_value[2] + "-" + date_value[1] + "-"+ date_value[0];
			chatObj.setMonth(""+ "");
		} catch (Exception e) {
			chatObj.setMsg_timestap(" ");
			chatObj.setMonth("");
		}
		chatObj.setMsg_from("" + me_id);
		chatObj.setMsg_to("" + to_id);
		chatObj.setMsg_image("");
		chatObj.setMessage("" + sentmessage);
		chatObj.setMsg_delivered("" + read_status);
		chatObj.setMsg_int_out_status("" + in_out_status);
		// settingPrefrence was assigned by the transLate call above, which runs for every "in"
		// message before this check.
		if (in_out_status.equalsIgnoreCase("in")) {
			if (settingPrefrence.getString("translate","") != null 
					&& settingPrefrence.getString("translate","").length() > 1 
					&& settingPrefrence.getString("translate","").equalsIgnoreCase("on")) {
				String languagetest = "" + settingPrefrence.getString("Language","");
				if (languagetest.equalsIgnoreCase("Default")) {
					chatObj.setTanslated_message("");
					chatObj.setTranslated_lang("Default");
				} else {
					// The failure marker falls back to the original text. An empty shared result,
					// at the character limit or for an unknown language name, leaves the
					// translated text empty.
					if(!translated_messagesFordapter.startsWith("java.lang.Exception")){
						chatObj.setTanslated_message(""+ translated_messagesFordapter);
					}else{
						chatObj.setTanslated_message(""+ sentmessage);
					}
					chatObj.setTranslated_lang("" + languagetest);
				}
			} else {
				chatObj.setTanslated_message("");
				chatObj.setTranslated_lang("Default");
			}
		} else {
			chatObj.setTanslated_message("");
			chatObj.setTranslated_lang("Default");
		}
		
		// The new model goes at the end of the shared list, and selecting the last index scrolls
		// to it. Scroll failures are ignored.
		Constant.chatMessageslist.add(chatObj);
		new ChatAdapter(creferance, Constant.chatMessageslist, w,h, receiver, me).notifyDataSetChanged();
		try {
			list.setTranscriptMode(android.widget.ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
			list.setStackFromBottom(true);
			list.setSelection(Constant.chatMessageslist.size() - 1);
		} catch (Exception e) {
		}		
	}

	/**
	 * Same flow as message_HalderReceive, except that notifications are not gated by
	 * "offline_noti". creferance, not a service from App, is the Context for the manager, the
	 * intent and the PendingIntent.
	 */
	public void message_HalderReceiveContacts(final Context creferance,
			String me_id, String to_id, String conver_id, String read_status,
			String in_out_status, String sentmessage, final String social_msg) {
			translated_messagesFordapter = "";
		    String time_stamp_here = "";
			settingPrefrence = creferance.getSharedPreferences("setting", Context.MODE_PRIVATE);
			parmanantsharedPref = creferance.getSharedPreferences("checkPar", Context.MODE_PRIVATE);
			try {
				// Current-time conversion as in message_HalderReceive; the padding has no effect
				// on SimpleDateFormat output.
				DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
				String date = dateFormat.format(new Date());
				String[] saparator = date.split(" ");
				String date_value[] = saparator[0].split("/");
				if (date_value[0].length() == 1) {
					date_value[0] = "0" + date_value[0];
				}
				if (date_value[1].length() == 1) {
					date_value[1] = "0" + date_value[1];
				}
				time_stamp_here = date_value[2] + "-" + date_value[1] + "-"+ date_value[0];
				time_stamp_here = time_stamp_here + " " + saparator[1];		
			} catch (Exception e) {
				e.printStackTrace();
			}		
			DatabaseHandler db = new DatabaseHandler(creferance);
			Cursor conversationcount = db.getConversationTable(conver_id);
			if (conversationcount.getCount() <= 0) {
				db.insertConversationTable(conver_id);
			}			
			conversationcount.close();
			// transLate stores the row and sets the shared result that the single-message
			// notification text reads.
			transLate(creferance, time_stamp_here, me_id, to_id, conver_id,
			read_status, in_out_status, sentmessage,social_msg);
			db.update_ChatFriendConvesrtionStatus(conver_id);
			// Written before the counts below, so the first pending message of a conversation
			// yields one pending conversation and a ChatHere notification.
			db.insertPandingmsgTable(conver_id, sentmessage);
			try {
				if (App.listactivity != null) {
					App.listactivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							upadateConversationList(creferance);
						}
					});
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				    Cursor ctotalmesage = db.getpanding_TotalCount();
					Cursor totalconversation = db.getpanding_TotalConversation();
					// Logs the pending conversation count that picks between the ChatHere and
					// ListActivity targets.
					Log.d("count",""+ totalconversation.getCount());
					if(totalconversation.getCount()==1){
						Cursor c = db.getFrined_info(conver_id);
						if (c.getCount() > 0) {
							c.moveToFirst();
							String noti = "on";
							if (settingPrefrence.getString("notification", "") != null&& settingPrefrence.getString("notification", "").length() > 1) {
								noti = settingPrefrence.getString("notification", "");
							}
							if (noti.equalsIgnoreCase("on")) {							
								Cursor msgcounter=db.getpanding_TotalCount();
								// From here the notification matches message_HalderReceive, with
								// creferance as the Context throughout.
								notificationManager = (NotificationManager) creferance.getSystemService(Context.NOTIFICATION_SERVICE);
								notification = new Notification(R.drawable.appicon, "", System.currentTimeMillis());
								Intent notificationIntent = null;
								Log.d("chat","chat");
								notificationIntent = new Intent(creferance,ChatHere.class);								
								notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
								notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								notificationIntent.putExtra("notitycation", "1");
								notificationIntent.putExtra("NotifID", 0);							
								// Friend row columns: 0 id, 2 name, 3 image, 5 type, 4 mode, plus
								// the pending count as text.
								notificationIntent.putExtra("chat_name", c.getString(2));
								notificationIntent.putExtra("chat_user_id", c.getString(0));
								notificationIntent.putExtra("chat_user_image", c.getString(3));
								notificationIntent.putExtra("chat_user_type", c.getString(5));
								notificationIntent.putExtra("chat_listcounter_set",""+ msgcounter.getCount());
								notificationIntent.putExtra("chat_user_mode", c.getString(4));
								// Request code 0 with FLAG_UPDATE_CURRENT replaces the extras of
								// the existing PendingIntent for ChatHere.
								PendingIntent contentIntent = PendingIntent.getActivity(creferance, 0,notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
								if (msgcounter.getCount() > 1) {
									//create notification text for multiple message in db 
									notification.setLatestEventInfo(creferance,"DraroVo", "" + c.getString(2) + " sent to you "+ msgcounter.getCount() + " message", contentIntent);
								} else {							
								// create notification text for single message in db
								if(translated_messagesFordapter == null|| (translated_messagesFordapter.startsWith("java.lang.Exception")) || (translated_messagesFordapter.equalsIgnoreCase("")) || (translated_messagesFordapter.length()==0 )){
									notification.setLatestEventInfo(creferance, "DraroVo", "" + c.getString(2) + " sent to you " + sentmessage, contentIntent);
								}else{
									notification.setLatestEventInfo(creferance, "DraroVo", "" + c.getString(2) + " sent to you " + translated_messagesFordapter , contentIntent);	
								}
								}	
								if (settingPrefrence.getString("notification_sound","") != null&& settingPrefrence.getString("notification_sound","").length() > 1 	&& settingPrefrence.getString("notification_sound","").equalsIgnoreCase("on")) {
									notification.defaults |= Notification.DEFAULT_SOUND;
								}
								if (settingPrefrence.getString("notification_light","") != null&& settingPrefrence.getString("notification_light","").length() > 1 	&& settingPrefrence.getString("notification_light","").equalsIgnoreCase("on")) {
									notification.defaults |= Notification.DEFAULT_LIGHTS;
								}
								if (settingPrefrence.getString("notification_vibrate","") != null&& settingPrefrence.getString("notification_vibrate","").length() > 1 && settingPrefrence.getString("notification_vibrate","").equalsIgnoreCase("on")) {
									notification.defaults |= Notification.DEFAULT_VIBRATE;
								}
								notificationManager.notify(0,notification);
								msgcounter.close();
							}
						}
						c.close();
					}else{
						// Summary branch for zero or several pending conversations; it opens
						// ListActivity without friend extras.
						String noti = "on";
						if (settingPrefrence.getString("notification", "") != null&& settingPrefrence.getString("notification", "").length() > 1) {
							noti = settingPrefrence.getString("notification", "");
						}
						if (noti.equalsIgnoreCase("on")) {							
								Cursor msgcounter=db.getpanding_TotalCount();
								notificationManager = (NotificationManager) creferance.getSystemService(Context.NOTIFICATION_SERVICE);
								notification = new Notification(R.drawable.appicon, "", System.currentTimeMillis());
								Intent notificationIntent = null;
								Log.d("chat","List");
								notificationIntent = new Intent(creferance,ListActivity.class);								
								notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
								notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								notificationIntent.putExtra("notitycation", "1");
								notificationIntent.putExtra("NotifID", 0);							
								PendingIntent contentIntent = PendingIntent.getActivity(creferance, 0,notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
									
								// e.g. 4 pending rows across 3 conversations read "You have 4
								// messages from 3 conversations".
								notification.setLatestEventInfo(creferance,"DraroVo", "" +"You have "+ctotalmesage.getCount() + " messages from "+totalconversation.getCount() + " conversations" , contentIntent);
									
								if (settingPrefrence.getString("notification_sound","") != null&& settingPrefrence.getString("notification_sound","").length() > 1 	&& settingPrefrence.getString("notification_sound","").equalsIgnoreCase("on")) {
									notification.defaults |= Notification.DEFAULT_SOUND;
								}
								if (settingPrefrence.getString("notification_light","") != null&& settingPrefrence.getString("notification_light","").length() > 1 	&& settingPrefrence.getString("notification_light","").equalsIgnoreCase("on")) {
									notification.defaults |= Notification.DEFAULT_LIGHTS;
								}
								if (settingPrefrence.getString("notification_vibrate","") != null&& settingPrefrence.getString("notification_vibrate","").length() > 1 && settingPrefrence.getString("notification_vibrate","").equalsIgnoreCase("on")) {
									notification.defaults |= Notification.DEFAULT_VIBRATE;
								}
								// Id 0 replaces any notification already shown by these handlers.
								notificationManager.notify(0,notification);
								msgcounter.close();
						}
					}
					ctotalmesage.close();
					totalconversation.close();
				
			} catch (Exception e) {
				// Failures are only printed; storing and the list refresh have already finished.
				e.printStackTrace();
			}
		
	}

	/**
	 * Variant of message_Halder that stamps the current time. Unlike message_Halder, it neither
	 * checks for nor creates the conversation row. It also does not load settingPrefrence, which
	 * is read only for "in" messages after transLate has set it.
	 */
	public void message_HalderVk(Context creferance, String me_id,
			String to_id, String conver_id, String read_status,
			String in_out_status, String sentmessage, ListView list, int w,
			int h, ChatPersonsModel receiver, ChatPersonsModel me,
			String social_msg) {
		String time_stamp_here = "";
		translated_messagesFordapter = "";
		String[] saparator = null;
		try {
			DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
			String date = dateFormat.format(new Date());
			// The split result is kept for the display time set on the model further down.
			saparator = date.split(" ");
			String date_value[] = saparator[0].split("/");
			if (date_value[0].length() == 1) {
				date_value[0] = "0" + date_value[0];
			}
			if (date_value[1].length() == 1) {
				date_value[1] = "0" + date_value[1];
			}
			time_stamp_here = date_value[2] + "-" + date_value[1] + "-"+ date_value[0];
			time_stamp_here = time_stamp_here + " " + saparator[1];		
		} catch (Exception e) {
			e.printStackTrace();
		}		
		DatabaseHandler db = new DatabaseHandler(creferance);

		// "in" messages are stored through transLate; all others are stored untranslated with
		// language "Default".
		if (in_out_status.equalsIgnoreCase("in")) {	
			transLate(creferance, time_stamp_here, me_id, to_id, conver_id,
					read_status, in_out_status, sentmessage,social_msg);
		} else {
			db.insertMessageTable(time_stamp_here, me_id, to_id,
					conver_id, read_status, in_out_status, sentmessage, "", "Default",social_msg);	
		}
		// The newest message id for the conversation is read after the insert and status update,
		// so it is the id of the row just written.
		db.update_ChatFriendConvesrtionStatus(conver_id);		
		String msg_idhere = "";
		Cursor c = db.getLast_Convertion_MsdgId(conver_id);
		if (c.getCount() > 0) {
			c.moveToFirst();
			msg_idhere = c.getString(0);
		}
		c.close();
		
		ChatModel chatObj = new ChatModel();
		chatObj.setMsg_id("" + msg_idhere);
		// HERE CODE FOR TIME STAMP...
		try {
			// Drops the seconds from the time part, e.g. "18:22:05" becomes "18:22". A missing
			// time part falls back to a single space.
			chatObj.setMsg_timestap(""+ saparator[1].substring(0,saparator[1].length() - 3));
			String date_value[] = saparator[0].split("/");
			if (date_value[0].length() == 1) {
				date_value[0] = "0" + date_value[0];
			}
			if (date_value[1].length() == 1) {
				date_value[1] = "0" + date_value[1];
			}
			String date_here = date_value[2] + "-" + date_value[1] + "-"+ date_value[0];
			chatObj.setMonth("" + "");
		} catch (Exception e) {
			chatObj.setMsg_timestap(" ");
			chatObj.setMonth("");
		}			
		chatObj.setMsg_from("" + me_id);
		chatObj.setMsg_to("" + to_id);
		chatObj.setMsg_image("");
		chatObj.setMessage("" + sentmessage);
		chatObj.setMsg_delivered("" + read_status);
		chatObj.setMsg_int_out_status("" + in_out_status);
		// Same translation choice as message_Halder: the shared result, or the original text on
		// the failure marker, and only when translation is on and the language is not "Default".
		if (in_out_status.equalsIgnoreCase("in")) {
			if (settingPrefrence.getString("translate","") != null 
					&& settingPrefrence.getString("translate","").length() > 1 
					&& settingPrefrence.getString("translate","").equalsIgnoreCase("on")) {
				String languagetest = "" + settingPrefrence.getString("Language","");
				if (languagetest.equalsIgnoreCase("Default")) {
					chatObj.setTanslated_message("");
					chatObj.setTranslated_lang("Default");
				} else {
					if(!translated_messagesFordapter.startsWith("java.lang.Exception")){
						chatObj.setTanslated_message(""+ translated_messagesFordapter);
					}else{
						chatObj.setTanslated_message(""+ sentmessage);
					}
					chatObj.setTranslated_lang("" + languagetest);
				}
			} else {
				chatObj.setTanslated_message("");
				chatObj.setTranslated_lang("Default");
			}
		} else {
			chatObj.setTanslated_message("");
			chatObj.setTranslated_lang("Default");
		}		
		// Added at the end of the shared list; the selection below scrolls to that last index.
		Constant.chatMessageslist.add(chatObj);
		new ChatAdapter(creferance, Constant.chatMessageslist, w,h, receiver, me).notifyDataSetChanged();
		try {
			list.setTranscriptMode(android.widget.ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
			list.setStackFromBottom(true);
			list.setSelection(Constant.chatMessageslist.size() - 1);
		} catch (Exception e) {
		}		
	}

	/**
	 * Receive variant that takes an optional date string in "d/M/yyyy HH:mm:ss" form and falls
	 * back to the current time when it is empty. Notifications go out through
	 * App.VkReceivedMessagesservice, but only when "offline_noti" is "on".
	 */
	public void message_HalderVkReceive(final Context creferance, String me_id,
			String to_id, String conver_id, String read_status,
			String in_out_status, String sentmessage, String fioanldate,
			final String social_msg) {
		translated_messagesFordapter = "";
		String time_stamp_here = "";
		settingPrefrence = creferance.getSharedPreferences("setting", Context.MODE_PRIVATE);
		parmanantsharedPref = creferance.getSharedPreferences("checkPar", Context.MODE_PRIVATE);	
		try {
			DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
			String date = dateFormat.format(new Date());
			// Starts as an empty array. A null fioanldate throws inside the try, so the timestamp
			// stays empty and the message is still stored.
			String[] saparator = {};
			if (fioanldate.length() > 0) {
				saparator = fioanldate.split(" ");
			} else {
				saparator = date.split(" ");
			}
			// e.g. "7/11/2014 08:15:00" pads the day to 07 and gives "2014-11-07 08:15:00".
			String date_value[] = saparator[0].split("/");
			if (date_value[0].length() == 1) {
				date_value[0] = "0" + date_value[0];
			}
			if (date_value[1].length() == 1) {
				date_value[1] = "0" + date_value[1];
			}
			time_stamp_here = date_value[2] + "-" + date_value[1] + "-"+ date_value[0];
			time_stamp_here = time_stamp_here + " " + saparator[1];		
		} catch (Exception e) {
			e.printStackTrace();
		}		
		DatabaseHandler db = new DatabaseHandler(creferance);
		// A conversation row is created only when none exists for conver_id.
		Cursor conversationcount = db.getConversationTable(conver_id);
		if (conversationcount.getCount() <= 0) {
			db.insertConversationTable(conver_id);
		}
		conversationcount.close();
		// transLate runs for every status here, as in the other receive handlers.
		transLate(creferance, time_stamp_here, me_id, to_id, conver_id,
				read_status, in_out_status, sentmessage,social_msg);
		db.update_ChatFriendConvesrtionStatus(conver_id);		
		db.insertPandingmsgTable(conver_id, sentmessage);// insert to temp table
		try {
			// The refresh is posted to the ListActivity UI thread only when that activity is set
			// in App.
			if (App.listactivity != null) {
				App.listactivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						upadateConversationList(creferance);
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			// The whole notification block is skipped unless "offline_noti" is "on", ignoring
			// case.
			if (parmanantsharedPref.getString("offline_noti", "") != null&& parmanantsharedPref.getString("offline_noti", "").equalsIgnoreCase("on")) {
				Cursor ctotalmesage = db.getpanding_TotalCount();
				Cursor totalconversation = db.getpanding_TotalConversation();
				// One pending conversation opens ChatHere for the friend; any other count opens
				// ListActivity with a summary.
				if(totalconversation.getCount()==1){
					Cursor c = db.getFrined_info(conver_id);
					if (c.getCount() > 0) {
						c.moveToFirst();
						String noti = "on";
						if (settingPrefrence.getString("notification", "") != null&& settingPrefrence.getString("notification", "").length() > 1) {
							noti = settingPrefrence.getString("notification", "");
						}
						if (noti.equalsIgnoreCase("on")) {							
							Cursor msgcounter=db.getpanding_TotalCount();
							// App.VkReceivedMessagesservice is the Context here. A null value ends
							// the block in the catch below, and no notification is posted.
							notificationManager = (NotificationManager) App.VkReceivedMessagesservice.getSystemService(Context.NOTIFICATION_SERVICE);
							notification = new Notification(R.drawable.appicon, "", System.currentTimeMillis());
							Intent notificationIntent = null;
							notificationIntent = new Intent(App.VkReceivedMessagesservice,ChatHere.class);								
							notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
							notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							notificationIntent.putExtra("notitycation", "1");
							notificationIntent.putExtra("NotifID", 0);							
							// Friend row columns: 0 id, 2 name, 3 image, 5 type, 4 mode. These
							// match upadateConversationList.
							notificationIntent.putExtra("chat_name", c.getString(2));
							notificationIntent.putExtra("chat_user_id", c.getString(0));
							notificationIntent.putExtra("chat_user_image", c.getString(3));
							notificationIntent.putExtra("chat_user_type", c.getString(5));
							notificationIntent.putExtra("chat_listcounter_set",""+ msgcounter.getCount());
							notificationIntent.putExtra("chat_user_mode", c.getString(4));
							PendingIntent contentIntent = PendingIntent.getActivity(App.VkReceivedMessagesservice, 0,notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
							// With more than one pending message the count is shown; with one, the
							// translated text when available, otherwise the original.
							if (msgcounter.getCount() > 1) {
								//create notification text for multiple message in db 
								notification.setLatestEventInfo(App.VkReceivedMessagesservice,"DraroVo", "" + c.getString(2) + " sent to you "+ msgcounter.getCount() + " message", contentIntent);
							} else {							
							// create notification text for single message in db
							if(translated_messagesFordapter == null|| (translated_messagesFordapter.startsWith("java.lang.Exception")) || (translated_messagesFordapter.equalsIgnoreCase("")) || (translated_messagesFordapter.length()==0 )){
								notification.setLatestEventInfo(App.VkReceivedMessagesservice, "DraroVo", "" + c.getString(2) + " sent to you " + sentmessage, contentIntent);
							}else{
								notification.setLatestEventInfo(App.VkReceivedMessagesservice, "DraroVo", "" + c.getString(2) + " sent to you " + translated_messagesFordapter , contentIntent);	
							}
							}	
							if (settingPrefrence.getString("notification_sound","") != null&& settingPrefrence.getString("notification_sound","").length() > 1 	&& settingPrefrence.getString("notification_sound","").equalsIgnoreCase("on")) {
								notification.defaults |= Notification.DEFAULT_SOUND;
							}
							if (settingPrefrence.getString("notification_light","") != null&& settingPrefrence.getString("notification_light","").length() > 1 	&& settingPrefrence.getString("notification_light","").equalsIgnoreCase("on")) {
								notification.defaults |= Notification.DEFAULT_LIGHTS;
							}
							if (settingPrefrence.getString("notification_vibrate","") != null&& settingPrefrence.getString("notification_vibrate","").length() > 1 && settingPrefrence.getString("notification_vibrate","").equalsIgnoreCase("on")) {
								notification.defaults |= Notification.DEFAULT_VIBRATE;
							}
							// Id 0 replaces any notification these handlers showed earlier.
							notificationManager.notify(0,notification);
							msgcounter.close();
						}
					}
					c.close();
				}else{
					String noti = "on";
					if (settingPrefrence.getString("notification", "") != null&& settingPrefrence.getString("notification", "").length() > 1) {
						noti = settingPrefrence.getString("notification", "");
					}
					if (noti.equalsIgnoreCase("on")) {							
							Cursor msgcounter=db.getpanding_TotalCount();
							notificationManager = (NotificationManager) App.VkReceivedMessagesservice.getSystemService(Context.NOTIFICATION_SERVICE);
							notification = new Notification(R.drawable.appicon, "", System.currentTimeMillis());
							Intent notificationIntent = null;
							notificationIntent = new Intent(App.VkReceivedMessagesservice,ListActivity.class);								
							notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
							notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							notificationIntent.putExtra("notitycation", "1");
							notificationIntent.putExtra("NotifID", 0);							
							PendingIntent contentIntent = PendingIntent.getActivity(App.VkReceivedMessagesservice, 0,notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
								
							// The summary counts come from the two cursors opened before the
							// branch.
							notification.setLatestEventInfo(App.VkReceivedMessagesservice,"DraroVo", "" +"You have "+ctotalmesage.getCount() + " messages from "+totalconversation.getCount() + " conversations" , contentIntent);
								
							if (settingPrefrence.getString("notification_sound","") != null&& settingPrefrence.getString("notification_sound","").length() > 1 	&& settingPrefrence.getString("notification_sound","").equalsIgnoreCase("on")) {
								notification.defaults |= Notification.DEFAULT_SOUND;
							}
							if (settingPrefrence.getString("notification_light","") != null&& settingPrefrence.getString("notification_light","").length() > 1 	&& settingPrefrence.getString("notification_light","").equalsIgnoreCase("on")) {
								notification.defaults |= Notification.DEFAULT_LIGHTS;
							}
							if (settingPrefrence.getString("notification_vibrate","") != null&& settingPrefrence.getString("notification_vibrate","").length() > 1 && settingPrefrence.getString("notification_vibrate","").equalsIgnoreCase("on")) {
								notification.defaults |= Notification.DEFAULT_VIBRATE;
							}
							notificationManager.notify(0,notification);
							msgcounter.close();
						}
					}
				ctotalmesage.close();
				totalconversation.close();
				
			}
		} catch (Exception e) {
			// A failure while notifying is only printed; the message is already stored and the
			// refresh already posted.
			e.printStackTrace();
		}
	}

	/**
	 * Stores one message row and translates it first when asked to. Translation happens only if
	 * "translate" is "on", Language is not "Default" and Language matches one of the listed names.
	 * Every path ends in an insert: translated text with the language name, or an empty
	 * translation with "Default". translated_messagesFordapter gets the translation only when it
	 * is stored, and gets the failure marker on failure.
	 */
	public void transLate(Context c, String time_stamp_here, String me_id,
			String to_id, String conver_id, String read_status,
			String in_out_status, String sentmessage, String socia_msg) {
		// Reassigns the shared settingPrefrence, which the message_Halder variants then read to
		// choose the model's translation fields.
		settingPrefrence = c.getSharedPreferences("setting", Context.MODE_PRIVATE);
		DatabaseHandler db = new DatabaseHandler(c);
		// Otherwise the row is stored untranslated with language "Default", and the shared result
		// keeps whatever the caller set.
		if (settingPrefrence.getString("translate", "") != null && settingPrefrence.getString("translate", "").length() > 1 && settingPrefrence.getString("translate", "").equalsIgnoreCase("on")) {
			String language = "" + settingPrefrence.getString("Language", "");
			if (language.equalsIgnoreCase("Default")) {
				db.insertMessageTable(time_stamp_here, me_id, to_id,
						conver_id, read_status, in_out_status, sentmessage, "","Default", socia_msg);
			} else {
				Log.d("language", "yes");
				try {
					String get_microsoft_responsetext = "";
					String language_enter = "Default";
					// false only when the language is not supported
					boolean checkOk = true;
					// Called before the language name is matched, so it runs even for a name that
					// has no branch below.
					Constant.translateInit();
					// Each branch matches the stored Language name, ignoring case, to a Language
					// constant. On success it records the uppercase name in language_enter for the
					// row. A failing call sets both the local response and the shared result to
					// the failure marker and leaves language_enter as "Default".
					if (language.equalsIgnoreCase("ARABIC")) {
						try {
							Log.d("language", "1");
							get_microsoft_responsetext = Translate.execute(sentmessage,Language.ARABIC);
							language_enter = "ARABIC";
						} catch (Exception e) {
							get_microsoft_responsetext = "java.lang.Exception";
							translated_messagesFordapter = "java.lang.Exception";
							Log.d("language", "11");
						}
					} else if (language.equalsIgnoreCase("BULGARIAN")) {
						try {
							Log.d("language", "2");
							get_microsoft_responsetext = Translate.execute(sentmessage,	Language.BULGARIAN);
							language_enter = "BULGARIAN";
						} catch (Exception e) {
							e.printStackTrace();
							get_microsoft_responsetext = "java.lang.Exception";
							translated_messagesFordapter = "java.lang.Exception";
							Log.d("language", "22");
						}
					} else if (language.equalsIgnoreCase("CHINESE_SIMPLIFIED")) {
						try {
							Log.d("language", "3");
							get_microsoft_responsetext = Translate.execute(sentmessage,	Language.CHINESE_SIMPLIFIED);
							language_enter = "CHINESE_SIMPLIFIED";
						} catch (Exception e) {
							get_microsoft_responsetext = "java.lang.Exception";
							translated_messagesFordapter = "java.lang.Exception";
							Log.d("language", "33");
						}
					} else if (language.equalsIgnoreCase("CHINESE_TRADITIONAL")) {
						try {
							Log.d("language", "4");
							get_microsoft_responsetext = Translate.execute(sentmessage,Language.CHINESE_TRADITIONAL);
							language_enter = "CHINESE_TRADITIONAL";
						} catch (Exception e) {
							get_microsoft_responsetext = "java.lang.Exception";
							translated_messagesFordapter = "java.lang.Exception";
							Log.d("language", "44");
						}
					} else if (language.equalsIgnoreCase("CZECH")) {
						Log.d("language", "5");
						try {
							get_microsoft_responsetext = Translate.execute(sentmessage,Language.CZECH);
							language_enter = "CZECH";
						} catch (Exception e) {
							get_microsoft_responsetext = "java.lang.Exception";
							translated_messagesFordapter = "java.lang.Exception";
							Log.d("language", "55");
							e.printStackTrace();
						}
					} else if (language.equalsIgnoreCase("DANISH")) {
						try {
							get_microsoft_responsetext = Translate.execute(sentmessage,	Language.DANISH);
							language_enter = "DANISH";
						} catch (Exception e) {
							get_microsoft_responsetext = "java.lang.Exception";
							translated_messagesFordapter = "java.lang.Exception";
						}
					} else if (language.equalsIgnoreCase("DUTCH")) {
						try {
							Log.d("language", "6");
							get_microsoft_responsetext = Translate.execute(sentmessage,	Language.DUTCH);
							language_enter = "DUTCH";
						} catch (Exception e) {
							get_microsoft_responsetext = "java.lang.Exception";
							translated_messagesFordapter = "java.lang.Exception";
							Log.d("language", "66");
						}
					} else if (language.equalsIgnoreCase("ENGLISH")) {
						try {
							get_microsoft_responsetext = Translate.execute(sentmessage,Language.ENGLISH);
							language_enter = "ENGLISH";
						} catch (Exception e) {
							get_microsoft_responsetext = "java.lang.Exception";
							translated_messagesFordapter = "java.lang.Exception";
						}
					} else if (language.equalsIgnoreCase("ESTONIAN")) {
						try {
							get_microsoft_responsetext = Translate.execute(sentmessage,Language.ESTONIAN);
							language_enter = "ESTONIAN";
						} catch (Exception e) {
							get_microsoft_responsetext = "java.lang.Exception";
							translated_messagesFordapter = "java.lang.Exception";
						}
					} else if (language.equalsIgnoreCase("FINNISH")) {
						try {
							get_microsoft_responsetext = Translate.execute(sentmessage,	Language.FINNISH);
							language_enter = "FINNISH";
						} catch (Exception e) {
							get_microsoft_responsetext = "java.lang.Exception";
							translated_messagesFordapter = "java.lang.Exception";
						}
					} else if (language.equalsIgnoreCase("FRENCH")) {
						try {
							get_microsoft_responsetext = Translate.execute(sentmessage,Language.FRENCH);
							language_enter = "FRENCH";
						} catch (Exception e) {
							get_microsoft_responsetext = "java.lang.Exception";
							translated_messagesFordapter = "java.lang.Exception";
						}
					} else if (language.equalsIgnoreCase("GERMAN")) {
						try {
							get_microsoft_responsetext = Translate.execute(sentmessage,Language.GERMAN);
							language_enter = "GERMAN";
						} catch (Exception e) {
							get_microsoft_responsetext = "java.lang.Exception";
							translated_messagesFordapter = "java.lang.Exception";
						}
					} else if (language.equalsIgnoreCase("GREEK")) {
						try {
							get_microsoft_responsetext = Translate.execute(sentmessage,Language.GREEK);
							language_enter = "GREEK";
						} catch (Exception e) {
							get_microsoft_responsetext = "java.lang.Exception";
							translated_messagesFordapter = "java.lang.Exception";
						}
					} else if (language.equalsIgnoreCase("VIETNAMESE")) {
						try {
							get_microsoft_responsetext = Translate.execute(sentmessage,Language.VIETNAMESE);
							language_enter = "VIETNAMESE";
						} catch (Exception e) {
							get_microsoft_responsetext = "java.lang.Exception";
							translated_messagesFordapter = "java.lang.Exception";
						}
					} else if (language.equalsIgnoreCase("HAITIAN_CREOLE")) {
						try {
							get_microsoft_responsetext = Translate.execute(sentmessage,Language.HAITIAN_CREOLE);
							language_enter = "HAITIAN_CREOLE";
						} catch (Exception e) {
							get_microsoft_responsetext = "java.lang.Exception";
							translated_messagesFordapter = "java.lang.Exception";
						}
					} else if (language.equalsIgnoreCase("HEBREW")) {
						try {
							get_microsoft_responsetext = Translate.execute(sentmessage,Language.HEBREW);
							language_enter = "HEBREW";
						} catch (Exception e) {
							get_microsoft_responsetext = "java.lang.Exception";
							translated_messagesFordapter = "java.lang.Exception";
						}
					} else if (language.equalsIgnoreCase("HINDI")) {
						try {
							Log.d("language", "HINDI");
							get_microsoft_responsetext = Translate.execute(sentmessage,Language.HINDI);
							language_enter = "HINDI";
							Log.d("language", "HINDI done");
						} catch (Exception e) {
							get_microsoft_responsetext = "java.lang.Exception";
							translated_messagesFordapter = "java.lang.Exception";
							// This branch also logs the exception message, unlike most other
							// language branches.
							Log.d("language", "error" + e.getMessage());
						}
					} else if (language.equalsIgnoreCase("HMONG_DAW")) {
						try {
							get_microsoft_responsetext = Translate.execute(sentmessage,Language.HMONG_DAW);
							language_enter = "HMONG_DAW";
						} catch (Exception e) {
							get_microsoft_responsetext = "java.lang.Exception";
							translated_messagesFordapter = "java.lang.Exception";
						}
					} else if (language.equalsIgnoreCase("HUNGARIAN")) {
						try {
							get_microsoft_responsetext = Translate.execute(sentmessage,Language.HUNGARIAN);
							language_enter = "HUNGARIAN";
						} catch (Exception e) {
							get_microsoft_responsetext = "java.lang.Exception";
							translated_messagesFordapter = "java.lang.Exception";
						}
					} else if (language.equalsIgnoreCase("INDONESIAN")) {
						try {
							get_microsoft_responsetext = Translate.execute(sentmessage,Language.INDONESIAN);
							language_enter = "INDONESIAN";
						} catch (Exception e) {
							get_microsoft_responsetext = "java.lang.Exception";
							translated_messagesFordapter = "java.lang.Exception";
						}
					} else if (language.equalsIgnoreCase("ITALIAN")) {
						try {
							get_microsoft_responsetext = Translate.execute(sentmessage,Language.ITALIAN);
							language_enter = "ITALIAN";
						} catch (Exception e) {
							get_microsoft_responsetext = "java.lang.Exception";
							translated_messagesFordapter = "java.lang.Exception";
						}
					} else if (language.equalsIgnoreCase("JAPANESE")) {
						try {
							get_microsoft_responsetext = Translate.execute(sentmessage,Language.JAPANESE);
							language_enter = "JAPANESE";
						} catch (Exception e) {
							get_microsoft_responsetext = "java.lang.Exception";
							translated_messagesFordapter = "java.lang.Exception";
						}
					} else if (language.equalsIgnoreCase("KOREAN")) {
						try {
							get_microsoft_responsetext = Translate.execute(sentmessage,Language.KOREAN);
							language_enter = "KOREAN";
						} catch (Exception e) {
							get_microsoft_responsetext = "java.lang.Exception";
							translated_messagesFordapter = "java.lang.Exception";
						}
					} else if (language.equalsIgnoreCase("LATVIAN")) {
						try {
							get_microsoft_responsetext = Translate.execute(sentmessage,Language.LATVIAN);
							language_enter = "LATVIAN";
						} catch (Exception e) {
							get_microsoft_responsetext = "java.lang.Exception";
							translated_messagesFordapter = "java.lang.Exception";
						}
					} else if (language.equalsIgnoreCase("LITHUANIAN")) {
						try {
							get_microsoft_responsetext = Translate.execute(sentmessage,Language.LITHUANIAN);
							language_enter = "LITHUANIAN";
						} catch (Exception e) {
							get_microsoft_responsetext = "java.lang.Exception";
							translated_messagesFordapter = "java.lang.Exception";
						}
					} else if (language.equalsIgnoreCase("NORWEGIAN")) {
						try {
							get_microsoft_responsetext = Translate.execute(sentmessage,Language.NORWEGIAN);
							language_enter = "NORWEGIAN";
						} catch (Exception e) {
							get_microsoft_responsetext = "java.lang.Exception";
							translated_messagesFordapter = "java.lang.Exception";
						}
					} else if (language.equalsIgnoreCase("POLISH")) {
						try {
							get_microsoft_responsetext = Translate.execute(sentmessage,Language.POLISH);
							language_enter = "POLISH";
						} catch (Exception e) {
							get_microsoft_responsetext = "java.lang.Exception";
							translated_messagesFordapter = "java.lang.Exception";
						}
					} else if (language.equalsIgnoreCase("PORTUGUESE")) {
						try {
							get_microsoft_responsetext = Translate.execute(sentmessage,Language.PORTUGUESE);
							language_enter = "PORTUGUESE";
						} catch (Exception e) {
							get_microsoft_responsetext = "java.lang.Exception";
							translated_messagesFordapter = "java.lang.Exception";
						}
					} else if (language.equalsIgnoreCase("ROMANIAN")) {
						try {
							get_microsoft_responsetext = Translate.execute(sentmessage,Language.ROMANIAN);
							language_enter = "ROMANIAN";
						} catch (Exception e) {
							get_microsoft_responsetext = "java.lang.Exception";
							translated_messagesFordapter = "java.lang.Exception";
						}
					} else if (language.equalsIgnoreCase("RUSSIAN")) {
						try {
							get_microsoft_responsetext = Translate.execute(sentmessage,Language.RUSSIAN);
							language_enter = "RUSSIAN";
						} catch (Exception e) {
							get_microsoft_responsetext = "java.lang.Exception";
							translated_messagesFordapter = "java.lang.Exception";
						}
					} else if (language.equalsIgnoreCase("SLOVAK")) {
						try {
							get_microsoft_responsetext = Translate.execute(sentmessage,Language.SLOVAK);
							language_enter = "SLOVAK";
						} catch (Exception e) {
							get_microsoft_responsetext = "java.lang.Exception";
							translated_messagesFordapter = "java.lang.Exception";
						}
					} else if (language.equalsIgnoreCase("SLOVENIAN")) {
						try {
							get_microsoft_responsetext = Translate.execute(sentmessage,Language.SLOVENIAN);
							language_enter = "SLOVENIAN";
						} catch (Exception e) {
							get_microsoft_responsetext = "java.lang.Exception";
							translated_messagesFordapter = "java.lang.Exception";
						}
					} else if (language.equalsIgnoreCase("SPANISH")) {
						try {
							get_microsoft_responsetext = Translate.execute(sentmessage,Language.SPANISH);
							language_enter = "SPANISH";
						} catch (Exception e) {
							get_microsoft_responsetext = "java.lang.Exception";
							translated_messagesFordapter = "java.lang.Exception";
						}
					} else if (language.equalsIgnoreCase("SWEDISH")) {
						try {
							get_microsoft_responsetext = Translate.execute(sentmessage,Language.SWEDISH);
							language_enter = "SWEDISH";
						} catch (Exception e) {
							get_microsoft_responsetext = "java.lang.Exception";
							translated_messagesFordapter = "java.lang.Exception";
						}
					} else if (language.equalsIgnoreCase("THAI")) {
						try {
							get_microsoft_responsetext = Translate.execute(sentmessage,Language.THAI);
							language_enter = "THAI";
						} catch (Exception e) {
							get_microsoft_responsetext = "java.lang.Exception";
							translated_messagesFordapter = "java.lang.Exception";
						}
					} else if (language.equalsIgnoreCase("TURKISH")) {
						try {
							get_microsoft_responsetext = Translate.execute(sentmessage,Language.TURKISH);
							language_enter = "TURKISH";
						} catch (Exception e) {
							get_microsoft_responsetext = "java.lang.Exception";
							translated_messagesFordapter = "java.lang.Exception";
						}
					} else if (language.equalsIgnoreCase("UKRAINIAN")) {
						try {
							get_microsoft_responsetext = Translate.execute(sentmessage,Language.UKRAINIAN);
							language_enter = "UKRAINIAN";
						} catch (Exception e) {
							get_microsoft_responsetext = "java.lang.Exception";
							translated_messagesFordapter = "java.lang.Exception";
						}
					} else {
						// DEFAULT
						db.insertMessageTable(time_stamp_here, me_id, to_id,conver_id, read_status, in_out_status, sentmessage, "","Default",socia_msg);
						// Marks an unknown language name, so the result handling below does not
						// insert the row a second time.
						checkOk = false;
					}

					// For a known language exactly one insert happens in this block. The row is
					// stored untranslated on the failure marker, on the error-text prefix, or when
					// the counter is already at 5000 or more; otherwise it is stored translated.
					if (checkOk) {
						Log.d("1", "77");
						if (get_microsoft_responsetext.startsWith("java.lang.Exception")) {
								translated_messagesFordapter = "java.lang.Exception";
								db.insertMessageTable(time_stamp_here, me_id,to_id, conver_id, read_status, in_out_status,sentmessage, "", "Default",socia_msg);
								Log.d("1", "8");
						} else {
							// A response starting with this error text arrives as a normal result
							// rather than an exception, so it is treated as a failure and the
							// shared result gets the marker.
							if (get_microsoft_responsetext.startsWith("ArgumentOutOfRangeException: 'from' must be a valid language")) {
								translated_messagesFordapter = "java.lang.Exception";
								db.insertMessageTable(time_stamp_here, me_id, to_id, conver_id, read_status, in_out_status, sentmessage, "","Default", socia_msg);
								Log.d("1", "8");
							} else {
								// The limit is checked after the translation request, so a
								// response is fetched even when it will not be stored. Example:
								// with the counter at 4990, a 20-character message is stored
								// translated and the counter becomes 5010. Later messages are
								// stored untranslated.
								if (settingPrefrence.getInt("translatorcharacter_Counter", 0)  >= 5000) {
									db.insertMessageTable(time_stamp_here, me_id, to_id, conver_id, read_status, in_out_status, sentmessage, "","Default", socia_msg);
								} else {
									int count = settingPrefrence.getInt("translatorcharacter_Counter", 0);
									count = count + (sentmessage.length());
									SharedPreferences.Editor ed = settingPrefrence.edit();
									ed.putInt("translatorcharacter_Counter", count);
									// commit writes synchronously, so the next call reads the
									// updated counter.
									ed.commit();
									// The only place the shared result gets translated text, right
									// before the translated row is stored.
									translated_messagesFordapter = get_microsoft_responsetext;
									db.insertMessageTable(time_stamp_here, me_id, to_id, conver_id, read_status, in_out_status, sentmessage, get_microsoft_responsetext,language_enter, socia_msg);
								}
							}
						}
					}					
					Log.d("1", "72");
				} catch (Exception e) {
					// Any exception outside the per-language calls, for instance from
					// translateInit, stores the message untranslated.
					db.insertMessageTable(time_stamp_here, me_id, to_id,conver_id, read_status, in_out_status, sentmessage, "","Default", socia_msg);
				}
			}
		} else {
			// Translation is off: plain insert with an empty translation and language "Default".
			db.insertMessageTable(time_stamp_here, me_id, to_id, conver_id,	read_status, in_out_status, sentmessage, "", "Default", socia_msg);
		}
	}
	/**
	 * Same decision as transLate, step for step, but every insert goes through
	 * insertSplashRefreshMessageTable instead of insertMessageTable. It shares the character
	 * counter and the shared result with transLate, so rows written through it count toward the
	 * same 5000-character limit.
	 */
	public void transLaterefershmessages(Context c, String time_stamp_here, String me_id,
			String to_id, String conver_id, String read_status,
			String in_out_status, String sentmessage, String socia_msg) {
		settingPrefrence = c.getSharedPreferences("setting", Context.MODE_PRIVATE);
		DatabaseHandler db = new DatabaseHandler(c);
		if (settingPrefrence.getString("translate", "") != null && settingPrefrence.getString("translate", "").length() > 1 && settingPrefrence.getString("translate", "").equalsIgnoreCase("on")) {
			String language = "" + settingPrefrence.getString("Language", "");
			// "Default" stores the row untranslated without calling translateInit or Translate.
			if (language.equalsIgnoreCase("Default")) {
				db.insertSplashRefreshMessageTable(time_stamp_here, me_id, to_id,
						conver_id, read_status, in_out_status, sentmessage, "","Default", socia_msg);
			} else {
				Log.d("language", "yes");
				try {
					String get_microsoft_responsetext = "";
					String language_enter = "Default";
					// false only when the language is not supported
					boolean checkOk = true;
					// Runs before the language match, including for names with no branch.
					Constant.translateInit();
					// Same chain as transLate: a matched name sets language_enter, and a failure
					// sets the local response and the shared result to the marker.
					if (language.equalsIgnoreCase("ARABIC")) {
						try {
							Log.d("language", "1");
							get_microsoft_responsetext = Translate.execute(sentmessage,Language.ARABIC);
							language_enter = "ARABIC";
						} catch (Exception e) {
							get_microsoft_responsetext = "java.lang.Exception";
							translated_messagesFordapter = "java.lang.Exception";
							Log.d("language", "11");
						}
					} else if (language.equalsIgnoreCase("BULGARIAN")) {
						try {
							Log.d("language", "2");
							get_microsoft_responsetext = Translate.execute(sentmessage,	Language.BULGARIAN);
							language_enter = "BULGARIAN";
						} catch (Exception e) {
							e.printStackTrace();
							get_microsoft_responsetext = "java.lang.Exception";
							translated_messagesFordapter = "java.lang.Exception";
							Log.d("language", "22");
						}
					} else if (language.equalsIgnoreCase("CHINESE_SIMPLIFIED")) {
						try {
							Log.d("language", "3");
							get_microsoft_responsetext = Translate.execute(sentmessage,	Language.CHINESE_SIMPLIFIED);
							language_enter = "CHINESE_SIMPLIFIED";
						} catch (Exception e) {
							get_microsoft_responsetext = "java.lang.Exception";
							translated_messagesFordapter = "java.lang.Exception";
							Log.d("language", "33");
						}
					} else if (language.equalsIgnoreCase("CHINESE_TRADITIONAL")) {
						try {
							Log.d("language", "4");
							get_microsoft_responsetext = Translate.execute(sentmessage,Language.CHINESE_TRADITIONAL);
							language_enter = "CHINESE_TRADITIONAL";
						} catch (Exception e) {
							get_microsoft_responsetext = "java.lang.Exception";
							translated_messagesFordapter = "java.lang.Exception";
							Log.d("language", "44");
						}
					} else if (language.equalsIgnoreCase("CZECH")) {
						Log.d("language", "5");
						try {
							get_microsoft_responsetext = Translate.execute(sentmessage,Language.CZECH);
							language_enter = "CZECH";
						} catch (Exception e) {
							get_microsoft_responsetext = "java.lang.Exception";
							translated_messagesFordapter = "java.lang.Exception";
							Log.d("language", "55");
							e.printStackTrace();
						}
					} else if (language.equalsIgnoreCase("DANISH")) {
						try {
							get_microsoft_responsetext = Translate.execute(sentmessage,	Language.DANISH);
							language_enter = "DANISH";
						} catch (Exception e) {
							get_microsoft_responsetext = "java.lang.Exception";
							translated_messagesFordapter = "java.lang.Exception";
						}
					} else if (language.equalsIgnoreCase("DUTCH")) {
						try {
							Log.d("language", "6");
							get_microsoft_responsetext = Translate.execute(sentmessage,	Language.DUTCH);
							language_enter = "DUTCH";
						} catch (Exception e) {
							get_microsoft_responsetext = "java.lang.Exception";
							translated_messagesFordapter = "java.lang.Exception";
							Log.d("language", "66");
						}
					} else if (language.equalsIgnoreCase("ENGLISH")) {
						try {
							get_microsoft_responsetext = Translate.execute(sentmessage,Language.ENGLISH);
							language_enter = "ENGLISH";
						} catch (Exception e) {
							get_microsoft_responsetext = "java.lang.Exception";
							translated_messagesFordapter = "java.lang.Exception";
						}
					} else if (language.equalsIgnoreCase("ESTONIAN")) {
						try {
							get_microsoft_responsetext = Translate.execute(sentmessage,Language.ESTONIAN);
							language_enter = "ESTONIAN";
						} catch (Exception e) {
							get_microsoft_responsetext = "java.lang.Exception";
							translated_messagesFordapter = "java.lang.Exception";
						}
					} else if (language.equalsIgnoreCase("FINNISH")) {
						try {
							get_microsoft_responsetext = Translate.execute(sentmessage,	Language.FINNISH);
							language_enter = "FINNISH";
						} catch (Exception e) {
							get_microsoft_responsetext = "java.lang.Exception";
							translated_messagesFordapter = "java.lang.Exception";
						}
					} else if (language.equalsIgnoreCase("FRENCH")) {
						try {
							get_microsoft_responsetext = Translate.execute(sentmessage,Language.FRENCH);
							language_enter = "FRENCH";
						} catch (Exception e) {
							get_microsoft_responsetext = "java.lang.Exception";
							translated_messagesFordapter = "java.lang.Exception";
						}
					} else if (language.equalsIgnoreCase("GERMAN")) {
						try {
							get_microsoft_responsetext = Translate.execute(sentmessage,Language.GERMAN);
							language_enter = "GERMAN";
						} catch (Exception e) {
							get_microsoft_responsetext = "java.lang.Exception";
							translated_messagesFordapter = "java.lang.Exception";
						}
					} else if (language.equalsIgnoreCase("GREEK")) {
						try {
							get_microsoft_responsetext = Translate.execute(sentmessage,Language.GREEK);
							language_enter = "GREEK";
						} catch (Exception e) {
							get_microsoft_responsetext = "java.lang.Exception";
							translated_messagesFordapter = "java.lang.Exception";
						}
					} else if (language.equalsIgnoreCase("VIETNAMESE")) {
						try {
							get_microsoft_responsetext = Translate.execute(sentmessage,Language.VIETNAMESE);
							language_enter = "VIETNAMESE";
						} catch (Exception e) {
							get_microsoft_responsetext = "java.lang.Exception";
							translated_messagesFordapter = "java.lang.Exception";
						}
					} else if (language.equalsIgnoreCase("HAITIAN_CREOLE")) {
						try {
							get_microsoft_responsetext = Translate.execute(sentmessage,Language.HAITIAN_CREOLE);
							language_enter = "HAITIAN_CREOLE";
						} catch (Exception e) {
							get_microsoft_responsetext = "java.lang.Exception";
							translated_messagesFordapter = "java.lang.Exception";
						}
					} else if (language.equalsIgnoreCase("HEBREW")) {
						try {
							get_microsoft_responsetext = Translate.execute(sentmessage,Language.HEBREW);
							language_enter = "HEBREW";
						} catch (Exception e) {
							get_microsoft_responsetext = "java.lang.Exception";
							translated_messagesFordapter = "java.lang.Exception";
						}
					} else if (language.equalsIgnoreCase("HINDI")) {
						try {
							Log.d("language", "HINDI");
							get_microsoft_responsetext = Translate.execute(sentmessage,Language.HINDI);
							language_enter = "HINDI";
							Log.d("language", "HINDI done");
						} catch (Exception e) {
							get_microsoft_responsetext = "java.lang.Exception";
							translated_messagesFordapter = "java.lang.Exception";
							Log.d("language", "error" + e.getMessage());
						}
					} else if (language.equalsIgnoreCase("HMONG_DAW")) {
						try {
							get_microsoft_responsetext = Translate.execute(sentmessage,Language.HMONG_DAW);
							language_enter = "HMONG_DAW";
						} catch (Exception e) {
							get_microsoft_responsetext = "java.lang.Exception";
							translated_messagesFordapter = "java.lang.Exception";
						}
					} else if (language.equalsIgnoreCase("HUNGARIAN")) {
						try {
							get_microsoft_responsetext = Translate.execute(sentmessage,Language.HUNGARIAN);
							language_enter = "HUNGARIAN";
						} catch (Exception e) {
							get_microsoft_responsetext = "java.lang.Exception";
							translated_messagesFordapter = "java.lang.Exception";
						}
					} else if (language.equalsIgnoreCase("INDONESIAN")) {
						try {
							get_microsoft_responsetext = Translate.execute(sentmessage,Language.INDONESIAN);
							language_enter = "INDONESIAN";
						} catch (Exception e) {
							get_microsoft_responsetext = "java.lang.Exception";
							translated_messagesFordapter = "java.lang.Exception";
						}
					} else if (language.equalsIgnoreCase("ITALIAN")) {
						try {
							get_microsoft_responsetext = Translate.execute(sentmessage,Language.ITALIAN);
							language_enter = "ITALIAN";
						} catch (Exception e) {
							get_microsoft_responsetext = "java.lang.Exception";
							translated_messagesFordapter = "java.lang.Exception";
						}
					} else if (language.equalsIgnoreCase("JAPANESE")) {
						try {
							get_microsoft_responsetext = Translate.execute(sentmessage,Language.JAPANESE);
							language_enter = "JAPANESE";
						} catch (Exception e) {
							get_microsoft_responsetext = "java.lang.Exception";
							translated_messagesFordapter = "java.lang.Exception";
						}
					} else if (language.equalsIgnoreCase("KOREAN")) {
						try {
							get_microsoft_responsetext = Translate.execute(sentmessage,Language.KOREAN);
							language_enter = "KOREAN";
						} catch (Exception e) {
							get_microsoft_responsetext = "java.lang.Exception";
							translated_messagesFordapter = "java.lang.Exception";
						}
					} else if (language.equalsIgnoreCase("LATVIAN")) {
						try {
							get_microsoft_responsetext = Translate.execute(sentmessage,Language.LATVIAN);
							language_enter = "LATVIAN";
						} catch (Exception e) {
							get_microsoft_responsetext = "java.lang.Exception";
							translated_messagesFordapter = "java.lang.Exception";
						}
					} else if (language.equalsIgnoreCase("LITHUANIAN")) {
						try {
							get_microsoft_responsetext = Translate.execute(sentmessage,Language.LITHUANIAN);
							language_enter = "LITHUANIAN";
						} catch (Exception e) {
							get_microsoft_responsetext = "java.lang.Exception";
							translated_messagesFordapter = "java.lang.Exception";
						}
					} else if (language.equalsIgnoreCase("NORWEGIAN")) {
						try {
							get_microsoft_responsetext = Translate.execute(sentmessage,Language.NORWEGIAN);
							language_enter = "NORWEGIAN";
						} catch (Exception e) {
							get_microsoft_responsetext = "java.lang.Exception";
							translated_messagesFordapter = "java.lang.Exception";
						}
					} else if (language.equalsIgnoreCase("POLISH")) {
						try {
							get_microsoft_responsetext = Translate.execute(sentmessage,Language.POLISH);
							language_enter = "POLISH";
						} catch (Exception e) {
							get_microsoft_responsetext = "java.lang.Exception";
							translated_messagesFordapter = "java.lang.Exception";
						}
					} else if (language.equalsIgnoreCase("PORTUGUESE")) {
						try {
							get_microsoft_responsetext = Translate.execute(sentmessage,Language.PORTUGUESE);
							language_enter = "PORTUGUESE";
						} catch (Exception e) {
							get_microsoft_responsetext = "java.lang.Exception";
							translated_messagesFordapter = "java.lang.Exception";
						}
					} else if (language.equalsIgnoreCase("ROMANIAN")) {
						try {
							get_microsoft_responsetext = Translate.execute(sentmessage,Language.ROMANIAN);
							language_enter = "ROMANIAN";
						} catch (Exception e) {
							get_microsoft_responsetext = "java.lang.Exception";
							translated_messagesFordapter = "java.lang.Exception";
						}
					} else if (language.equalsIgnoreCase("RUSSIAN")) {
						try {
							get_microsoft_responsetext = Translate.execute(sentmessage,Language.RUSSIAN);
							language_enter = "RUSSIAN";
						} catch (Exception e) {
							get_microsoft_responsetext = "java.lang.Exception";
							translated_messagesFordapter = "java.lang.Exception";
						}
					} else if (language.equalsIgnoreCase("SLOVAK")) {
						try {
							get_microsoft_responsetext = Translate.execute(sentmessage,Language.SLOVAK);
							language_enter = "SLOVAK";
						} catch (Exception e) {
							get_microsoft_responsetext = "java.lang.Exception";
							translated_messagesFordapter = "java.lang.Exception";
						}
					} else if (language.equalsIgnoreCase("SLOVENIAN")) {
						try {
							get_microsoft_responsetext = Translate.execute(sentmessage,Language.SLOVENIAN);
							language_enter = "SLOVENIAN";
						} catch (Exception e) {
							get_microsoft_responsetext = "java.lang.Exception";
							translated_messagesFordapter = "java.lang.Exception";
						}
					} else if (language.equalsIgnoreCase("SPANISH")) {
						try {
							get_microsoft_responsetext = Translate.execute(sentmessage,Language.SPANISH);
							language_enter = "SPANISH";
						} catch (Exception e) {
							get_microsoft_responsetext = "java.lang.Exception";
							translated_messagesFordapter = "java.lang.Exception";
						}
					} else if (language.equalsIgnoreCase("SWEDISH")) {
						try {
							get_microsoft_responsetext = Translate.execute(sentmessage,Language.SWEDISH);
							language_enter = "SWEDISH";
						} catch (Exception e) {
							get_microsoft_responsetext = "java.lang.Exception";
							translated_messagesFordapter = "java.lang.Exception";
						}
					} else if (language.equalsIgnoreCase("THAI")) {
						try {
							get_microsoft_responsetext = Translate.execute(sentmessage,Language.THAI);
							language_enter = "THAI";
						} catch (Exception e) {
							get_microsoft_responsetext = "java.lang.Exception";
							translated_messagesFordapter = "java.lang.Exception";
						}
					} else if (language.equalsIgnoreCase("TURKISH")) {
						try {
							get_microsoft_responsetext = Translate.execute(sentmessage,Language.TURKISH);
							language_enter = "TURKISH";
						} catch (Exception e) {
							get_microsoft_responsetext = "java.lang.Exception";
							translated_messagesFordapter = "java.lang.Exception";
						}
					} else if (language.equalsIgnoreCase("UKRAINIAN")) {
						try {
							get_microsoft_responsetext = Translate.execute(sentmessage,Language.UKRAINIAN);
							language_enter = "UKRAINIAN";
						} catch (Exception e) {
							get_microsoft_responsetext = "java.lang.Exception";
							translated_messagesFordapter = "java.lang.Exception";
						}
					} else {
						// DEFAULT
						db.insertSplashRefreshMessageTable(time_stamp_here, me_id, to_id,conver_id, read_status, in_out_status, sentmessage, "","Default",socia_msg);
						// Marks an unknown name, so the block below does not insert again.
						checkOk = false;
					}

					// One insert per known language: untranslated on the marker, the error text or
					// the limit; translated otherwise.
					if (checkOk) {
						Log.d("1", "77");
						if (get_microsoft_responsetext.startsWith("java.lang.Exception")) {
								translated_messagesFordapter = "java.lang.Exception";
								db.insertSplashRefreshMessageTable(time_stamp_here, me_id,to_id, conver_id, read_status, in_out_status,sentmessage, "", "Default",socia_msg);
								Log.d("1", "8");
						} else {
							if (get_microsoft_responsetext.startsWith("ArgumentOutOfRangeException: 'from' must be a valid language")) {
								translated_messagesFordapter = "java.lang.Exception";
								db.insertSplashRefreshMessageTable(time_stamp_here, me_id, to_id, conver_id, read_status, in_out_status, sentmessage, "","Default", socia_msg);
								Log.d("1", "8");
							} else {
								// The same 5000-character limit as transLate, checked after the
								// request; the counter grows by the length of the original text.
								if (settingPrefrence.getInt("translatorcharacter_Counter", 0)  >= 5000) {
									db.insertSplashRefreshMessageTable(time_stamp_here, me_id, to_id, conver_id, read_status, in_out_status, sentmessage, "","Default", socia_msg);
								} else {
									int count = settingPrefrence.getInt("translatorcharacter_Counter", 0);
									count = count + (sentmessage.length());
									SharedPreferences.Editor ed = settingPrefrence.edit();
									ed.putInt("translatorcharacter_Counter", count);
									ed.commit();
									// The shared result gets the translation only when the
									// translated row is stored.
									translated_messagesFordapter = get_microsoft_responsetext;
									db.insertSplashRefreshMessageTable(time_stamp_here, me_id, to_id, conver_id, read_status, in_out_status, sentmessage, get_microsoft_responsetext,language_enter, socia_msg);
								}
							}
						}
					}					
					Log.d("1", "72");
				} catch (Exception e) {
					// An exception outside the per-language calls stores the row untranslated.
					db.insertSplashRefreshMessageTable(time_stamp_here, me_id, to_id,conver_id, read_status, in_out_status, sentmessage, "","Default", socia_msg);
				}
			}
		} else {
			db.insertSplashRefreshMessageTable(time_stamp_here, me_id, to_id, conver_id,	read_status, in_out_status, sentmessage, "", "Default", socia_msg);
		}
	}
	/**
	 * Rebuilds the conversation list from the database, with one FriendConversationModel per
	 * conversation that has a friend row, and attaches a new ConversationAdapter to
	 * ListActivity.conversation_list. It touches views, so callers in this file post it to the
	 * ListActivity UI thread.
	 */
	public void upadateConversationList(Context c) {
		DatabaseHandler db = new DatabaseHandler(c);
		ArrayList<FriendConversationModel> refresh_con_list = new ArrayList<FriendConversationModel>();
		// Column 0 of each conversation row is the key for the friend lookup; conversations
		// without a friend row are skipped.
		Cursor listconversation = db.getConversationList();
		Log.d("database enter records", "yes" + listconversation.getCount());
		if (listconversation.getCount() > 0) {
			if (listconversation.moveToFirst()) {
				do {
					Cursor record = db.getFrined_info(listconversation.getString(0));
					if (record.getCount() > 0) {
						record.moveToFirst();
						FriendConversationModel f = new FriendConversationModel();
						// Latest stored message for the friend id. Its columns follow the message
						// layout used in callAdapterChanged: 6 in/out, 7 text, 8 translation.
						Cursor clastmsg = db.getLastMessaget(record.getString(0));
						try {
							// The number of pending rows for the friend id becomes the unread
							// counter. A null cursor or an exception leaves the counter at its
							// default.
							Cursor countNoti = db.getpanding_IdCounts(record.getString(0));
							if (countNoti != null) {
								if (countNoti.getCount() > 0) {
									f.setCounter(countNoti.getCount());
								} else {
									f.setCounter(0);
								}
								countNoti.close();
							}
						} catch (Exception e) {
						}
						// Outgoing messages show their own text. Incoming ones show the
						// translation when it is not empty, otherwise the original. With no
						// message, the last message is left unset.
						if (clastmsg.getCount() > 0) {
							clastmsg.moveToFirst();
							if (clastmsg.getString(6).equalsIgnoreCase("out")) {
								f.setLastmessage(clastmsg.getString(7));
							} else {
								if (clastmsg.getString(8).length() > 0) {
									f.setLastmessage(clastmsg.getString(8));
								} else {
									f.setLastmessage(clastmsg.getString(7));
								}

							}
						}
						f.setId(record.getString(0));
						f.setUser_id(record.getString(1));
						f.setName(record.getString(2));
						f.setImageUrl(record.getString(3));
						// Column 4 must hold an integer string; anything else throws
						// NumberFormatException out of this method.
						f.setMode(Integer.parseInt(record.getString(4)));
						f.setSocial_friend(record.getString(5));
						refresh_con_list.add(f);
						clastmsg.close();
					}
					record.close();
				} while (listconversation.moveToNext());
			}
			// When no conversation produced a model, neither the shared list nor the view changes.
			if (refresh_con_list.size() > 0) {
				Log.d("Update ui convesation..", "yes..");
				// The rebuilt list replaces the shared one; an adapter built on it is attached to the
				// list view, which is redrawn with invalidateViews.
				Constant.friendconversattion_list = new ArrayList<FriendConversationModel>();
				Constant.friendconversattion_list = refresh_con_list;
				// With exactly one conversation, the empty-state text is hidden and the list
				// shown, but only while tabcheck is 1. Otherwise both branches just attach a new
				// ConversationAdapter and redraw.
				if (Constant.friendconversattion_list.size() == 1) {
					ConversationAdapter objadapter_refresh = new ConversationAdapter(App.listactivity, Constant.friendconversattion_list, App.w, App.h);
					ListActivity.conversation_list.setAdapter(objadapter_refresh);
					if (ListActivity.tabcheck == 1) {
						ListActivity.conversationtext_not.setVisibility(View.GONE);
						ListActivity.conversation_list.setVisibility(View.VISIBLE);
					}
					ListActivity.conversation_list.requestLayout();
					ListActivity.conversation_list.invalidateViews();
				} else {
					ConversationAdapter objadapter_refresh = new ConversationAdapter(App.listactivity, Constant.friendconversattion_list, App.w,App.h);
					ListActivity.conversation_list.setAdapter(objadapter_refresh);
					ListActivity.conversation_list.requestLayout();
					ListActivity.conversation_list.invalidateViews();
				}				
			}			
		}
		// Closed on every path, including when the list is empty.
		listconversation.close();
	}

	/**
	 * Translates one stored message on request and reports the result as text. It returns "unable"
	 * on a failed request or any exception and "false" when the counter is at 5000 or more. It
	 * returns "true" after a stored translation, or for an unknown language name, where nothing
	 * changes. The SharedPreferences parameter shadows the static field. receivermsgTranslate is
	 * updated directly, so this must run on the thread that owns that view.
	 */
	public String updateRawToTranslate(String language, String msg,Context classrefernce,
			DatabaseHandler db, String msg_id, TextView receivermsgTranslate,int position,SharedPreferences settingPrefrence) {
		Log.d("language", "yes");
		try {
			String get_microsoft_responsetext = "";
			String language_enter = "Default";
			// false only when the language is not supported
			boolean checkOk = true;
			// Runs before the language chain, which matches names as in transLate but translates
			// msg.
			Constant.translateInit();
			if (language.equalsIgnoreCase("ARABIC")) {
				try {
					Log.d("language", "1");
					get_microsoft_responsetext = Translate.execute(msg,Language.ARABIC);
					language_enter = "ARABIC";
				} catch (Exception e) {
					get_microsoft_responsetext = "java.lang.Exception";
					translated_messagesFordapter = "java.lang.Exception";
					Log.d("language", "11");
				}
			} else if (language.equalsIgnoreCase("BULGARIAN")) {
				try {
					Log.d("language", "2");
					get_microsoft_responsetext = Translate.execute(msg,	Language.BULGARIAN);
					language_enter = "BULGARIAN";
				} catch (Exception e) {
					e.printStackTrace();
					get_microsoft_responsetext = "java.lang.Exception";
					translated_messagesFordapter = "java.lang.Exception";
					Log.d("language", "22");
				}
			} else if (language.equalsIgnoreCase("CHINESE_SIMPLIFIED")) {
				try {
					Log.d("language", "3");
					get_microsoft_responsetext = Translate.execute(msg,	Language.CHINESE_SIMPLIFIED);
					language_enter = "CHINESE_SIMPLIFIED";
				} catch (Exception e) {
					get_microsoft_responsetext = "java.lang.Exception";
					translated_messagesFordapter = "java.lang.Exception";
					Log.d("language", "33");
				}
			} else if (language.equalsIgnoreCase("CHINESE_TRADITIONAL")) {
				try {
					Log.d("language", "4");
					get_microsoft_responsetext = Translate.execute(msg,Language.CHINESE_TRADITIONAL);
					language_enter = "CHINESE_TRADITIONAL";
				} catch (Exception e) {
					get_microsoft_responsetext = "java.lang.Exception";
					translated_messagesFordapter = "java.lang.Exception";
					Log.d("language", "44");
				}
			} else if (language.equalsIgnoreCase("CZECH")) {
				Log.d("language", "5");
				try {
					get_microsoft_responsetext = Translate.execute(msg,Language.CZECH);
					language_enter = "CZECH";
				} catch (Exception e) {
					get_microsoft_responsetext = "java.lang.Exception";
					translated_messagesFordapter = "java.lang.Exception";
					Log.d("language", "55");
					e.printStackTrace();
				}
			} else if (language.equalsIgnoreCase("DANISH")) {
				try {
					get_microsoft_responsetext = Translate.execute(msg,	Language.DANISH);
					language_enter = "DANISH";
				} catch (Exception e) {
					get_microsoft_responsetext = "java.lang.Exception";
					translated_messagesFordapter = "java.lang.Exception";
				}
			} else if (language.equalsIgnoreCase("DUTCH")) {
				try {
					Log.d("language", "6");
					get_microsoft_responsetext = Translate.execute(msg,	Language.DUTCH);
					language_enter = "DUTCH";
				} catch (Exception e) {
					get_microsoft_responsetext = "java.lang.Exception";
					translated_messagesFordapter = "java.lang.Exception";
					Log.d("language", "66");
				}
			} else if (language.equalsIgnoreCase("ENGLISH")) {
				try {
					get_microsoft_responsetext = Translate.execute(msg,Language.ENGLISH);
					language_enter = "ENGLISH";
				} catch (Exception e) {
					get_microsoft_responsetext = "java.lang.Exception";
					translated_messagesFordapter = "java.lang.Exception";
				}
			} else if (language.equalsIgnoreCase("ESTONIAN")) {
				try {
					get_microsoft_responsetext = Translate.execute(msg,Language.ESTONIAN);
					language_enter = "ESTONIAN";
				} catch (Exception e) {
					get_microsoft_responsetext = "java.lang.Exception";
					translated_messagesFordapter = "java.lang.Exception";
				}
			} else if (language.equalsIgnoreCase("FINNISH")) {
				try {
					get_microsoft_responsetext = Translate.execute(msg,	Language.FINNISH);
					language_enter = "FINNISH";
				} catch (Exception e) {
					get_microsoft_responsetext = "java.lang.Exception";
					translated_messagesFordapter = "java.lang.Exception";
				}
			} else if (language.equalsIgnoreCase("FRENCH")) {
				try {
					get_microsoft_responsetext = Translate.execute(msg,Language.FRENCH);
					language_enter = "FRENCH";
				} catch (Exception e) {
					get_microsoft_responsetext = "java.lang.Exception";
					translated_messagesFordapter = "java.lang.Exception";
				}
			} else if (language.equalsIgnoreCase("GERMAN")) {
				try {
					get_microsoft_responsetext = Translate.execute(msg,Language.GERMAN);
					language_enter = "GERMAN";
				} catch (Exception e) {
					get_microsoft_responsetext = "java.lang.Exception";
					translated_messagesFordapter = "java.lang.Exception";
				}
			} else if (language.equalsIgnoreCase("GREEK")) {
				try {
					get_microsoft_responsetext = Translate.execute(msg,Language.GREEK);
					language_enter = "GREEK";
				} catch (Exception e) {
					get_microsoft_responsetext = "java.lang.Exception";
					translated_messagesFordapter = "java.lang.Exception";
				}
			} else if (language.equalsIgnoreCase("VIETNAMESE")) {
				try {
					get_microsoft_responsetext = Translate.execute(msg,Language.VIETNAMESE);
					language_enter = "VIETNAMESE";
				} catch (Exception e) {
					get_microsoft_responsetext = "java.lang.Exception";
					translated_messagesFordapter = "java.lang.Exception";
				}
			} else if (language.equalsIgnoreCase("HAITIAN_CREOLE")) {
				try {
					get_microsoft_responsetext = Translate.execute(msg,Language.HAITIAN_CREOLE);
					language_enter = "HAITIAN_CREOLE";
				} catch (Exception e) {
					get_microsoft_responsetext = "java.lang.Exception";
					translated_messagesFordapter = "java.lang.Exception";
				}
			} else if (language.equalsIgnoreCase("HEBREW")) {
				try {
					get_microsoft_responsetext = Translate.execute(msg,Language.HEBREW);
					language_enter = "HEBREW";
				} catch (Exception e) {
					get_microsoft_responsetext = "java.lang.Exception";
					translated_messagesFordapter = "java.lang.Exception";
				}
			} else if (language.equalsIgnoreCase("HINDI")) {
				try {
					Log.d("language", "HINDI");
					get_microsoft_responsetext = Translate.execute(msg,Language.HINDI);
					language_enter = "HINDI";
					Log.d("language", "HINDI done");
				} catch (Exception e) {
					get_microsoft_responsetext = "java.lang.Exception";
					translated_messagesFordapter = "java.lang.Exception";
					Log.d("language", "error" + e.getMessage());
				}
			} else if (language.equalsIgnoreCase("HMONG_DAW")) {
				try {
					get_microsoft_responsetext = Translate.execute(msg,Language.HMONG_DAW);
					language_enter = "HMONG_DAW";
				} catch (Exception e) {
					get_microsoft_responsetext = "java.lang.Exception";
					translated_messagesFordapter = "java.lang.Exception";
				}
			} else if (language.equalsIgnoreCase("HUNGARIAN")) {
				try {
					get_microsoft_responsetext = Translate.execute(msg,Language.HUNGARIAN);
					language_enter = "HUNGARIAN";
				} catch (Exception e) {
					get_microsoft_responsetext = "java.lang.Exception";
					translated_messagesFordapter = "java.lang.Exception";
				}
			} else if (language.equalsIgnoreCase("INDONESIAN")) {
				try {
					get_microsoft_responsetext = Translate.execute(msg,Language.INDONESIAN);
					language_enter = "INDONESIAN";
				} catch (Exception e) {
					get_microsoft_responsetext = "java.lang.Exception";
					translated_messagesFordapter = "java.lang.Exception";
				}
			} else if (language.equalsIgnoreCase("ITALIAN")) {
				try {
					get_microsoft_responsetext = Translate.execute(msg,Language.ITALIAN);
					language_enter = "ITALIAN";
				} catch (Exception e) {
					get_microsoft_responsetext = "java.lang.Exception";
					translated_messagesFordapter = "java.lang.Exception";
				}
			} else if (language.equalsIgnoreCase("JAPANESE")) {
				try {
					get_microsoft_responsetext = Translate.execute(msg,Language.JAPANESE);
					language_enter = "JAPANESE";
				} catch (Exception e) {
					get_microsoft_responsetext = "java.lang.Exception";
					translated_messagesFordapter = "java.lang.Exception";
				}
			} else if (language.equalsIgnoreCase("KOREAN")) {
				try {
					get_microsoft_responsetext = Translate.execute(msg,Language.KOREAN);
					language_enter = "KOREAN";
				} catch (Exception e) {
					get_microsoft_responsetext = "java.lang.Exception";
					translated_messagesFordapter = "java.lang.Exception";
				}
			} else if (language.equalsIgnoreCase("LATVIAN")) {
				try {
					get_microsoft_responsetext = Translate.execute(msg,Language.LATVIAN);
					language_enter = "LATVIAN";
				} catch (Exception e) {
					get_microsoft_responsetext = "java.lang.Exception";
					translated_messagesFordapter = "java.lang.Exception";
				}
			} else if (language.equalsIgnoreCase("LITHUANIAN")) {
				try {
					get_microsoft_responsetext = Translate.execute(msg,Language.LITHUANIAN);
					language_enter = "LITHUANIAN";
				} catch (Exception e) {
					get_microsoft_responsetext = "java.lang.Exception";
					translated_messagesFordapter = "java.lang.Exception";
				}
			} else if (language.equalsIgnoreCase("NORWEGIAN")) {
				try {
					get_microsoft_responsetext = Translate.execute(msg,Language.NORWEGIAN);
					language_enter = "NORWEGIAN";
				} catch (Exception e) {
					get_microsoft_responsetext = "java.lang.Exception";
					translated_messagesFordapter = "java.lang.Exception";
				}
			} else if (language.equalsIgnoreCase("POLISH")) {
				try {
					get_microsoft_responsetext = Translate.execute(msg,Language.POLISH);
					language_enter = "POLISH";
				} catch (Exception e) {
					get_microsoft_responsetext = "java.lang.Exception";
					translated_messagesFordapter = "java.lang.Exception";
				}
			} else if (language.equalsIgnoreCase("PORTUGUESE")) {
				try {
					get_microsoft_responsetext = Translate.execute(msg,Language.PORTUGUESE);
					language_enter = "PORTUGUESE";
				} catch (Exception e) {
					get_microsoft_responsetext = "java.lang.Exception";
					translated_messagesFordapter = "java.lang.Exception";
				}
			} else if (language.equalsIgnoreCase("ROMANIAN")) {
				try {
					get_microsoft_responsetext = Translate.execute(msg,Language.ROMANIAN);
					language_enter = "ROMANIAN";
				} catch (Exception e) {
					get_microsoft_responsetext = "java.lang.Exception";
					translated_messagesFordapter = "java.lang.Exception";
				}
			} else if (language.equalsIgnoreCase("RUSSIAN")) {
				try {
					get_microsoft_responsetext = Translate.execute(msg,Language.RUSSIAN);
					language_enter = "RUSSIAN";
				} catch (Exception e) {
					get_microsoft_responsetext = "java.lang.Exception";
					translated_messagesFordapter = "java.lang.Exception";
				}
			} else if (language.equalsIgnoreCase("SLOVAK")) {
				try {
					get_microsoft_responsetext = Translate.execute(msg,Language.SLOVAK);
					language_enter = "SLOVAK";
				} catch (Exception e) {
					get_microsoft_responsetext = "java.lang.Exception";
					translated_messagesFordapter = "java.lang.Exception";
				}
			} else if (language.equalsIgnoreCase("SLOVENIAN")) {
				try {
					get_microsoft_responsetext = Translate.execute(msg,Language.SLOVENIAN);
					language_enter = "SLOVENIAN";
				} catch (Exception e) {
					get_microsoft_responsetext = "java.lang.Exception";
					translated_messagesFordapter = "java.lang.Exception";
				}
			} else if (language.equalsIgnoreCase("SPANISH")) {
				try {
					get_microsoft_responsetext = Translate.execute(msg,Language.SPANISH);
					language_enter = "SPANISH";
				} catch (Exception e) {
					get_microsoft_responsetext = "java.lang.Exception";
					translated_messagesFordapter = "java.lang.Exception";
				}
			} else if (language.equalsIgnoreCase("SWEDISH")) {
				try {
					get_microsoft_responsetext = Translate.execute(msg,Language.SWEDISH);
					language_enter = "SWEDISH";
				} catch (Exception e) {
					get_microsoft_responsetext = "java.lang.Exception";
					translated_messagesFordapter = "java.lang.Exception";
				}
			} else if (language.equalsIgnoreCase("THAI")) {
				try {
					get_microsoft_responsetext = Translate.execute(msg,Language.THAI);
					language_enter = "THAI";
				} catch (Exception e) {
					get_microsoft_responsetext = "java.lang.Exception";
					translated_messagesFordapter = "java.lang.Exception";
				}
			} else if (language.equalsIgnoreCase("TURKISH")) {
				try {
					get_microsoft_responsetext = Translate.execute(msg,Language.TURKISH);
					language_enter = "TURKISH";
				} catch (Exception e) {
					get_microsoft_responsetext = "java.lang.Exception";
					translated_messagesFordapter = "java.lang.Exception";
				}
			} else if (language.equalsIgnoreCase("UKRAINIAN")) {
				try {
					get_microsoft_responsetext = Translate.execute(msg,Language.UKRAINIAN);
					language_enter = "UKRAINIAN";
				} catch (Exception e) {
					get_microsoft_responsetext = "java.lang.Exception";
					translated_messagesFordapter = "java.lang.Exception";
				}
			} else {
				// An unknown name skips translation, and the method returns "true" with nothing
				// changed.
				checkOk = false;
			}

			if (checkOk) {
				// A failed request returns "unable" without touching the row or the counter.
				if (get_microsoft_responsetext.startsWith("java.lang.Exception")) {
					return "unable";
				} else {
					// Set before the limit check, so the shared result holds the translation even
					// when "false" is returned and nothing is stored.
					translated_messagesFordapter = get_microsoft_responsetext;
					// At 5000 or more counted characters "false" is returned. Otherwise the
					// counter grows by the length of msg, e.g. 4800 plus 250 gives 5050, which
					// blocks the next request.
					if (settingPrefrence.getInt("translatorcharacter_Counter", 0)  >= 5000) {
						return "false";//limit
					} else {
						int count = settingPrefrence.getInt("translatorcharacter_Counter", 0);
						count = count + (msg.length());
						SharedPreferences.Editor ed = settingPrefrence.edit();
						ed.putInt("translatorcharacter_Counter", count);
						ed.commit();
						// The stored row is updated first, then the visible TextView. Finally the
						// adapter's model at position is rebuilt from the updated row, so a redraw
						// keeps the translation.
						db.updateTransaleteMessage(get_microsoft_responsetext, language_enter, msg_id);
						receivermsgTranslate.setText(""+ get_microsoft_responsetext);
						try {
							// Column layout: 0 id, 1 timestamp, 2 from, 3 to, 5 delivered, 6
							// in/out, 7 text, 8 translation, 9 language. A missing row or an
							// out-of-range position only prints the trace, and "true" is still
							// returned.
							Cursor c = db.getMessageRecord(msg_id);
							if (c.getCount() == 1) {
								c.moveToFirst();
								String[] sap = c.getString(1).split(" ");
								ChatModel chatObj = new ChatModel();
								chatObj.setMsg_id("" + c.getString(0));
								try {
									// A "yyyy-MM-dd HH:mm:ss" timestamp gives an "HH:mm" display
									// time. A timestamp without a time part falls back to the full
									// stored value.
									chatObj.setMsg_timestap(""+ sap[1].substring(0, sap[1].length() - 3));
									chatObj.setMonth("");
								} catch (Exception e) {
									chatObj.setMsg_timestap(""+ c.getString(1));
									chatObj.setMonth("");
								}
								chatObj.setMsg_from("" + c.getString(2));
								chatObj.setMsg_to("" + c.getString(3));
								chatObj.setMsg_image("");
								chatObj.setMsg_delivered("" + c.getString(5));
								chatObj.setMsg_int_out_status("" + c.getString(6));
								chatObj.setMessage("" + c.getString(7));
								chatObj.setTanslated_message("" + c.getString(8));
								chatObj.setTranslated_lang("" + c.getString(9));
								ChatAdapter.msg.set(position, chatObj);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						return "true";
					}
				}
			} else {
				return "true";
			}
		} catch (Exception e) {
			// Any exception outside the inner handlers, including one from translateInit, returns
			// "unable".
			return "unable";
		}
	}

	/**
	 * Rebuilds Constant.chatMessageslist from the stored rows of one chat in cursor order. The
	 * month is set only on the first row of each date, and each time is cut to "HH:mm".
	 */
	public void callAdapterChanged(String chat_id,DatabaseHandler db){
		 
		Cursor listcursor = null;
		// An empty chat_id skips the query and leaves the shared list empty.
		if (chat_id.length() > 0) {
			listcursor = db.getchat_List(chat_id);
		}
		// The shared list is replaced with a new object rather than cleared, so anything still
		// holding the old list keeps the old rows.
		Constant.chatMessageslist = new ArrayList<ChatModel>();
		// Holds the date part of the previous row; starting at "test" makes the first row begin a
		// new date.
		String datematch = "test";
		if (listcursor != null && listcursor.getCount() > 0) {
			if (listcursor.moveToFirst()) {
				do {
					ChatModel chatObj = new ChatModel();
					String[] sap = listcursor.getString(1).split(" ");
					try {
						// The month is set to the date part only when it differs, ignoring case,
						// from the previous row's. e.g. rows on 2014-03-05, 2014-03-05 and
						// 2014-03-06 get months "2014-03-05", "" and "2014-03-06".
						if (!datematch.equalsIgnoreCase(sap[0])) {
							datematch = sap[0];
							chatObj.setMsg_id("" + listcursor.getString(0));
							try {
								// "HH:mm:ss" loses its seconds. A missing time part falls back to
								// the whole stored timestamp, with an empty month.
								chatObj.setMsg_timestap(""+ sap[1].substring(0, sap[1].length() - 3));
								chatObj.setMonth("" + sap[0]);
							} catch (Exception e) {
								chatObj.setMsg_timestap("" + listcursor.getString(1));
								chatObj.setMonth("");
							}
							chatObj.setMsg_from("" + listcursor.getString(2));
							chatObj.setMsg_to("" + listcursor.getString(3));
							chatObj.setMsg_image("");
							chatObj.setMsg_delivered("" + listcursor.getString(5));
							chatObj.setMsg_int_out_status("" + listcursor.getString(6));
							chatObj.setMessage("" + listcursor.getString(7));
							chatObj.setTanslated_message("" + listcursor.getString(8));
							chatObj.setTranslated_lang("" + listcursor.getString(9));
						} else {
							chatObj.setMsg_id("" + listcursor.getString(0));
							try {
								chatObj.setMsg_timestap(""+ sap[1].substring(0, sap[1].length() - 3));
								chatObj.setMonth("");
							} catch (Exception e) {
								chatObj.setMsg_timestap("" + listcursor.getString(1));
								chatObj.setMonth("");
							}
							chatObj.setMsg_from("" + listcursor.getString(2));
							chatObj.setMsg_to("" + listcursor.getString(3));
							chatObj.setMsg_image("");
							chatObj.setMsg_delivered("" + listcursor.getString(5));
							chatObj.setMsg_int_out_status("" + listcursor.getString(6));
							chatObj.setMessage("" + listcursor.getString(7));
							chatObj.setTanslated_message("" + listcursor.getString(8));
							chatObj.setTranslated_lang("" + listcursor.getString(9));
						}

					} catch (Exception e) {
						chatObj.setMsg_id("" + listcursor.getString(0));
						try {
							chatObj.setMsg_timestap(""+ sap[1].substring(0, sap[1].length() - 3));
							chatObj.setMonth("");
						} catch (Exception ex) {
							chatObj.setMsg_timestap("" + listcursor.getString(1));
							chatObj.setMonth("");
						}
						chatObj.setMsg_from("" + listcursor.getString(2));
						chatObj.setMsg_to("" + listcursor.getString(3));
						chatObj.setMsg_image("");
						chatObj.setMsg_delivered("" + listcursor.getString(5));
						chatObj.setMsg_int_out_status("" + listcursor.getString(6));
						chatObj.setMessage("" + listcursor.getString(7));
						chatObj.setTanslated_message("" + listcursor.getString(8));
						chatObj.setTranslated_lang("" + listcursor.getString(9));
					}

					// Every row from the cursor is added, whichever branch built it.
					Constant.chatMessageslist.add(chatObj);
				} while (listcursor.moveToNext());
			}
			listcursor.close();
		}


	}
}

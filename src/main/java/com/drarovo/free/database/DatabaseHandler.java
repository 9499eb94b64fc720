/*
 * Owns the app's local SQLite store, with one method for each read or write. Friends and messages
 * each have a live table and a staging twin with the same columns. Syncs fill refreshfriend or
 * splashrefreshmessages, and replachfrindtanlestable or replachMessagestable copies every staged
 * row into the live table with INSERT … SELECT *, then empties the staging table. Other tables
 * hold SMS contact numbers, Facebook paging links, conversation ids and messages queued per friend
 * id. Query methods return an open Cursor that the caller must close, or null when the query
 * throws.
 */
package com.drarovo.free.database;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DatabaseHandler extends SQLiteOpenHelper {

	SharedPreferences callrecord_sp;
	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade on the next open, which drops
	 * tables and their rows.
	 */
	public static final int databaseversion = 1;
	public static String DataBase_Name = "chatApplication";

	/**
	 * SQLiteOpenHelper opens or creates the file only on the first getReadableDatabase or
	 * getWritableDatabase call, not in this constructor.
	 */
	public DatabaseHandler(Context context) {

		super(context, DataBase_Name, null, databaseversion);
		callrecord_sp = context.getSharedPreferences("record",
				Context.MODE_PRIVATE);

	}

	/**
	 * Runs when the file is first created and again from onUpgrade. Every statement uses IF NOT
	 * EXISTS, so a repeat call only creates missing tables. Only conversationTable declares a key,
	 * so the other tables keep duplicate rows when the same values are inserted twice.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {

		// Create table = friendlist //

		String friend = "CREATE TABLE IF NOT EXISTS  friendlist (  id Text, \tuser_id TEXT,  name TEXT,  image TEXT,  mode TEXT,  social_friend TEXT,  chat_friend TEXT );";

		// Must keep friendlist's exact column order, because replachfrindtanlestable copies rows
		// with SELECT *.
		String refreshfriend = "CREATE TABLE IF NOT EXISTS  refreshfriend (  id Text, \tuser_id TEXT,  name TEXT,  image TEXT,  mode TEXT,  social_friend TEXT,  chat_friend TEXT );";
		// create table = messages //

		String messages = "CREATE TABLE IF NOT EXISTS  messages (  msg_id , \tmsgtime_stamp TEXT,  msg_from_id TEXT,  msg_to_id TEXT,  msg_converstion_person_id TEXT,  message_read_status TEXT ,  in_out_status TEXT ,  message TEXT,  translatedMsg TEXT,  translatedLanguage TEXT,  social_msg TEXT);";

		String pandingmsg = "CREATE TABLE IF NOT EXISTS  pandingmsg (  friend_id Text, \tmsg TEXT );";

		// Same columns in the same order as messages, which replachMessagestable relies on. In
		// both tables msg_id has no declared type, so SQLite stores its values with no type
		// affinity.
		String splashrefreshmessages = "CREATE TABLE IF NOT EXISTS  splashrefreshmessages (  msg_id , \tmsgtime_stamp TEXT,  msg_from_id TEXT,  msg_to_id TEXT,  msg_converstion_person_id TEXT,  message_read_status TEXT ,  in_out_status TEXT ,  message TEXT,  translatedMsg TEXT,  translatedLanguage TEXT,  social_msg TEXT);";

		String facebookMsgPaging = "CREATE TABLE IF NOT EXISTS  facebookMsgPaging (  converation_id TEXT, \t  next_page TEXT);";

		String conversationTable = "CREATE TABLE IF NOT EXISTS  conversationTable ( id INTEGER PRIMARY KEY AUTOINCREMENT, \tconveration_id TEXT);";

		String smsContactNumbers = "CREATE TABLE IF NOT EXISTS  smsContactNumbers (  id Text, \tphone_number TEXT );";

		db.execSQL(smsContactNumbers);
		db.execSQL(facebookMsgPaging);
		db.execSQL(conversationTable);
		db.execSQL(friend);
		db.execSQL(refreshfriend);
		db.execSQL(messages);
		db.execSQL(pandingmsg);
		db.execSQL(splashrefreshmessages);

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Each DROP lacks IF EXISTS, so if one table is missing the exception ends the sequence
		// and the later drops are skipped. facebookMsgPaging is not in the list, so its rows
		// survive an upgrade.
		try {
			db.execSQL("DROP TABLE splashrefreshmessages");
			db.execSQL("DROP TABLE conversationTable");
			db.execSQL("DROP TABLE friendlist");
			db.execSQL("DROP TABLE refreshfriend");
			db.execSQL("DROP TABLE messages");
			db.execSQL("DROP TABLE pandingmsg");
			db.execSQL("DROP TABLE smsContactNumbers");

		} catch (Exception e) {

		}
		// onCreate recreates whatever the drops removed and leaves tables that survived untouched.
		onCreate(db);
	}

	// ************************************************************************************
	// SMSCONTACTSTABLE NUMBER
	// ************************************************************************************

	public void insertSmsContacts(String id, String phone_number) {
		// Like the other insert methods, errors are printed and swallowed, so the caller can't
		// tell whether the row was stored. Calling it twice with the same id stores two rows.
		ContentValues values = new ContentValues();
		try {
			values.put("id", id);
			values.put("phone_number", phone_number);
			SQLiteDatabase db = this.getWritableDatabase();

			db.insert("smsContactNumbers", null, values);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public Cursor getSmsContacts_phoneNumber(String phone_number) {
		Cursor curid = null;
		try {

			String query = "Select * from  smsContactNumbers where  phone_number=?";
			SQLiteDatabase db = this.getReadableDatabase();
			// The value is bound as an argument rather than spliced into the SQL. String.valueOf
			// turns a null argument into the text "null", which matches only rows that hold that
			// text.
			curid = db.rawQuery(query,
					new String[] { String.valueOf(phone_number) });
		} catch (Exception e) {

		}
		// Null when the query threw; otherwise the caller must close the returned cursor.
		return curid;
	}

	public Cursor getSmsContacts_Id(String id) {
		Cursor curid = null;
		try {

			String query = "Select * from  smsContactNumbers where  id=?";
			SQLiteDatabase db = this.getReadableDatabase();
			curid = db.rawQuery(query, new String[] { String.valueOf(id) });
		} catch (Exception e) {

		}
		return curid;
	}

	public void deleteSmsContacts() {

		SQLiteDatabase db = this.getWritableDatabase();
		// A null where clause deletes every row.
		db.delete("smsContactNumbers", null, null);

	}

	// ************************************************************************************
	// conversationTable
	// ************************************************************************************

	public void insertConversationTable(String conversation_id) {
		ContentValues values = new ContentValues();
		try {
			values.put("converation_id", conversation_id);
			SQLiteDatabase db = this.getWritableDatabase();

			// The same conversation id can be inserted more than once, and getConversationTable
			// then returns each copy with its own autoincrement id.
			db.insert("conversationTable", null, values);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public Cursor getConversationTable(String converation_id) {
		Cursor curid = null;
		try {
			String query = "Select * from  conversationTable where converation_id=?;";
			SQLiteDatabase db = this.getReadableDatabase();
			curid = db.rawQuery(query,
					new String[] { String.valueOf(converation_id) });
		} catch (Exception e) {

		}
		return curid;
	}

	public void deleteConversationRecord(String con_id) {

		SQLiteDatabase db = this.getWritableDatabase();
		// delete returns the number of rows removed, which is only logged.
		int count_phonoe = db.delete("conversationTable",
				"converation_id=?", new String[] { String.valueOf(con_id) });
		Log.d("count_phonoe", "" + count_phonoe);

	}

	public void deleteconversationTable() {
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete("conversationTable", null, null);

	}

	// ************************************************************************************
	// Friend List
	// ************************************************************************************

	public void insertrefreshfriendlistTable(String id, String user_id,
			String name, String image, String mode, String socila_friend) {
		ContentValues values = new ContentValues();
		try {
			values.put("id", id);
			values.put("user_id", user_id);
			values.put("name", name);
			values.put("image", image);
			values.put("mode", mode);
			values.put("social_friend", socila_friend);
			// New friends start with chat_friend "0"; update_ChatFriendConvesrtionStatus later
			// sets it to "1".
			values.put("chat_friend", "0");
			SQLiteDatabase db = this.getWritableDatabase();

			db.insert("refreshfriend", null, values);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public Cursor getrefreshFrindListTable() {
		Cursor curid = null;
		try {
			// Names sort with SQLite's default binary collation, so the order is case-sensitive:
			// "Bob" comes before "alice".
			String query = "Select * from  refreshfriend ORDER BY name ASC;";
			SQLiteDatabase db = this.getReadableDatabase();
			curid = db.rawQuery(query, null);
		} catch (Exception e) {

		}
		return curid;
	}

	public Cursor getRefreshfrindCount() {
		Cursor curid = null;
		try {
			// Same rows as getrefreshFrindListTable but unsorted.
			String query = "Select * from  refreshfriend ;";
			SQLiteDatabase db = this.getReadableDatabase();
			curid = db.rawQuery(query, null);
		} catch (Exception e) {

		}
		return curid;
	}

	public void deleterefreshfrindTable() {
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete("refreshfriend", null, null);

	}

	public void replachfrindtanlestable() {
		SQLiteDatabase db = this.getWritableDatabase();
		// Appends every staged friend and keeps the existing friendlist rows, so a friend present
		// in both tables ends up twice unless friendlist was emptied first. The copy and the clear
		// are two separate statements, not one transaction.
		db.execSQL("INSERT INTO friendlist SELECT * FROM refreshfriend;");
		deleterefreshfrindTable();
	}

	public void insertfriendlistTable(String id, String user_id, String name,
			String image, String mode, String socila_friend) {
		ContentValues values = new ContentValues();
		try {
			values.put("id", id);
			values.put("user_id", user_id);
			values.put("name", name);
			values.put("image", image);
			values.put("mode", mode);
			values.put("social_friend", socila_friend);
			values.put("chat_friend", "0");
			SQLiteDatabase db = this.getWritableDatabase();

			db.insert("friendlist", null, values);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public Cursor getFrindListTable() {
		Cursor curid = null;
		try {
			String query = "Select * from  friendlist ORDER BY name ASC;";
			SQLiteDatabase db = this.getReadableDatabase();
			curid = db.rawQuery(query, null);
		} catch (Exception e) {

		}
		return curid;
	}

	public Cursor getFrindListTableForSMS(String name) {
		Cursor curid = null;
		try {
			// The name must match exactly, and only rows whose social_friend is 'c' qualify.
			String query = "Select * from  friendlist where name=? and  social_friend='c';";
			SQLiteDatabase db = this.getReadableDatabase();
			curid = db.rawQuery(query, new String[] { String.valueOf(name) });
		} catch (Exception e) {

		}
		return curid;
	}

	public Cursor getConversation_FrindListTable() {
		Cursor curid = null;
		try {
			// Returns only friends marked by update_ChatFriendConvesrtionStatus.
			String query = "Select * from  friendlist where chat_friend='1';";
			SQLiteDatabase db = this.getReadableDatabase();
			curid = db.rawQuery(query, null);
		} catch (Exception e) {

		}
		return curid;
	}

	public Cursor getFrined_info(String id) {
		Cursor curid = null;
		try {

			// Same query as getOnefrindRecord.
			String query = "Select * from  friendlist where id=?;";
			SQLiteDatabase db = this.getReadableDatabase();
			curid = db.rawQuery(query, new String[] { String.valueOf(id) });
		} catch (Exception e) {

		}
		return curid;
	}

	public void update_ChatFriendConvesrtionStatus(String id) {
		try {

			ContentValues values = new ContentValues();
			values.put("chat_friend", "1");

			SQLiteDatabase db = this.getWritableDatabase();
			// Marks every row with this id; if no row matches, nothing changes and no error is
			// raised.
			db.update("friendlist", values, "id =?",
					new String[] { String.valueOf(id) });

		} catch (Exception e) {
			Log.d("exception e", e.getMessage());
		}
	}

	public Cursor getOnefrindRecord(String id) {
		Cursor curid = null;
		try {

			String query = "Select * from  friendlist where id=?;";
			SQLiteDatabase db = this.getReadableDatabase();
			curid = db.rawQuery(query, new String[] { String.valueOf(id) });
		} catch (Exception e) {

		}
		return curid;
	}

	public void deleteFriedRows() {

		SQLiteDatabase db = this.getWritableDatabase();
		db.delete("friendlist", null, null);
	}

	public void deletePhoneContacts(String soacialfrind) {

		SQLiteDatabase db = this.getWritableDatabase();
		// Removes only friends whose social_friend equals the argument, then logs how many went.
		int count_phonoe = db.delete("friendlist", "social_friend=?",
				new String[] { String.valueOf(soacialfrind) });
		Log.d("count_phonoe", "" + count_phonoe);

	}

	// ************************************************************************************
	// Facebook Next Page
	// ************************************************************************************

	public void insertFacebookNextPage_masagesLink(String converation_id,
			String next_page) {
		ContentValues values = new ContentValues();
		try {
			values.put("converation_id", converation_id);
			values.put("next_page", next_page);
			SQLiteDatabase db = this.getWritableDatabase();

			// Inserting again for the same conversation adds a second row, and
			// getFacebookNextPage_masages then returns both; updateFacebookNextPage_masagesLink
			// rewrites next_page on every row with that id.
			db.insert("facebookMsgPaging", null, values);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public Cursor getFacebookNextPage_masages(String converation_id) {
		Cursor curid = null;
		try {

			String query = "Select * from  facebookMsgPaging where  converation_id=? ;";
			SQLiteDatabase db = this.getReadableDatabase();
			curid = db.rawQuery(query,
					new String[] { String.valueOf(converation_id) });
		} catch (Exception e) {

		}
		return curid;
	}

	public void updateFacebookNextPage_masagesLink(String converation_id,
			String next_page) {
		try {

			ContentValues values = new ContentValues();
			values.put("next_page", next_page);

			SQLiteDatabase db = this.getWritableDatabase();
			// Changes no rows if the conversation id has never been inserted.
			db.update("facebookMsgPaging", values, "converation_id =?",
					new String[] { String.valueOf(converation_id) });

		} catch (Exception e) {
			Log.d("exception e", e.getMessage());
		}
	}

	public void deleteFacebookNextPage_masagesLink() {

		SQLiteDatabase db = this.getWritableDatabase();
		db.delete("facebookMsgPaging", null, null);
	}

	// ************************************************************************************
	// MESSAGES REFRESH
	// ************************************************************************************

	public void insertSplashRefreshMessageTable(String msgtime_stamp,
			String msg_from_id, String msg_to_id,
			String msg_converstion_person_id, String message_read_status,
			String in_out_status, String message, String translatedText,
			String translatedLanguage, String social_msg) {
		ContentValues values = new ContentValues();
		try {
			// msg_id joins social_msg and the timestamp, so social_msg "x" with timestamp "123"
			// gives "x123". getMessageRecord and updateTransaleteMessage look rows up by this
			// value, and two messages with the same social_msg and timestamp share it.
			values.put("msg_id", social_msg + msgtime_stamp);
			values.put("msgtime_stamp", msgtime_stamp);
			values.put("msg_from_id", msg_from_id);
			values.put("msg_to_id", msg_to_id);
			values.put("msg_converstion_person_id", msg_converstion_person_id);
			values.put("message_read_status", message_read_status);
			values.put("in_out_status", in_out_status);
			values.put("message", message);
			values.put("translatedMsg", translatedText);
			values.put("translatedLanguage", translatedLanguage);
			values.put("social_msg", social_msg);
			SQLiteDatabase db = this.getWritableDatabase();
			// Rows land in the staging table until replachMessagestable moves them into messages.
			db.insert("splashrefreshmessages", null, values);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void deletesplashMsgTable() {
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete("splashrefreshmessages", null, null);

	}

	public Cursor getRefreshMessageCount() {
		Cursor curid = null;
		try {
			// Returns every column of every staged row; SplashScreen only reads its count.
			String query = "Select * from  splashrefreshmessages ;";
			SQLiteDatabase db = this.getReadableDatabase();
			curid = db.rawQuery(query, null);
		} catch (Exception e) {

		}
		return curid;
	}

	public void replachMessagestable() {

		SQLiteDatabase db = this.getWritableDatabase();
		// Depends on both tables having the same column order. Rows already in messages stay, so a
		// staged copy of an existing message is added again.
		db.execSQL("INSERT INTO messages SELECT * FROM splashrefreshmessages;");
		deletesplashMsgTable();
	}

	// ********************************************************************************
	// message Table
	// ********************************************************************************

	public void insertMessageTable(String msgtime_stamp, String msg_from_id,
			String msg_to_id, String msg_converstion_person_id,
			String message_read_status, String in_out_status, String message,
			String translatedText, String translatedLanguage, String social_msg) {
		ContentValues values = new ContentValues();
		try {
			// Built from the same key rule as the staging insert, so a row copied from staging and
			// one inserted here for the same message carry the same msg_id.
			values.put("msg_id", social_msg + msgtime_stamp);
			values.put("msgtime_stamp", msgtime_stamp);
			values.put("msg_from_id", msg_from_id);
			values.put("msg_to_id", msg_to_id);
			values.put("msg_converstion_person_id", msg_converstion_person_id);
			values.put("message_read_status", message_read_status);
			values.put("in_out_status", in_out_status);
			values.put("message", message);
			values.put("translatedMsg", translatedText);
			values.put("translatedLanguage", translatedLanguage);
			values.put("social_msg", social_msg);
			SQLiteDatabase db = this.getWritableDatabase();
			db.insert("messages", null, values);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public Cursor getLast_Convertion_MsdgId(String converstion_id) {
		Cursor curid = null;
		try {

			// msgtime_stamp is TEXT, so rows sort character by character. "9" sorts after "10"
			// unless all timestamps have the same length. Descending order with LIMIT 1 yields the
			// newest message of the conversation.
			String query = "Select * from  messages where  msg_converstion_person_id=? ORDER BY msgtime_stamp desc LIMIT 1 ;";
			SQLiteDatabase db = this.getReadableDatabase();
			curid = db.rawQuery(query,
					new String[] { String.valueOf(converstion_id) });
		} catch (Exception e) {

		}
		return curid;
	}

	public Cursor getlastMSg_date() {
		Cursor curid = null;
		try {
			// Ascending order with LIMIT 1 returns the smallest msgtime_stamp in text order across
			// all conversations, which is the oldest message when every timestamp has the same
			// length.
			String query = "Select * from  messages  ORDER BY msgtime_stamp LIMIT 1 ;";
			SQLiteDatabase db = this.getReadableDatabase();
			curid = db.rawQuery(query, null);
		} catch (Exception e) {

		}
		return curid;
	}

	public Cursor getchat_List(String converstion_id) {
		Cursor curid = null;
		try {

			// Returns the whole conversation, oldest first, under the same text ordering of
			// msgtime_stamp.
			String query = "Select * from  messages where  msg_converstion_person_id=? ORDER BY msgtime_stamp asc;";
			SQLiteDatabase db = this.getReadableDatabase();
			curid = db.rawQuery(query,
					new String[] { String.valueOf(converstion_id) });
		} catch (Exception e) {

		}
		return curid;
	}

	public Cursor getMessageRecord(String msg_id) {
		Cursor curid = null;
		try {
			String query = "Select * from  messages where  msg_id=? ;";
			SQLiteDatabase db = this.getReadableDatabase();
			curid = db.rawQuery(query, new String[] { String.valueOf(msg_id) });
		} catch (Exception e) {

		}
		return curid;
	}

	public Cursor getLastMessaget(String converstion_id) {
		Cursor curid = null;
		try {
			// Same query as getLast_Convertion_MsdgId.
			String query = "Select * from  messages where  msg_converstion_person_id=? ORDER BY msgtime_stamp desc limit 1;";
			SQLiteDatabase db = this.getReadableDatabase();
			curid = db.rawQuery(query,
					new String[] { String.valueOf(converstion_id) });
		} catch (Exception e) {

		}
		return curid;
	}

	public void deleteConversationsMessages(String con_id) {
		SQLiteDatabase db = this.getWritableDatabase();
		// Removes every message of one conversation, in any social_msg.
		db.delete("messages", "msg_converstion_person_id=?",
				new String[] { String.valueOf(con_id) });
	}

	public void deleteMsgTable() {
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete("messages", null, null);
	}

	public void deletesocial_msg(String social) {
		SQLiteDatabase db = this.getWritableDatabase();
		// Removes every message whose social_msg equals the argument, across all conversations.
		db.delete("messages", "social_msg=?",
				new String[] { String.valueOf(social) });
	}

	public Cursor getConversationList() {
		Cursor curid = null;
		try {
			// Returns one row per conversation id, with the conversation holding the highest
			// msgtime_stamp first. MAX compares the TEXT values, so the same length rule applies
			// as for ORDER BY.
			String query = "Select msg_converstion_person_id from  messages GROUP BY  msg_converstion_person_id ORDER BY MAX(msgtime_stamp) desc ;";
			SQLiteDatabase db = this.getReadableDatabase();
			curid = db.rawQuery(query, null);
		} catch (Exception e) {

		}
		return curid;
	}

	public void updateTransaleteMessage(String translateString,
			String languge, String msg_id) {
		try {

			ContentValues values = new ContentValues();
			values.put("translatedMsg", translateString);
			values.put("translatedLanguage", languge);

			SQLiteDatabase db = this.getWritableDatabase();
			// Updates every row carrying this msg_id, which can be more than one.
			db.update("messages", values, "msg_id =?",
					new String[] { String.valueOf(msg_id) });

		} catch (Exception e) {
			Log.d("exception e", e.getMessage());
		}
	}

	// ************************************************************************************
	// PANDING MSG
	// ************************************************************************************
	public void insertPandingmsgTable(String friend_id, String msg) {

		ContentValues values = new ContentValues();
		try {
			values.put("friend_id", friend_id);
			values.put("msg", msg);
			SQLiteDatabase db = this.getWritableDatabase();

			// Each call queues one row, so one friend id can have many rows.
			db.insert("pandingmsg", null, values);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void deletePandingmsg_IdRecords(String delete_FriendId) {

		SQLiteDatabase db = this.getWritableDatabase();
		// Clears every row queued for the given friend.
		db.delete("pandingmsg", "friend_id=?",
				new String[] { String.valueOf(delete_FriendId) });
	}

	public void deletePandingmsg() {
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete("pandingmsg", null, null);

	}

	public Cursor getpanding_IdCounts(String friend_id) {
		Cursor curid = null;
		try {
			// The getCount() of this cursor is the number of rows queued for one friend.
			String query = "Select * from  pandingmsg where  friend_id=?;";
			SQLiteDatabase db = this.getReadableDatabase();
			curid = db.rawQuery(query,
					new String[] { String.valueOf(friend_id) });
		} catch (Exception e) {

		}
		return curid;
	}

	public Cursor getpanding_TotalCount() {
		Cursor curid = null;
		try {
			String query = "Select * from  pandingmsg ;";
			SQLiteDatabase db = this.getReadableDatabase();
			curid = db.rawQuery(query, null);
		} catch (Exception e) {

		}
		return curid;
	}

	public Cursor getpanding_TotalConversation() {
		Cursor curid = null;
		try {
			// GROUP BY friend_id with SELECT * returns one row per friend. Its msg column comes
			// from an arbitrary row of that group, so only friend_id and the row count can be
			// relied on.
			String query = "Select * from  pandingmsg GROUP BY  friend_id ;";
			SQLiteDatabase db = this.getReadableDatabase();
			curid = db.rawQuery(query, null);
		} catch (Exception e) {

		}
		return curid;
	}
}

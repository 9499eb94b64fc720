/*
 * Robolectric tests that drive the app's activities and the IncomingSms receiver against a phone
 * set up by TestSupport.phone, then check what lands in DatabaseHandler, shared preferences,
 * Constant's static lists, views, toasts and notifications. Most tests seed contacts or message
 * rows first and set up MainActivity before any other screen, because the tests rely on it to
 * import the phone contacts. openStartedChat follows the intent a screen has just started. pdu and
 * receiveSms hand IncomingSms a raw message the way the system delivers one. confirm presses the
 * positive button of the newest dialog, and SettingsAndMenuTest uses it too.
 */
package com.drarovo.free;

import static com.drarovo.free.TestSupport.notificationText;
import static com.drarovo.free.TestSupport.openChat;
import static com.drarovo.free.TestSupport.phone;
import static com.drarovo.free.TestSupport.type;
import static com.drarovo.free.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.drarovo.free.chat.ChatHere;
import com.drarovo.free.chat.ListActivity;
import com.drarovo.free.chat.MainActivity;
import com.drarovo.free.database.DatabaseHandler;
import com.drarovo.free.receiver.IncomingSms;
import com.drarovo.free.util.Constant;

import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

/** Phone contacts and SMS: import, lists, chat history, sending, receiving, notifications. */
@RunWith(RobolectricTestRunner.class)
public class PhoneAndSmsTest {

	/**
	 * The contact below stores this number with spaces and dashes, yet the tests look Anna up by
	 * this compact form, so the import must store numbers in this form.
	 */
	static final String ANNA = "+79123456789";
	/**
	 * Each entry goes to TestSupport.phone as name, number and third slot; the conversations test
	 * passes a contacts photo URI in that slot, so null here gives a contact without one.
	 */
	static final String[] ANNA_CONTACT = { "Anna Petrova", "+7 912-345-67-89", null };
	static final String[] BOB_CONTACT = { "Bob", "5550100", null };

	/** The conversations start with Anna: MainActivity imports the contacts, the list opens. */
	private ListActivity list() {
		// Setting up MainActivity first fills the friend table from the phone contacts, so the
		// list has rows to show; the MainActivity instance itself is not kept.
		Robolectric.buildActivity(MainActivity.class).setup();
		return Robolectric.buildActivity(ListActivity.class).setup().get();
	}

	/**
	 * Asks the adapter for a freshly bound row with no view to recycle, so assertions read the
	 * bound content whether or not the ListView has laid out its children.
	 */
	private View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** Opens what the list started, as the phone would. */
	private ChatHere openStartedChat(Activity from) {
		// getNextStartedActivity takes the intent off the queue, so each started screen can be
		// followed only once; if nothing was started the call on the null intent fails the test.
		Intent started = shadowOf(from).getNextStartedActivity();
		assertEquals(ChatHere.class.getName(), started.getComponent().getClassName());
		// Building ChatHere from the captured intent passes on whatever extras the list put into
		// it.
		return Robolectric.buildActivity(ChatHere.class, started).setup().get();
	}

	@Test
	public void firstStartImportsThePhoneContactsOnce() {
		Application app = phone(ANNA_CONTACT, BOB_CONTACT);
		Robolectric.buildActivity(MainActivity.class).setup();
		DatabaseHandler db = new DatabaseHandler(app);
		// getFrined_info returns the friend rows for one number: column 2 holds the name and
		// column 5 the network letter, which is "c" for phone contacts.
		Cursor anna = db.getFrined_info(ANNA);
		assertEquals(1, anna.getCount());
		anna.moveToFirst();
		assertEquals("Anna Petrova", anna.getString(2));
		assertEquals("c", anna.getString(5));
		// The "read" marker under phonecontacts in the "phone" preferences records that the import
		// has run.
		assertEquals("read", app.getSharedPreferences("phone", Context.MODE_PRIVATE).getString("phonecontacts", ""));

		// A second start must not import again: the provider counter stays at 1 and the table
		// still holds exactly the two contacts, with no duplicates.
		Robolectric.buildActivity(MainActivity.class).setup();
		assertEquals(1, TestSupport.PhoneContactsProvider.queries);
		assertEquals(2, db.getFrindListTable().getCount());
	}

	@Test
	public void contactsTabListsContactsAndSearchFiltersThem() {
		phone(ANNA_CONTACT, BOB_CONTACT);
		ListActivity screen = list();
		// The contacts tab makes contactslist_Layout visible and fills tractor_lv.
		screen.findViewById(R.id.contacts).performClick();
		ListView contacts = screen.findViewById(R.id.tractor_lv);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.contactslist_Layout).getVisibility());
		assertEquals(2, contacts.getAdapter().getCount());
		ImageView network = row(contacts, 0).findViewById(R.id.social_image);
		// Phone contacts get the contacticon drawable as their network badge.
		assertEquals(R.drawable.contacticon, shadowOf(network.getDrawable()).getCreatedFromResId());

		// listsearch reveals the search field. "PETR" still matches "Anna Petrova", so matching
		// ignores case. Filtering finishes later, so the test polls the count.
		screen.findViewById(R.id.listsearch).performClick();
		((EditText) screen.findViewById(R.id.searchedittext_one)).setText("PETR");
		screen.findViewById(R.id.editsearch).performClick();
		waitFor(() -> contacts.getAdapter().getCount() == 1);
		assertEquals("Anna Petrova", text(row(contacts, 0), R.id.name));

		((EditText) screen.findViewById(R.id.searchedittext_one)).setText("zoe");
		screen.findViewById(R.id.editsearch).performClick();
		waitFor(() -> "No contact found".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void chatShowsOneDateHeaderPerDayAndTheDeliveredMark() {
		Application app = phone(ANNA_CONTACT);
		DatabaseHandler db = new DatabaseHandler(app);
		// The first two rows fall on the same day and the third on the next day. Only the first
		// row has "1" in the fifth argument, and it is the only row expected to show
		// delivered_status.
		db.insertMessageTable("2014-05-01 10:00:00", "me", ANNA, ANNA, "1", "out", "Hi", "", "Default", "c");
		db.insertMessageTable("2014-05-01 10:05:00", ANNA, "me", ANNA, "0", "in", "Hello", "", "Default", "c");
		db.insertMessageTable("2014-05-02 09:00:00", "me", ANNA, ANNA, "0", "out", "Bye", "", "Default", "c");
		ListActivity screen = list();
		screen.findViewById(R.id.contacts).performClick();
		ListView contacts = screen.findViewById(R.id.tractor_lv);
		// Anna is the only contact, so row 0 is hers; the click starts ChatHere, which
		// openStartedChat then builds.
		contacts.performItemClick(row(contacts, 0), 0, 0);
		ChatHere chat = openStartedChat(screen);

		ListView messages = chat.findViewById(R.id.chat_messages_list);
		assertEquals(3, messages.getAdapter().getCount());
		// A date header appears on the first message of each day and is GONE for a message on the
		// same day as the one before, so rows 0 and 2 show it and row 1 does not.
		View first = row(messages, 0), second = row(messages, 1), third = row(messages, 2);
		assertEquals("2014-05-01", text(first, R.id.monthchatset));
		assertEquals(View.GONE, second.findViewById(R.id.monthchatset).getVisibility());
		assertEquals("2014-05-02", text(third, R.id.monthchatset));
		// Outgoing rows show me_send_layout; the incoming row at position 1 hides it and shows its
		// text in rec_msg.
		assertEquals(View.VISIBLE, first.findViewById(R.id.me_send_layout).getVisibility());
		assertEquals(View.VISIBLE, first.findViewById(R.id.delivered_status).getVisibility());
		assertEquals("Hello", text(second, R.id.rec_msg));
		assertEquals(View.GONE, second.findViewById(R.id.me_send_layout).getVisibility());
		assertEquals(View.GONE, third.findViewById(R.id.delivered_status).getVisibility());
	}

	@Test
	public void sendingAnSmsStoresItOnceTheRadioReportsSuccess() {
		Application app = phone(ANNA_CONTACT);
		TestSupport.smsRadio();
		Robolectric.buildActivity(MainActivity.class).setup();
		ChatHere chat = openChat(app, ANNA, "Anna Petrova", "c");
		// Replacing the NUL characters of a 200-character array gives a string of 200 'a's.
		String longText = new String(new char[200]).replace('\0', 'a');
		type(chat, longText);
		ShadowSmsManager.TextMultipartParams sent = shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams();
		assertEquals(ANNA, sent.getDestinationAddress());
		// 200 characters do not fit one SMS, so the text goes to the radio as two parts. Nothing
		// is stored until the radio reports the send.
		assertEquals(2, sent.getParts().size());
		assertEquals(0, new DatabaseHandler(app).getchat_List(ANNA).getCount());

		// An ordered "SMS_SENT" broadcast with RESULT_OK as its starting result code stands for
		// the radio's report; idling the main looper delivers it to the app's receiver.
		app.sendOrderedBroadcast(new Intent("SMS_SENT"), null, null, null, Activity.RESULT_OK, null, null);
		ShadowLooper.idleMainLooper();
		Cursor stored = new DatabaseHandler(app).getchat_List(ANNA);
		assertEquals(1, stored.getCount());
		stored.moveToFirst();
		// The stored row carries "1" in column 5 and "out" in column 6, and the open chat's
		// Constant.chatMessageslist gains the message too.
		assertEquals("1", stored.getString(5));
		assertEquals("out", stored.getString(6));
		assertEquals(1, Constant.chatMessageslist.size());

		// Two messages in flight and two success reports give one stored row each, so the total
		// goes from 1 to 3.
		type(chat, "Uno");
		type(chat, "Dos");
		for (int i = 0; i < 2; i++) {
			app.sendOrderedBroadcast(new Intent("SMS_SENT"), null, null, null, Activity.RESULT_OK, null, null);
			ShadowLooper.idleMainLooper();
		}
		assertEquals(3, new DatabaseHandler(app).getchat_List(ANNA).getCount());

		// With sms_inte set to "off" in the "setting" preferences, typing shows a permission toast
		// and sends nothing. The last multipart record is cleared first so that the null check
		// proves no new send happened.
		app.getSharedPreferences("setting", Context.MODE_PRIVATE).edit().putString("sms_inte", "off").commit();
		shadowOf(SmsManager.getDefault()).clearLastSentMultipartTextMessageParams();
		type(chat, "no");
		assertEquals("Yet you have not permission to SMS integration", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams());
	}

	/**
	 * Presses OK on the newest dialog, which must be an AlertDialog or the cast fails, and then
	 * idles the main looper so that work posted by the click runs before the caller asserts.
	 */
	static void confirm() {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	/** An SMS-DELIVER PDU from an international number, UCS-2 text. */
	static byte[] pdu(String from, String text) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The plus sign is dropped. The length byte written next counts digits, not bytes: Anna's
		// number gives 11.
		String digits = from.replace("+", "");
		out.write(new byte[] { 0x00, 0x04, (byte) digits.length(), (byte) 0x91 });
		// An odd digit count is padded with F so that the digits fill whole bytes; Anna's 11
		// digits become 12 characters.
		String padded = digits.length() % 2 == 1 ? digits + "F" : digits;
		// Each pair is written with its two digits swapped. For example "79" is parsed as hex
		// "97", which gives the byte 0x97.
		for (int i = 0; i < padded.length(); i += 2)
			out.write(Integer.parseInt("" + padded.charAt(i + 1) + padded.charAt(i), 16));
		out.write(new byte[] { 0x00, 0x08, 0x41, 0x50, 0x10, 0x01, 0x00, 0x00, 0x00 });
		// The text is encoded as UTF-16BE at two bytes per character, and the length byte before
		// it counts bytes: "Hello there" has 11 characters and so 22 bytes.
		byte[] body = text.getBytes("UTF-16BE");
		out.write(body.length);
		out.write(body);
		return out.toByteArray();
	}

	/** Delivers an SMS to IncomingSms as the phone does; waits until the notification says so. */
	static void receiveSms(Context context, String from, String text, String notified) throws Exception {
		Bundle extras = new Bundle();
		// The extras hold a one-element "pdus" array and the "3gpp" format. The receiver is called
		// directly rather than through a broadcast.
		extras.putSerializable("pdus", new Object[] { pdu(from, text) });
		extras.putString("format", "3gpp");
		new IncomingSms().onReceive(context, new Intent("android.provider.Telephony.SMS_RECEIVED").putExtras(extras));
		// With a null notified text the call returns at once, and the caller waits on its own
		// condition instead.
		if (notified != null)
			waitFor(() -> notified.equals(notificationText(context)));
	}

	@Test
	public void incomingSmsIsStoredCountedAndNotified() throws Exception {
		Application app = phone(ANNA_CONTACT);
		Robolectric.buildActivity(MainActivity.class).setup();
		DatabaseHandler db = new DatabaseHandler(app);
		// A single message from a known contact is notified with the sender's name and the text.
		// It is stored with "in" in column 6 and the text in column 7.
		receiveSms(app, ANNA, "Hello there", "Anna Petrova sent to you Hello there");
		Cursor stored = db.getchat_List(ANNA);
		stored.moveToFirst();
		assertEquals("in", stored.getString(6));
		assertEquals("Hello there", stored.getString(7));
		// A second unread message from the same sender changes the text to a count, and a message
		// from an unknown number switches it to a total across conversations.
		receiveSms(app, ANNA, "Again", "Anna Petrova sent to you 2 message");
		receiveSms(app, "+4915112345678", "Hallo", "You have 3 messages from 2 conversations");
		// The unknown sender is added to the friend table under its number.
		assertEquals(1, db.getFrined_info("+4915112345678").getCount());
	}

	@Test
	public void incomingSmsShowsAtOnceInTheOpenChat() throws Exception {
		Application app = phone(ANNA_CONTACT);
		Robolectric.buildActivity(MainActivity.class).setup();
		openChat(app, ANNA, "Anna Petrova", "c");
		receiveSms(app, ANNA, "Live", null);
		// With Anna's chat open, the message goes straight into Constant.chatMessageslist and is
		// not left in the pending table, so the total pending count stays 0.
		waitFor(() -> Constant.chatMessageslist.size() == 1);
		assertEquals("Live", Constant.chatMessageslist.get(0).getMessage());
		assertEquals(0, new DatabaseHandler(app).getpanding_TotalCount().getCount());
	}

	@Test
	public void conversationsShowLastMessageBadgeAndDelete() {
		Application app = phone(ANNA_CONTACT, new String[] { "Bob", "5550100", "content://com.android.contacts/contacts/9/photo" });
		DatabaseHandler db = new DatabaseHandler(app);
		// Anna's row gives "Hi" in the eighth argument, and the conversation list shows "Hi" as
		// her last message rather than "Privet".
		db.insertMessageTable("2014-05-01 10:00:00", ANNA, "me", ANNA, "0", "in", "Privet", "Hi", "ENGLISH", "c");
		// Bob's latest message is the most recent of all, so Bob is row 0 and Anna row 1.
		db.insertMessageTable("2014-05-01 09:00:00", "5550100", "me", "5550100", "0", "in", "Earlier", "", "Default", "c");
		db.insertMessageTable("2014-05-01 11:00:00", "5550100", "me", "5550100", "0", "in", "Yo", "", "Default", "c");
		// Anna's 3 pending messages are shown as "03" and Bob's 12 as "9+", so the badge is two
		// digits wide and capped.
		for (int i = 0; i < 3; i++)
			db.insertPandingmsgTable(ANNA, "x" + i);
		for (int i = 0; i < 12; i++)
			db.insertPandingmsgTable("5550100", "y" + i);
		ListActivity screen = list();
		ListView conversations = screen.findViewById(R.id.conversation_list);
		assertEquals(View.VISIBLE, conversations.getVisibility());
		assertEquals(2, conversations.getAdapter().getCount());
		View bob = row(conversations, 0), anna = row(conversations, 1);
		assertEquals("Hi", text(anna, R.id.lastmsgtextview));
		assertEquals("03", text(anna, R.id.noti_count));
		assertEquals("9+", text(bob, R.id.noti_count));

		// Opening Anna's conversation clears her pending rows. openStartedChat takes the chat
		// intent off the queue so it does not leak into later checks.
		conversations.performItemClick(anna, 1, 1);
		assertEquals(0, db.getpanding_IdCounts(ANNA).getCount());
		openStartedChat(screen);

		// Long-pressing Bob and confirming deletes his messages and removes him from
		// Constant.friendconversattion_list, which leaves one entry.
		conversations.getOnItemLongClickListener().onItemLongClick(conversations, bob, 0, 0);
		confirm();
		assertEquals(0, db.getchat_List("5550100").getCount());
		assertEquals(1, Constant.friendconversattion_list.size());
		// After Carl and his message are added directly to the database, the next item click
		// leaves the list with two conversations.
		db.insertfriendlistTable("5550199", "5550199", "Carl", "", "0", "c");
		db.insertMessageTable("2014-05-01 09:00:00", "5550199", "me", "5550199", "0", "in", "Hey", "", "Default", "c");
		conversations.performItemClick(anna, 0, 0);
		assertEquals(2, conversations.getCount());

		// With no active network, the confirmed delete only shows "Network error", and Anna's
		// message stays.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		conversations.getOnItemLongClickListener().onItemLongClick(conversations, anna, 0, 0);
		confirm();
		assertEquals("Network error", ShadowToast.getTextOfLatestToast());
		assertEquals(1, db.getchat_List(ANNA).getCount());
	}

	@Test
	public void notificationOpensTheChatOrTheListAndNeedsALogin() throws Exception {
		Application app = phone(ANNA_CONTACT);
		Robolectric.buildActivity(MainActivity.class).setup();
		// The login flag in the "loginstatus" preferences is set so that the screens opened from
		// the notification do not send the user back to MainActivity.
		app.getSharedPreferences("loginstatus", Context.MODE_PRIVATE).edit().putBoolean("loginstatus", true).commit();
		receiveSms(app, ANNA, "Hello", "Anna Petrova sent to you Hello");
		// Both notifications are read as id 0, so the later one replaces the earlier one. Its
		// content intent is unwrapped to the Intent it would start.
		Intent open = shadowOf(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getNotification(0).contentIntent).getSavedIntent();
		ChatHere chat = Robolectric.buildActivity(ChatHere.class, open).setup().get();
		assertEquals("Anna Petrova", ((TextView) chat.findViewById(R.id.chat_perosn_name)).getText().toString());
		// A single-sender notification opens ChatHere for Anna, and opening it clears the pending
		// count.
		assertEquals(0, new DatabaseHandler(app).getpanding_TotalCount().getCount());
		chat.onBackPressed();

		receiveSms(app, ANNA, "One", "Anna Petrova sent to you One");
		// Once two conversations are unread, the notification opens ListActivity instead. It shows
		// the conversation list and starts nothing further.
		receiveSms(app, "+4915112345678", "Two", "You have 2 messages from 2 conversations");
		Intent several = shadowOf(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getNotification(0).contentIntent).getSavedIntent();
		assertEquals(ListActivity.class.getName(), several.getComponent().getClassName());
		ListActivity list = Robolectric.buildActivity(ListActivity.class, several).setup().get();
		assertEquals(View.VISIBLE, list.findViewById(R.id.conversation_list).getVisibility());
		assertNull(shadowOf(list).getNextStartedActivity());

		// After logout both targets start MainActivity instead, and the chat screen also finishes
		// itself.
		app.getSharedPreferences("loginstatus", Context.MODE_PRIVATE).edit().putBoolean("loginstatus", false).commit();
		ListActivity loggedOut = Robolectric.buildActivity(ListActivity.class, several).setup().get();
		assertEquals(MainActivity.class.getName(), shadowOf(loggedOut).getNextStartedActivity().getComponent().getClassName());
		ChatHere loggedOutChat = Robolectric.buildActivity(ChatHere.class, open).setup().get();
		assertEquals(MainActivity.class.getName(), shadowOf(loggedOutChat).getNextStartedActivity().getComponent().getClassName());
		assertTrue(loggedOutChat.isFinishing());
	}
}

/*
 * One Robolectric test starts ReceiveMessagesService directly and waits until
 * ConnectionMethods.connection is signed in to FacebookServer's XMPP listener. The server then
 * sends as friend 200, and the test follows each message: first into the database and a
 * notification, then, once the chat is open, into Constant.chatMessageslist. Log out ends the
 * test.
 */
package com.drarovo.free;

import static com.drarovo.free.TestSupport.facebookServer;
import static com.drarovo.free.TestSupport.facebookSignedIn;
import static com.drarovo.free.TestSupport.notificationText;
import static com.drarovo.free.TestSupport.phone;
import static com.drarovo.free.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;

import com.drarovo.free.async.ReceiveMessagesService;
import com.drarovo.free.chat.ListActivity;
import com.drarovo.free.database.DatabaseHandler;
import com.drarovo.free.util.ConnectionMethods;
import com.drarovo.free.util.Constant;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.FacebookServer;

/**
 * The Facebook chat service receives a friend's messages, and Log out closes the chat
 * connection. The service's loop never ends: a class of its own.
 */
@RunWith(RobolectricTestRunner.class)
public class FacebookReceiveServiceTest {

	private FacebookServer server;

	@After
	public void stopFacebook() {
		server.stop();
	}

	@Test
	public void friendsMessagesAreStoredNotifiedOrShownAndLogOutDisconnects() throws Exception {
		server = facebookServer();
		server.startXmpp(5222);
		Application app = phone();
		facebookSignedIn(app);
		DatabaseHandler db = new DatabaseHandler(app);
		db.insertfriendlistTable("200", "", "Carlos Ruiz", "", "0", "f");
		Robolectric.buildService(ReceiveMessagesService.class).create().startCommand(0, 1);
		waitFor(() -> ConnectionMethods.connection != null && ConnectionMethods.connection.isAuthenticated());
		Thread.sleep(500);

		server.sendFromFriend("200", "Hola desde el chat");
		waitFor(() -> "Carlos Ruiz sent to you Hola desde el chat".equals(notificationText(app)));
		Cursor stored = db.getchat_List("200");
		stored.moveToFirst();
		assertEquals("in", stored.getString(6));
		// With no chat open, the message is stored as incoming and leaves one pending record.
		assertEquals(1, db.getpanding_IdCounts("200").getCount());

		TestSupport.openChat(app, "200", "Carlos Ruiz", "f");
		server.sendFromFriend("200", "Estas ahi?");
		waitFor(() -> Constant.chatMessageslist.size() == 2);
		assertEquals("Estas ahi?", Constant.chatMessageslist.get(1).getMessage());
		// While the chat is open, new messages go to chatMessageslist and the pending count stays
		// at one.
		assertEquals(1, db.getpanding_IdCounts("200").getCount());
		server.sendFromFriend("200", "Uno");
		server.sendFromFriend("200", "Dos");
		Thread.sleep(500);
		// Two quick messages must arrive in order at indexes 2 and 3.
		waitFor(() -> Constant.chatMessageslist.size() == 4);
		assertEquals("Uno", Constant.chatMessageslist.get(2).getMessage());
		assertEquals("Dos", Constant.chatMessageslist.get(3).getMessage());

		ListActivity list = Robolectric.buildActivity(ListActivity.class).setup().get();
		list.findViewById(R.id.sixth_menu_item).performClick();
		PhoneAndSmsTest.confirm();
		// Log out disconnects the shared connection and sets loginstatus to false; the assertion's
		// default of true makes a missing key fail.
		waitFor(() -> !ConnectionMethods.connection.isConnected());
		assertFalse(app.getSharedPreferences("loginstatus", Context.MODE_PRIVATE).getBoolean("loginstatus", true));
	}
}

/*
 * Robolectric tests against FacebookServer's XMPP listener on port 5222. A signed-in phone opens a
 * ChatHere or calls ConnectionMethods, and the tests check what the server receives, what is
 * stored and which toast appears. Each test starts its own server, and @After stops it.
 */
package com.drarovo.free;

import static com.drarovo.free.TestSupport.facebookServer;
import static com.drarovo.free.TestSupport.facebookSignedIn;
import static com.drarovo.free.TestSupport.openChat;
import static com.drarovo.free.TestSupport.phone;
import static com.drarovo.free.TestSupport.type;
import static com.drarovo.free.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;

import com.drarovo.free.async.ImageGetService;
import com.drarovo.free.chat.ChatHere;
import com.drarovo.free.chat.ListActivity;
import com.drarovo.free.database.DatabaseHandler;
import com.drarovo.free.util.ConnectionMethods;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.jivesoftware.smack.SmackConfiguration;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import standin.FacebookServer;

/** A Facebook chat sends over XMPP, against the chat stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FacebookChatTest {

	private FacebookServer server;

	@After
	public void stopFacebook() {
		server.stop();
	}

	@Test
	public void facebookChatSendsOverXmppAfterTheFirstDelay() throws Exception {
		server = facebookServer();
		server.startXmpp(5222);
		Application app = phone();
		facebookSignedIn(app);
		new DatabaseHandler(app).insertfriendlistTable("200", "", "Carlos Ruiz", "", "0", "f");
		ChatHere chat = openChat(app, "200", "Carlos Ruiz", "f");
		waitFor(() -> ImageGetService.connection != null && ImageGetService.connection.isAuthenticated());

		type(chat, "Hola Carlos");
		// Five idle seconds deliver nothing and one more delivers the message, so the first send
		// goes out between 5 and 6 seconds after typing.
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		assertEquals(0, server.messagesTo("200").size());
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		waitFor(() -> server.messagesTo("200").size() == 1);
		assertEquals(Arrays.asList("Hola Carlos"), server.messagesTo("200"));
		Cursor stored = new DatabaseHandler(app).getchat_List("200");
		stored.moveToFirst();
		// The stored row has "out" in column 6 and "1" in column 5.
		assertEquals("out", stored.getString(6));
		assertEquals("1", stored.getString(5));

		type(chat, "Again");
		// The second message arrives without idling the main looper, so only the first send waits.
		waitFor(() -> server.messagesTo("200").size() == 2);

		// With fb_sync set to "off" in the "setting" preferences, a send only shows a toast.
		app.getSharedPreferences("setting", Context.MODE_PRIVATE).edit().putString("fb_sync", "off").commit();
		type(chat, "Off");
		assertEquals("Yet you have not permission to facebook sync.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aSendThatCannotGoOutIsToldToTheUser() throws Exception {
		server = facebookServer();
		server.startXmpp(5222);
		Application app = phone();
		facebookSignedIn(app);
		ChatHere chat = openChat(app, "200", "Carlos Ruiz", "f");
		waitFor(() -> ImageGetService.connection != null && ImageGetService.connection.isAuthenticated());
		// Dropping the connection after sign-in makes every later send fail.
		ImageGetService.connection.disconnect();

		type(chat, "Hola Carlos");
		// Six idle seconds cover the first-send delay; each failed send shows a toast and stores
		// nothing.
		ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
		assertEquals("Message not sent", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		type(chat, "Again");
		ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
		assertEquals("Message not sent", ShadowToast.getTextOfLatestToast());
		assertEquals(0, new DatabaseHandler(app).getchat_List("200").getCount());
	}

	@Test
	public void theChatSignsInOnlyOverTls() throws Exception {
		server = facebookServer();
		// With the server started with false, authonticationTest must end unauthenticated.
		server.startXmpp(5222, false);
		Application app = phone();
		facebookSignedIn(app);
		int wait = SmackConfiguration.getPacketReplyTimeout();
		// The reply timeout is cut to 300 ms so the failed sign-in returns quickly; finally
		// restores it because SmackConfiguration is global and later tests depend on it.
		SmackConfiguration.setPacketReplyTimeout(300);
		try {
			new ConnectionMethods().authonticationTest(app);
		} finally {
			SmackConfiguration.setPacketReplyTimeout(wait);
		}
		assertFalse(ConnectionMethods.connection.isAuthenticated());
	}

	/** For a user without Facebook, Log out still closes the chat connection. */
	@Test
	public void logOutWithoutAFacebookTokenClosesTheChatConnection() throws Exception {
		server = facebookServer();
		server.startXmpp(5222);
		Application app = phone();
		TestSupport.vkSignedIn(app);
		// With only VK signed in, the connection is opened directly and checked as connected
		// before logging out.
		new ConnectionMethods().authonticationTest(app);
		assertTrue(ConnectionMethods.connection.isConnected());
		ListActivity list = Robolectric.buildActivity(ListActivity.class).setup().get();
		// Clicks the menu item used as Log out here and confirms the dialog.
		list.findViewById(R.id.sixth_menu_item).performClick();
		PhoneAndSmsTest.confirm();
		assertFalse(ConnectionMethods.connection.isConnected());
	}
}

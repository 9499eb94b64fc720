package com.drarovo.free;

import static com.drarovo.free.TestSupport.facebookServer;
import static com.drarovo.free.TestSupport.facebookSignedIn;
import static com.drarovo.free.TestSupport.openChat;
import static com.drarovo.free.TestSupport.phone;
import static com.drarovo.free.TestSupport.type;
import static com.drarovo.free.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;

import com.drarovo.free.async.ImageGetService;
import com.drarovo.free.chat.ChatHere;
import com.drarovo.free.database.DatabaseHandler;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import standin.FacebookServer;

/** Job 12: a Facebook chat sends over XMPP, against the chat stand-in. */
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
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		assertEquals(0, server.messagesTo("200").size());
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		waitFor(() -> server.messagesTo("200").size() == 1);
		assertEquals(Arrays.asList("Hola Carlos"), server.messagesTo("200"));
		Cursor stored = new DatabaseHandler(app).getchat_List("200");
		stored.moveToFirst();
		assertEquals("out", stored.getString(6));
		assertEquals("1", stored.getString(5));

		type(chat, "Again");
		waitFor(() -> server.messagesTo("200").size() == 2);

		app.getSharedPreferences("setting", Context.MODE_PRIVATE).edit().putString("fb_sync", "off").commit();
		type(chat, "Off");
		assertEquals("Yet you have not permission to facebook sync.", ShadowToast.getTextOfLatestToast());
	}
}

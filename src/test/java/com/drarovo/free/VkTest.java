/*
 * Covers the VK paths against a temp store file. Sign-in goes from MainActivity through
 * LoginActivity's WebView redirect and stores the token, profile and friends. ChatHere sends and
 * refreshes messages. SplashScreen stages messages of known conversations, and ListActivity moves
 * them into the chat table. ListActivity's friend refresh replaces the stored VK friends on
 * resume. Each test starts from phone(), and missing-store cases point "vk.store" at a file that
 * does not exist.
 */
package com.drarovo.free;

import static com.drarovo.free.TestSupport.openChat;
import static com.drarovo.free.TestSupport.phone;
import static com.drarovo.free.TestSupport.type;
import static com.drarovo.free.TestSupport.vkSignedIn;
import static com.drarovo.free.TestSupport.vkStore;
import static com.drarovo.free.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import com.drarovo.free.chat.ChatHere;
import com.drarovo.free.chat.ListActivity;
import com.drarovo.free.chat.LoginActivity;
import com.drarovo.free.chat.MainActivity;
import com.drarovo.free.chat.SplashScreen;
import com.drarovo.free.database.DatabaseHandler;
import com.drarovo.free.util.Constant;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** VK: sign-in, friend refresh, sending and message sync. */
@RunWith(RobolectricTestRunner.class)
public class VkTest {

	/**
	 * Opens LoginActivity with the intent MainActivity sent for a result. It checks that the
	 * WebView loaded VK's authorize URL with the app's client id, then feeds the redirect URL to
	 * the WebViewClient's onPageStarted. Receiving the redirect must finish the activity, whether
	 * the redirect carries a token or an error.
	 */
	private LoginActivity redirect(ShadowActivity.IntentForResult login, String url) {
		LoginActivity screen = Robolectric.buildActivity(LoginActivity.class, login.intent).setup().get();
		WebView web = screen.findViewById(R.id.vkontakteview);
		assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("https://oauth.vk.com/authorize?client_id=" + Constant.VKAPI_ID));
		shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
		assertTrue(screen.isFinishing());
		return screen;
	}

	@Test
	public void vkSignInStoresTheProfileAndFriendsAndOpensTheList() throws Exception {
		Application app = phone();
		vkStore();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		SharedPreferences vk = app.getSharedPreferences("vk", Context.MODE_PRIVATE);

		main.findViewById(R.id.vk).performClick();
		ShadowActivity.IntentForResult refused = shadowOf(main).getNextStartedActivityForResult();
		LoginActivity denied = redirect(refused, "https://oauth.vk.com/blank.html#error=access_denied&error_reason=user_denied");
		// A denied sign-in ends with RESULT_CANCELED; passing that result back to MainActivity
		// must leave no token stored.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(denied).getResultCode());
		shadowOf(main).receiveResult(refused.intent, Activity.RESULT_CANCELED, shadowOf(denied).getResultIntent());
		assertNull(vk.getString("vk_token", null));

		main.findViewById(R.id.vk).performClick();
		ShadowActivity.IntentForResult login = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
		LoginActivity signedIn = redirect(login, "https://oauth.vk.com/blank.html#access_token=tok&expires_in=0&user_id=1");
		assertEquals(Activity.RESULT_OK, shadowOf(signedIn).getResultCode());
		shadowOf(main).receiveResult(login.intent, Activity.RESULT_OK, shadowOf(signedIn).getResultIntent());
		// Friends and profile load in the background, and MainActivity finishes only once they are
		// stored.
		waitFor(main::isFinishing);

		assertEquals("tok", vk.getString("vk_token", ""));
		assertEquals("1", vk.getString("v_me_id", ""));
		assertEquals("Me Myself", vk.getString("v_fullname", ""));
		Cursor ivan = new DatabaseHandler(app).getFrined_info("2");
		ivan.moveToFirst();
		assertEquals("Ivan Petrov", ivan.getString(2));
		// Column 4 holds Ivan's "online" value from the store and column 5 the network letter "v".
		assertEquals("1", ivan.getString(4));
		assertEquals("v", ivan.getString(5));

		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(ListActivity.class.getName(), next.getComponent().getClassName());
		ListActivity list = Robolectric.buildActivity(ListActivity.class, next).setup().get();
		list.findViewById(R.id.contacts).performClick();
		ListView contacts = list.findViewById(R.id.tractor_lv);
		assertEquals(2, contacts.getAdapter().getCount());
		ImageView network = contacts.getAdapter().getView(0, null, contacts).findViewById(R.id.social_image);
		// The first contact row must carry the VK icon.
		assertEquals(R.drawable.vkicon, shadowOf(network.getDrawable()).getCreatedFromResId());

		// With the session cleared and the store path pointing at a missing file, the same sign-in
		// still finishes MainActivity but shows the load-failure toast.
		vk.edit().clear().commit();
		System.setProperty("vk.store", "gone.json");
		MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
		again.findViewById(R.id.vk).performClick();
		ShadowActivity.IntentForResult retry = shadowOf(again).getNextStartedActivityForResult();
		LoginActivity offline = redirect(retry, "https://oauth.vk.com/blank.html#access_token=tok&expires_in=0&user_id=1");
		shadowOf(again).receiveResult(retry.intent, Activity.RESULT_OK, shadowOf(offline).getResultIntent());
		waitFor(again::isFinishing);
		assertEquals("Friends could not be loaded", ShadowToast.getTextOfLatestToast());
	}

	private ChatHere chatWithIvan(Application app) {
		// The friend row is stored before the chat opens, so ChatHere finds Ivan's details.
		new DatabaseHandler(app).insertfriendlistTable("2", "2", "Ivan Petrov", "", "1", "v");
		return openChat(app, "2", "Ivan Petrov", "v");
	}

	@Test
	public void vkChatSendsThroughTheApi() throws Exception {
		Application app = phone();
		File store = vkStore();
		vkSignedIn(app);
		ChatHere chat = chatWithIvan(app);

		type(chat, "Kak dela?");
		JSONArray stored = new JSONObject(new String(Files.readAllBytes(store.toPath()), "UTF-8")).getJSONArray("messages");
		// The sent message must be the last entry in the store, addressed to uid 2 with "out" 1;
		// in the chat list it is marked delivered "1".
		JSONObject sent = stored.getJSONObject(stored.length() - 1);
		assertEquals(2, sent.getLong("uid"));
		assertEquals("Kak dela?", sent.getString("body"));
		assertEquals(1, sent.getInt("out"));
		assertEquals("Kak dela?", Constant.chatMessageslist.get(0).getMessage());
		assertEquals("1", Constant.chatMessageslist.get(0).getMsg_delivered());

		// With an empty token the message is still added to the chat, but with delivered "0".
		app.getSharedPreferences("vk", Context.MODE_PRIVATE).edit().putString("vk_token", "").commit();
		type(chat, "Lost");
		assertEquals("0", Constant.chatMessageslist.get(1).getMsg_delivered());

		// With "vk_sync" off the send is refused by a toast and nothing is added, so the list
		// keeps its 2 messages.
		app.getSharedPreferences("setting", Context.MODE_PRIVATE).edit().putString("vk_sync", "off").commit();
		type(chat, "Off");
		assertEquals("Yet you have not permission to vk sync.", ShadowToast.getTextOfLatestToast());
		assertEquals(2, Constant.chatMessageslist.size());
	}

	@Test
	public void splashSyncStagesKnownConversationsAndTheListSwapsThemIn() throws Exception {
		Application app = phone();
		vkStore();
		vkSignedIn(app);
		DatabaseHandler db = new DatabaseHandler(app);
		db.insertfriendlistTable("2", "2", "Ivan Petrov", "", "1", "v");
		// Only conversations already in the conversation table are synced. Ivan's has a row and
		// Olga's does not, so Olga's message is never fetched.
		db.insertConversationTable("2");
		Robolectric.buildActivity(SplashScreen.class).setup();
		waitFor(() -> Constant.message_refreshcode_end == 1);
		// The splash puts Ivan's two store messages in the refresh table and leaves his chat table
		// empty.
		assertEquals(2, db.getRefreshMessageCount().getCount());
		assertEquals(0, db.getchat_List("2").getCount());

		ActivityController<ListActivity> list = Robolectric.buildActivity(ListActivity.class).setup();
		// Creating ListActivity moves the staged messages into the chat table, and its
		// conversation list shows the one conversation.
		assertEquals(2, db.getchat_List("2").getCount());
		assertEquals(0, db.getchat_List("3").getCount());
		ListView conversations = list.get().findViewById(R.id.conversation_list);
		assertEquals(1, conversations.getAdapter().getCount());
	}

	@Test
	public void chatRefreshReplacesTheVkMessagesWithTheStores() throws Exception {
		Application app = phone();
		File store = vkStore();
		vkSignedIn(app);
		DatabaseHandler db = new DatabaseHandler(app);
		db.insertConversationTable("2");
		// A stale message that is not in the store shows that the refresh replaces the stored VK
		// messages instead of adding to them.
		db.insertMessageTable("2014-01-01 10:00:00", "2", "1", "2", "0", "in", "Stale", "", "Default", "v");
		ChatHere chat = chatWithIvan(app);
		assertEquals(1, ((ListView) chat.findViewById(R.id.chat_messages_list)).getAdapter().getCount());

		chat.findViewById(R.id.listchat_refresh).performClick();
		waitFor(() -> "Messages has been sync".equals(ShadowToast.getTextOfLatestToast()));
		ListView messages = chat.findViewById(R.id.chat_messages_list);
		assertEquals(2, messages.getCount());
		assertEquals("Privet", Constant.chatMessageslist.get(0).getMessage());
		assertEquals("Hi Ivan", Constant.chatMessageslist.get(1).getMessage());
		// The refresh button must be visible again once the sync is done.
		assertEquals(View.VISIBLE, chat.findViewById(R.id.listchat_refresh).getVisibility());

		// A missing store makes the refresh fail with a toast while the two messages already shown
		// stay.
		System.setProperty("vk.store", new File(store.getParentFile(), "gone.json").getPath());
		chat.findViewById(R.id.listchat_refresh).performClick();
		waitFor(() -> "Messages could not be synced".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(2, Constant.chatMessageslist.size());
	}

	@Test
	public void listRefreshReplacesTheOldVkFriendsOnResume() throws Exception {
		Application app = phone();
		vkStore();
		vkSignedIn(app);
		DatabaseHandler db = new DatabaseHandler(app);
		// Friend 9 is not in the store, so it survives only if the refresh fails to replace the
		// old list.
		db.insertfriendlistTable("9", "9", "Old Friend", "", "0", "v");
		ActivityController<ListActivity> controller = Robolectric.buildActivity(ListActivity.class).setup();
		// The refresh result is swapped in on resume, so the test waits for the refresh flag
		// before running the activity through a full pause-to-resume cycle.
		waitFor(() -> Constant.friend_refreshcode_end == 1);
		controller.pause().stop().restart().start().resume();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

		assertEquals(0, db.getFrined_info("9").getCount());
		assertEquals(1, db.getFrined_info("2").getCount());
		assertEquals(1, db.getFrined_info("3").getCount());
		assertEquals(2, Constant.friendlist.size());
		assertEquals(2, ((ListView) controller.get().findViewById(R.id.tractor_lv)).getCount());
		assertFalse(controller.get().isFinishing());
	}
}

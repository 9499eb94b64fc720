/*
 * Robolectric tests of the Facebook flows against FacebookServer, which @Before starts fresh for
 * each test and @After stops. MainActivity drives sign-in and the links, ListActivity and
 * SplashScreen drive friend refresh and inbox sync, and ChatHere drives load more. Results are
 * read back from the "facebook" preferences, DatabaseHandler cursors, Constant's shared lists and
 * views.
 */
package com.drarovo.free;

import static com.drarovo.free.TestSupport.facebookServer;
import static com.drarovo.free.TestSupport.facebookSignedIn;
import static com.drarovo.free.TestSupport.phone;
import static com.drarovo.free.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.drarovo.free.chat.ChatHere;
import com.drarovo.free.chat.ListActivity;
import com.drarovo.free.chat.MainActivity;
import com.drarovo.free.chat.SplashScreen;
import com.drarovo.free.database.DatabaseHandler;
import com.drarovo.free.util.Constant;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import standin.FacebookServer;

/**
 * Facebook sign-in, the links beside it, friend refresh, inbox sync and load more, against the
 * Graph stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class FacebookTest {

	private FacebookServer server;

	@Before
	public void startFacebook() throws Exception {
		server = facebookServer();
	}

	@After
	public void stopFacebook() {
		server.stop();
	}

	/**
	 * Reads the text of the TextView with the given id under view.
	 */
	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	@Test
	public void facebookSignInStoresTheProfileAndFriendsAndOpensTheList() {
		Application app = phone();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.facebook).performClick();
		// The click first shows a progress dialog with the message "Loading"; sign-in is complete
		// when MainActivity finishes.
		assertEquals("Loading", shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage());
		waitFor(main::isFinishing);

		SharedPreferences facebook = app.getSharedPreferences("facebook", Context.MODE_PRIVATE);
		assertTrue(facebook.getString("fb_token", "").length() > 0);
		assertEquals(MainActivity.APP_ID, facebook.getString("fb_AppId", ""));
		// The expiry is an absolute time in milliseconds, so after sign-in it lies in the future.
		assertTrue(facebook.getLong("expire", 0) > System.currentTimeMillis());
		assertEquals("100", facebook.getString("f_me_id", ""));
		assertEquals("maria@example.com", facebook.getString("f_me_email", ""));
		Cursor carlos = new DatabaseHandler(app).getFrined_info("200");
		carlos.moveToFirst();
		// Friend 200 is stored with its name in column 2 and network "f" in column 5.
		assertEquals("Carlos Ruiz", carlos.getString(2));
		assertEquals("f", carlos.getString(5));

		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(ListActivity.class.getName(), next.getComponent().getClassName());
		// ListActivity is built from the very intent MainActivity started, so whatever that intent
		// carries reaches the list.
		ListActivity list = Robolectric.buildActivity(ListActivity.class, next).setup().get();
		assertEquals("Maria Lopez", text(list.getWindow().getDecorView(), R.id.name_me));
		assertEquals("maria@example.com", text(list.getWindow().getDecorView(), R.id.email_me));
		list.findViewById(R.id.contacts).performClick();
		ListView contacts = list.findViewById(R.id.tractor_lv);
		// The contacts tab lists two friends, the first showing the Facebook network icon.
		assertEquals(2, contacts.getAdapter().getCount());
		ImageView network = contacts.getAdapter().getView(0, null, contacts).findViewById(R.id.social_image);
		assertEquals(R.drawable.fbicon, shadowOf(network.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void withoutANetworkTheFacebookButtonOnlyExplains() {
		Application app = phone();
		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Every network that ConnectivityManager reports is set to DISCONNECTED, so the app sees
		// no connection.
		for (NetworkInfo info : connectivity.getAllNetworkInfo())
			shadowOf(info).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.facebook).performClick();
		AlertDialog info = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Info", shadowOf(info).getTitle());
		// Only an "Info" alert appears, and no token is stored.
		assertEquals("", app.getSharedPreferences("facebook", Context.MODE_PRIVATE).getString("fb_token", ""));
	}

	@Test
	public void aStoredTokenOffersSkipAndTheSignUpLinksOpenTheBrowser() {
		Application app = phone();
		facebookSignedIn(app);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// A stored token hides the sign-in button and shows skip.
		assertEquals(View.GONE, main.findViewById(R.id.facebook).getVisibility());
		main.findViewById(R.id.sign_up_fb).performClick();
		assertEquals("https://www.facebook.com/r.php?locale=en_US", shadowOf(main).getNextStartedActivity().getDataString());
		main.findViewById(R.id.sign_up_vk).performClick();
		Intent vk = shadowOf(main).getNextStartedActivity();
		// Both sign-up links open the browser through ACTION_VIEW intents.
		assertEquals(Intent.ACTION_VIEW, vk.getAction());
		assertEquals("https://www.vk.com", vk.getDataString());

		assertEquals(View.VISIBLE, main.findViewById(R.id.skipText).getVisibility());
		main.findViewById(R.id.skipText).performClick();
		assertEquals(ListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// Skip opens ListActivity and finishes MainActivity.
		assertTrue(main.isFinishing());
	}

	@Test
	public void splashSyncStagesTheInboxAndTheListShowsTheConversation() {
		Application app = phone();
		facebookSignedIn(app);
		DatabaseHandler db = new DatabaseHandler(app);
		db.insertfriendlistTable("200", "", "Carlos Ruiz", "", "0", "f");
		Robolectric.buildActivity(SplashScreen.class).setup();
		// SplashScreen stages the inbox in the refresh table; seven staged rows together with the
		// end flag mean fbMesagesJosnBreak has finished.
		waitFor(() -> Constant.message_refreshcode_end == 1 && db.getRefreshMessageCount().getCount() == 7);
		Cursor next = db.getFacebookNextPage_masages("200");
		next.moveToFirst();
		// The thread's paging link is kept for friend 200 and points at the second comments page.
		assertTrue(next.getString(1).contains("/t1/comments/2?access_token=fb-token"));

		ListActivity list = Robolectric.buildActivity(ListActivity.class).setup().get();
		Cursor chat = db.getchat_List("200");
		// Building ListActivity applies the staged rows, so the chat table then holds the same
		// seven messages, the first incoming and the second outgoing.
		assertEquals(7, chat.getCount());
		chat.moveToFirst();
		assertEquals("Hola Maria", chat.getString(7));
		assertEquals("in", chat.getString(6));
		chat.moveToNext();
		assertEquals("out", chat.getString(6));
		ListView conversations = list.findViewById(R.id.conversation_list);
		assertEquals(1, conversations.getAdapter().getCount());
		assertEquals("Hasta luego", text(conversations.getAdapter().getView(0, null, conversations), R.id.lastmsgtextview));
		// Tapping the conversations tab twice leaves the list shown and the empty text hidden each
		// time, so the tab does not toggle.
		for (int tap = 0; tap < 2; tap++) {
			assertEquals(View.VISIBLE, conversations.getVisibility());
			assertEquals(View.GONE, list.findViewById(R.id.conversationtext_not).getVisibility());
			list.findViewById(R.id.conversations).performClick();
		}
	}

	@Test
	public void loadMoreAddsTheOlderPageAndHidesOnTheLast() throws Exception {
		Application app = phone();
		facebookSignedIn(app);
		DatabaseHandler db = new DatabaseHandler(app);
		db.insertfriendlistTable("200", "", "Carlos Ruiz", "", "0", "f");
		for (int i = 0; i < 7; i++)
			db.insertMessageTable("2014-05-01 10:0" + i + ":00", "200", "100", "200", "0", "in", "m" + i, "", "Default", "f");
		// Seven stored messages plus a stored next link, built from the "facebook.graph" system
		// property, make the load-more row visible.
		db.insertFacebookNextPage_masagesLink("200", System.getProperty("facebook.graph") + "t1/comments/2?access_token=fb-token");
		ChatHere chat = TestSupport.openChat(app, "200", "Carlos Ruiz", "f");
		View loadMore = chat.findViewById(R.id.loadmore_layout);
		assertEquals(View.VISIBLE, loadMore.getVisibility());

		chat.findViewById(R.id.load).performClick();
		waitFor(() -> loadMore.getVisibility() == View.GONE);
		// The older page adds two messages in front, the oldest at index 0 and an outgoing one
		// after it; the stored link becomes "" and the row hides.
		assertEquals(9, Constant.chatMessageslist.size());
		assertEquals("Buenos dias", Constant.chatMessageslist.get(0).getMessage());
		assertEquals("out", Constant.chatMessageslist.get(1).getMsg_int_out_status());
		Cursor next = db.getFacebookNextPage_masages("200");
		next.moveToFirst();
		assertEquals("", next.getString(1));
	}

	@Test
	public void anExpiredTokenStillEndsTheFirstFriendLoad() {
		Application app = phone();
		facebookSignedIn(app);
		// An expire value of 1 lies long in the past, so the token is expired.
		app.getSharedPreferences("facebook", Context.MODE_PRIVATE).edit().putLong("expire", 1).commit();
		ListActivity list = Robolectric.buildActivity(ListActivity.class).setup().get();
		// The refresh must still end, with the spinner gone and the refresh button back, because
		// facebookRead always starts RefeshList.
		waitFor(() -> list.findViewById(R.id.refreshprogress).getVisibility() == View.GONE);
		assertEquals(View.VISIBLE, list.findViewById(R.id.refreshbutton).getVisibility());
	}

	@Test
	public void listRefreshReplacesTheOldFacebookFriendsOnResume() {
		Application app = phone();
		facebookSignedIn(app);
		DatabaseHandler db = new DatabaseHandler(app);
		db.insertfriendlistTable("999", "", "Old Friend", "", "0", "f");
		ActivityController<ListActivity> controller = Robolectric.buildActivity(ListActivity.class).setup();
		// Waits until the refresh is staged, then cycles the activity through onResume, which
		// applies it.
		waitFor(() -> Constant.friend_refreshcode_end == 1);
		controller.pause().stop().restart().start().resume();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

		// Friend 999 from before the refresh is gone, while friends 200 and 300 from the server
		// are present.
		assertEquals(0, db.getFrined_info("999").getCount());
		assertEquals(1, db.getFrined_info("200").getCount());
		assertEquals(1, db.getFrined_info("300").getCount());
	}
}

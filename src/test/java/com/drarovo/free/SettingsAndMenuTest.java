/*
 * Robolectric tests for the settings screen, the about screen, the navigation drawer shared by
 * several screens, text-to-speech and clipboard copy in a chat, logging out, NetworkChangeReceiver
 * and inserts through ContantProviderDb. Settings are read from and written to the "setting"
 * preferences, and the tests check them after switch clicks, spinner selections and leaving the
 * screen. The sign-in helpers from TestSupport and the phone data and confirm helper from
 * PhoneAndSmsTest set up each case. Started and stopped activities and services are read from
 * Robolectric's queues, and each read consumes one entry, so the order of the checks matters.
 */
package com.drarovo.free;

import static com.drarovo.free.PhoneAndSmsTest.ANNA;
import static com.drarovo.free.PhoneAndSmsTest.ANNA_CONTACT;
import static com.drarovo.free.PhoneAndSmsTest.confirm;
import static com.drarovo.free.TestSupport.facebookSignedIn;
import static com.drarovo.free.TestSupport.phone;
import static com.drarovo.free.TestSupport.vkSignedIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.speech.tts.TextToSpeech;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.drarovo.free.async.NetworkChangeReceiver;
import com.drarovo.free.async.ReceiveMessagesService;
import com.drarovo.free.async.VkReceivedMessagesService;
import com.drarovo.free.chat.AboutUs;
import com.drarovo.free.chat.ChatHere;
import com.drarovo.free.chat.ListActivity;
import com.drarovo.free.chat.MainActivity;
import com.drarovo.free.chat.SettingScreen;
import com.drarovo.free.database.ContantProviderDb;
import com.drarovo.free.database.DatabaseHandler;
import com.image.handler.FileCache;

import java.io.File;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

/** Settings, about, the drawer, speech and copy, log out, receivers. */
@RunWith(RobolectricTestRunner.class)
public class SettingsAndMenuTest {

	/**
	 * Looks the view up through the window's decor view and returns its text.
	 */
	private static String text(Activity screen, int id) {
		return ((TextView) screen.getWindow().getDecorView().findViewById(id)).getText().toString();
	}

	/**
	 * Takes the next started intent off the activity's queue, so each call moves on to the
	 * following start.
	 */
	private static Intent started(Activity screen) {
		return shadowOf(screen).getNextStartedActivity();
	}

	@Test
	public void settingsShowAndSaveEverySwitchAndBothLanguages() {
		Application app = phone();
		SharedPreferences setting = app.getSharedPreferences("setting", Context.MODE_PRIVATE);
		// Notification, interface language and speech language are seeded, and vk_sync is left
		// unset; the VK switch still starts checked, so a missing value counts as on.
		setting.edit().putString("notification", "off").putString("Language", "RUSSIAN").putString("speechlanguage", "UK").commit();
		SettingScreen screen = Robolectric.buildActivity(SettingScreen.class).setup().get();
		Switch notification = screen.findViewById(R.id.notification_id2), vk = screen.findViewById(R.id.setting_vk);
		assertFalse(notification.isChecked());
		assertTrue(vk.isChecked());
		Spinner language = screen.findViewById(R.id.language_txt1), speech = screen.findViewById(R.id.language_txt2spineer);
		assertEquals("RUSSIAN", language.getSelectedItem());
		assertEquals("UK", speech.getSelectedItem());

		// Each switch click writes "on" or "off" at once, without waiting for the screen to close.
		notification.performClick();
		vk.performClick();
		assertEquals("on", setting.getString("notification", ""));
		assertEquals("off", setting.getString("vk_sync", ""));

		// Position 11 of the language spinner is "FRENCH". The value is checked after
		// onBackPressed, which also finishes the screen.
		language.setSelection(11);
		screen.onBackPressed();
		assertEquals("FRENCH", setting.getString("Language", ""));
		assertTrue(screen.isFinishing());

		SettingScreen again = Robolectric.buildActivity(SettingScreen.class).setup().get();
		((Spinner) again.findViewById(R.id.language_txt2spineer)).setSelection(1);
		again.findViewById(R.id.fifth_menu_item).performClick();
		assertEquals("CANADA", setting.getString("speechlanguage", ""));
		assertEquals(AboutUs.class.getName(), started(again).getComponent().getClassName());
	}

	@Test
	public void aboutShowsTheTextAndProfileAndTheMenuIconOpensTheDrawer() {
		Application app = phone();
		vkSignedIn(app);
		// With VK signed in, the about screen shows the VK profile name, and the web view is
		// loaded with data holding the welcome text.
		AboutUs about = Robolectric.buildActivity(AboutUs.class).setup().get();
		WebView web = about.findViewById(R.id.webview);
		assertTrue(shadowOf(web).getLastLoadData().data.contains("Welcome to DraroVo"));
		assertEquals("Me Myself", text(about, R.id.name_me));

		DrawerLayout drawer = about.findViewById(R.id.drawer_layout);
		View menu = about.findViewById(R.id.la);
		// The menu icon shows the aboutdim overlay. Once the drawer is open, the chat list entry
		// hides the overlay again.
		about.findViewById(R.id.about_menu_img).performClick();
		assertEquals(View.VISIBLE, about.findViewById(R.id.aboutdim).getVisibility());
		drawer.openDrawer(menu, false);
		about.findViewById(R.id.About_chat_listslider).performClick();
		assertEquals(View.GONE, about.findViewById(R.id.aboutdim).getVisibility());

		// With both Facebook and VK signed in, a new about screen shows the Facebook name.
		facebookSignedIn(app);
		assertEquals("Maria Lopez", text(Robolectric.buildActivity(AboutUs.class).setup().get(), R.id.name_me));
	}

	@Test
	public void drawerEntriesOpenTheirScreensAndNotesIsNotThereYet() {
		Application app = phone();
		ListActivity list = Robolectric.buildActivity(ListActivity.class).setup().get();
		// The first drawer entry starts a screen with "2" in the notitycation extra; the second,
		// fourth and fifth entries open the list, settings and about screens.
		list.findViewById(R.id.first_menu_item).performClick();
		assertEquals("2", started(list).getStringExtra("notitycation"));
		list.findViewById(R.id.second_menu_item).performClick();
		assertEquals(ListActivity.class.getName(), started(list).getComponent().getClassName());
		list.findViewById(R.id.fourth_menu_item).performClick();
		assertEquals(SettingScreen.class.getName(), started(list).getComponent().getClassName());
		list.findViewById(R.id.fifth_menu_item).performClick();
		assertEquals(AboutUs.class.getName(), started(list).getComponent().getClassName());
		// The third entry opens only a dialog with a placeholder message and starts nothing.
		list.findViewById(R.id.third_menu_item).performClick();
		assertEquals("Implement later..", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());

		// ChatHere and AboutUs carry the same drawer entries, which lead to the same targets.
		ChatHere chat = TestSupport.openChat(app, ANNA, "Anna", "c");
		chat.findViewById(R.id.fourth_menu_item).performClick();
		assertEquals(SettingScreen.class.getName(), started(chat).getComponent().getClassName());
		AboutUs about = Robolectric.buildActivity(AboutUs.class).setup().get();
		about.findViewById(R.id.first_menu_item).performClick();
		assertEquals("2", started(about).getStringExtra("notitycation"));
	}

	@Test
	public void tappingSpeaksAMessageAndLongPressCopiesIt() {
		Application app = phone(ANNA_CONTACT);
		app.getSharedPreferences("setting", Context.MODE_PRIVATE).edit().putString("speechlanguage", "UK").commit();
		new DatabaseHandler(app).insertMessageTable("2014-05-01 10:00:00", ANNA, "me", ANNA, "0", "in", "Dobroe utro", "", "Default", "c");
		ChatHere chat = TestSupport.openChat(app, ANNA, "Anna", "c");
		// Idling the main looper lets the chat load its stored message before the row is built.
		ShadowLooper.idleMainLooper();
		ListView messages = chat.findViewById(R.id.chat_messages_list);
		View row = messages.getAdapter().getView(0, null, messages);

		ShadowTextToSpeech speech = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
		// The init callback is driven by hand with SUCCESS, so that the tap that follows can speak
		// the message in the UK locale set in the preferences.
		speech.getOnInitListener().onInit(TextToSpeech.SUCCESS);
		messages.performItemClick(row, 0, 0);
		assertEquals("Dobroe utro", speech.getLastSpokenText());
		assertEquals(Locale.UK, speech.getCurrentLanguage());

		// A long press copies the message text to the clipboard and confirms with a toast.
		messages.getOnItemLongClickListener().onItemLongClick(messages, row, 0, 0);
		ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("Dobroe utro", clipboard.getText().toString());
		assertEquals("Text Copied to Clipboard", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void logOutClearsEverythingStopsTheServicesAndNeedsANetwork() throws Exception {
		Application app = phone(ANNA_CONTACT);
		Robolectric.buildActivity(MainActivity.class).setup();
		facebookSignedIn(app);
		vkSignedIn(app);
		DatabaseHandler db = new DatabaseHandler(app);
		// A VK message with its conversation and a pending row gives the logout something to
		// remove from every table.
		db.insertMessageTable("2014-05-01 10:00:00", "2", "1", "2", "0", "in", "Privet", "", "Default", "v");
		db.insertConversationTable("2");
		db.insertPandingmsgTable("2", "Privet");
		// A cached picture file is created so that the test can check the logout deletes the image
		// cache.
		File cached = new FileCache(app).getFile("https://graph.facebook.com/100/picture");
		assertTrue(cached.createNewFile());
		ListActivity list = Robolectric.buildActivity(ListActivity.class).setup().get();

		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With every network disconnected, the logout entry only shows the "Info" dialog; once the
		// networks are reconnected it offers "Log Out".
		for (NetworkInfo info : connectivity.getAllNetworkInfo())
			shadowOf(info).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
		list.findViewById(R.id.sixth_menu_item).performClick();
		assertEquals("Info", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle());
		for (NetworkInfo info : connectivity.getAllNetworkInfo())
			shadowOf(info).setConnectionStatus(NetworkInfo.State.CONNECTED);

		list.findViewById(R.id.sixth_menu_item).performClick();
		assertEquals("Log Out", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle());
		// Confirming clears the Facebook, VK and phone-import preferences and the login flag, and
		// empties the friend, conversation and pending tables.
		confirm();
		assertNull(app.getSharedPreferences("facebook", Context.MODE_PRIVATE).getString("fb_token", null));
		assertNull(app.getSharedPreferences("vk", Context.MODE_PRIVATE).getString("vk_token", null));
		assertNull(app.getSharedPreferences("phone", Context.MODE_PRIVATE).getString("phonecontacts", null));
		assertFalse(app.getSharedPreferences("loginstatus", Context.MODE_PRIVATE).getBoolean("loginstatus", true));
		assertEquals(0, db.getFrindListTable().getCount());
		assertEquals(0, db.getConversationList().getCount());
		assertEquals(0, db.getConversationTable("2").getCount());
		assertEquals(0, db.getpanding_TotalCount().getCount());
		assertFalse(cached.exists());
		// The two message services are stopped in this order, then MainActivity is started and the
		// list finishes.
		assertEquals(ReceiveMessagesService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertEquals(VkReceivedMessagesService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertEquals(MainActivity.class.getName(), started(list).getComponent().getClassName());
		assertTrue(list.isFinishing());
	}

	@Test
	public void aNewNetworkRestartsTheServicesOfTheSignedInNetworks() {
		Application app = phone();
		vkSignedIn(app);
		Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		// The first change notice arrives with no active network, and the network is restored
		// before the second.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		new NetworkChangeReceiver().onReceive(app, change);
		shadowOf(connectivity).setActiveNetworkInfo(network);

		new NetworkChangeReceiver().onReceive(app, change);
		// The stop and start queues are read only after the second notice, so these stops may come
		// from either call. With only VK signed in, only the VK service is started again.
		assertEquals(ReceiveMessagesService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertEquals(VkReceivedMessagesService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertEquals(VkReceivedMessagesService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertNull(shadowOf(app).getNextStartedService());

		// A further notice with the network unchanged stops no service.
		new NetworkChangeReceiver().onReceive(app, change);
		assertNull(shadowOf(app).getNextStoppedService());
	}

	@Test
	public void friendsInsertedThroughTheProviderLandInTheContactTable() {
		Application app = phone();
		// These keys are the values inserted through the provider URI, and the row is then read
		// back through DatabaseHandler.
		ContentValues values = new ContentValues();
		values.put("id", "42");
		values.put("user_id", "42");
		values.put("name", "Provider Friend");
		values.put("image", "");
		values.put("mode", 0);
		values.put("social_friend", "v");
		app.getContentResolver().insert(ContantProviderDb.CONTENT_URI, values);
		Cursor friend = new DatabaseHandler(app).getFrined_info("42");
		assertEquals(1, friend.getCount());
		friend.moveToFirst();
		// The name lands in column 2, and the integer mode 0 reads back as the string "0" in
		// column 4.
		assertEquals("Provider Friend", friend.getString(2));
		assertEquals("0", friend.getString(4));
	}
}

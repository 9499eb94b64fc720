/*
 * Shared fixtures for the Robolectric tests. phone() clears the app's static lists, flags and
 * singletons, registers an in-memory contacts provider and writes settings with every feature on,
 * so each test starts from the same state. Further helpers put sign-in results into
 * SharedPreferences, write VK's JSON store file and point the app at it through the "vk.store"
 * property, and register a fake SMS binder. Others drive ChatHere, read notifications and spin the
 * main looper until a condition holds.
 */
package com.drarovo.free;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.provider.ContactsContract;
import android.widget.EditText;

import com.drarovo.free.ModelAdapter.ChatModel;
import com.drarovo.free.ModelAdapter.FriendConversationModel;
import com.drarovo.free.ModelAdapter.FriendModel;
import com.drarovo.free.async.SplashMessagesSync;
import com.drarovo.free.chat.ChatHere;
import com.drarovo.free.chat.ListActivity;
import com.drarovo.free.chat.MainActivity;
import com.drarovo.free.util.App;
import com.drarovo.free.util.Constant;

import com.android.internal.telephony.ISms;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import standin.FacebookServer;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowServiceManager;

/** What the tests share: the phone's contacts, a reset of the app's static state, waiting. */
public final class TestSupport {

	/** The phone's contacts provider (the device's part): rows of name, number, photo URI. */
	public static class PhoneContactsProvider extends ContentProvider {
		/**
		 * Static so that tests can fill and inspect it while the app reaches the provider only
		 * through the resolver; phone() clears it between tests.
		 */
		public static final ArrayList<String[]> rows = new ArrayList<String[]>();
		/**
		 * Counts every query the app makes, so tests can check whether contacts were read.
		 */
		public static int queries;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			queries++;
			MatrixCursor cursor = new MatrixCursor(projection);
			for (String[] row : rows)
				cursor.addRow(row);
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** A fresh phone: no static state left from another test, the given contacts. */
	public static Application phone(String[]... contacts) {
		// Static fields keep their values from test to test, so every list, refresh flag, sync
		// marker and App singleton the app reads is reset before the new test builds anything.
		Constant.friendlist = new ArrayList<FriendModel>();
		Constant.refreshlist = new ArrayList<FriendModel>();
		Constant.refreshlistfacebook = new ArrayList<FriendModel>();
		Constant.friendconversattion_list = new ArrayList<FriendConversationModel>();
		Constant.chatMessageslist = new ArrayList<ChatModel>();
		Constant.friend_refreshcode_end = 0;
		Constant.message_refreshcode_end = 0;
		Constant.refresh_friendvk = "";
		Constant.refresh_friendFacebook = "";
		Constant.user_idFor_UpdateListCheck_Chat = "";
		SplashMessagesSync.f_deletecheck = "";
		SplashMessagesSync.v_deletecheck = "";
		App.chathere = null;
		App.listactivity = null;
		App.logoutcase = null;
		App.receiverMessageService = null;
		App.VkReceivedMessagesservice = null;
		ListActivity.tabcheck = 0;
		ListActivity.clickcheck = 0;
		PhoneContactsProvider.rows.clear();
		PhoneContactsProvider.queries = 0;
		for (String[] contact : contacts)
			PhoneContactsProvider.rows.add(contact);
		// Registering under ContactsContract.AUTHORITY routes the app's contact queries to
		// PhoneContactsProvider.
		Robolectric.setupContentProvider(PhoneContactsProvider.class, ContactsContract.AUTHORITY);
		Application app = RuntimeEnvironment.getApplication();
		// commit rather than apply, so the settings are written before the caller starts an
		// activity that reads them.
		app.getSharedPreferences("setting", Context.MODE_PRIVATE).edit().putString("notification", "on")
				.putString("Language", "Default").putString("translate", "on").putString("sms_inte", "on")
				.putString("fb_sync", "on").putString("vk_sync", "on").putString("vk_speech", "on")
				.putString("speechlanguage", "Default").commit();
		return app;
	}

	/** The phone's SMS radio service: every SMS goes out on subscription 1. */
	public static void smsRadio() {
		Binder binder = new Binder();
		// A dynamic proxy answers every ISms call by return type alone. Methods returning IBinder
		// get the shared binder, int gives 1, boolean gives false and everything else gives null.
		ISms radio = (ISms) Proxy.newProxyInstance(ISms.class.getClassLoader(), new Class<?>[] { ISms.class },
				(proxy, method, args) -> {
					Class<?> type = method.getReturnType();
					if (type == IBinder.class)
						return binder;
					if (type == int.class)
						return 1;
					return type == boolean.class ? Boolean.FALSE : null;
				});
		// Attaching the proxy to the binder lets a local interface lookup under ISms's name get
		// the proxy back.
		binder.attachInterface(radio, ISms.class.getName());
		ShadowServiceManager.addBinderService("isms", ISms.class, radio);
	}

	/**
	 * VK's servers: a store with me (1), friends Ivan (2, online) and Olga (3), a conversation
	 * with Ivan and one message from Olga.
	 */
	public static File vkStore() throws IOException {
		// A temp file per test keeps the tests' writes apart, and deleteOnExit removes it when the
		// JVM ends.
		File store = File.createTempFile("vk-store", ".json");
		store.deleteOnExit();
		Files.write(store.toPath(), ("{\"me\":1,\"users\":[{\"uid\":1,\"first_name\":\"Me\",\"last_name\":\"Myself\","
				+ "\"photo_200\":\"\",\"online\":1},{\"uid\":2,\"first_name\":\"Ivan\",\"last_name\":\"Petrov\","
				+ "\"photo_200\":\"\",\"online\":1},{\"uid\":3,\"first_name\":\"Olga\",\"last_name\":\"Sidorova\","
				+ "\"photo_200\":\"\",\"online\":0}],\"friends\":[2,3],\"messages\":["
				+ "{\"mid\":1,\"uid\":2,\"body\":\"Privet\",\"date\":1398938400,\"out\":0},"
				+ "{\"mid\":2,\"uid\":2,\"body\":\"Hi Ivan\",\"date\":1398938460,\"out\":1},"
				+ "{\"mid\":3,\"uid\":3,\"body\":\"Olga here\",\"date\":1398938520,\"out\":0}]}").getBytes("UTF-8"));
		// The app reads the store path from "vk.store", so changing this property (as the tests do
		// with a missing file) sends later calls elsewhere.
		System.setProperty("vk.store", store.getPath());
		return store;
	}

	/** A friend's new message: a line added to VK's store. */
	public static void vkMessageFrom(File store, long uid, long mid, String body) throws Exception {
		// Reads the whole store, appends an incoming message ("out" 0) dated now in Unix seconds,
		// and writes it back. The caller chooses mid, so it must be above the ids already present
		// for the app to see the message as new.
		JSONObject state = new JSONObject(new String(Files.readAllBytes(store.toPath()), "UTF-8"));
		state.getJSONArray("messages").put(new JSONObject().put("mid", mid).put("uid", uid).put("body", body)
				.put("date", System.currentTimeMillis() / 1000).put("out", 0));
		Files.write(store.toPath(), state.toString().getBytes("UTF-8"));
	}

	/** The user as VK's sign-in leaves them: token, app id, profile id 1, offline notices on. */
	public static void vkSignedIn(Context context) {
		// Sets the values the app checks for a VK session. Also turns on "offline_noti" in
		// "checkPar", which the receive tests rely on for notifications.
		context.getSharedPreferences("vk", Context.MODE_PRIVATE).edit().putString("vk_token", "vk-token")
				.putString("vk_AppId", Constant.VKAPI_ID).putString("v_me_id", "1").putString("v_fullname", "Me Myself").commit();
		context.getSharedPreferences("checkPar", Context.MODE_PRIVATE).edit().putString("offline_noti", "on").commit();
	}

	/** Facebook's servers on the sample Graph folder; the SDK stand-in is pointed at them. */
	public static FacebookServer facebookServer() throws IOException {
		// Serves the sample Graph folder over HTTP on the port startHttp returns, and stores that
		// port in "facebook.graph" for the app.
		FacebookServer server = new FacebookServer(new File("stubs/sample/graph"));
		System.setProperty("facebook.graph", "http://127.0.0.1:" + server.startHttp(0) + "/");
		return server;
	}

	/** The user as Facebook's sign-in leaves them: token valid for a day, profile 100. */
	public static void facebookSignedIn(Context context) {
		// The expiry is now plus 86,400,000 ms, i.e. 24 hours, so the token counts as valid for
		// the whole test.
		context.getSharedPreferences("facebook", Context.MODE_PRIVATE).edit().putString("fb_token", "fb-token")
				.putString("fb_AppId", MainActivity.APP_ID).putLong("expire", System.currentTimeMillis() + 86400000L)
				.putString("f_me_id", "100").putString("f_fullname", "Maria Lopez")
				.putString("f_meimage", "https://graph.facebook.com/100/picture?type=large").commit();
		context.getSharedPreferences("checkPar", Context.MODE_PRIVATE).edit().putString("offline_noti", "on").commit();
	}

	/** Opens the chat with a contact as the lists do. */
	public static ChatHere openChat(Context context, String id, String name, String type) {
		// Carries the same extras the lists put on the intent; "chat_user_type" gives the network
		// letter, such as "c" or "v".
		Intent intent = new Intent(context, ChatHere.class).putExtra("chat_user_id", id).putExtra("chat_name", name)
				.putExtra("chat_user_image", "").putExtra("chat_user_mode", "0").putExtra("chat_user_type", type)
				.putExtra("chat_listcounter_set", "0");
		return Robolectric.buildActivity(ChatHere.class, intent).setup().get();
	}

	/** Types a message in the chat and taps Send. */
	public static void type(ChatHere chat, String message) {
		((EditText) chat.findViewById(R.id.sendmessage)).setText(message);
		// The click handler may post work to the main looper, so the looper is drained before
		// callers check the chat list.
		chat.findViewById(R.id.sendbutton).performClick();
		ShadowLooper.idleMainLooper();
	}

	/** The text of the app's notification, or null when there is none. */
	public static String notificationText(Context context) {
		// Reads only the notification with id 0, so the app's notification is expected to use that
		// id.
		Notification n = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
		return n == null ? null : "" + n.extras.getCharSequence(Notification.EXTRA_TEXT);
	}

	/** Runs the main looper until the condition holds (background threads post to it). */
	public static void waitFor(Callable<Boolean> condition) {
		try {
			for (int i = 0; i < 2000; i++) {
				ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
				if (condition.call())
					return;
				Thread.sleep(10);
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		fail("condition not met in time");
	}
}

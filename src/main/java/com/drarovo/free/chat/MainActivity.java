/*
 * Runs the sign-in screen, which offers Facebook and VK login or skips straight to ListActivity
 * when a token from either network is already stored. Facebook login authorizes the static session
 * and saves its token in the "facebook" preferences. It then runs GetService, whose background
 * step pulls the profile and friend list into preferences, the database and Constant.friendlist.
 * Its UI step marks "loginstatus", opens ListActivity, starts ReceiveMessagesService and sends an
 * online presence. VK login goes through LoginActivity for a result, saves the Account, writes the
 * same status preferences and hands off to VkFriendGet. authontication and setConnection build a
 * Smack XMPP session to Facebook chat using the current access token.
 */
package com.drarovo.free.chat;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.Facebook.DialogListener;
import com.facebook.android.FacebookError;
import com.facebook.android.Util;
import com.image.handler.FileCache;
import com.perm.kate.api.Api;
import com.drarovo.free.ModelAdapter.FriendModel;
import com.drarovo.free.R;
import com.drarovo.free.async.ImageGetService;
import com.drarovo.free.async.ReceiveMessagesService;
import com.drarovo.free.async.VkFriendGet;
import com.drarovo.free.database.DatabaseHandler;
import com.drarovo.free.util.Account;
import com.drarovo.free.util.App;
import com.drarovo.free.util.Constant;
import com.drarovo.free.util.NetworkChecker;
import com.drarovo.free.util.ToastUtil;

import java.io.File;
import java.util.Collection;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionConfiguration.SecurityMode;
import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.SASLAuthentication;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smackx.provider.VCardProvider;
import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("NewApi")
@TargetApi(9)
public class MainActivity extends Activity {

	/**
	 * Request code passed to startLoginActivity and matched in onActivityResult, so only
	 * LoginActivity's answer is handled.
	 */
	private final int REQUEST_LOGIN = 1;
	ImageButton skipText, facebook1, vk, sign_up_fb, sign_up_vk;
	/**
	 * Holds the VK token and user id; restore and save move it to and from storage.
	 */
	Account account = new Account();
	NetworkChecker netChecker;
	XMPPConnection connection;
	private AsyncFacebookRunner mAsyncRunner;
	DatabaseHandler db;
	int screenHeight;
	int screenWidth;
	/**
	 * APP_ID is passed when each Facebook object is built, and authontication also uses it as the
	 * XMPP user name.
	 */
	public static String APP_ID = "YOUR_FACEBOOK_APP_ID";
	public static Facebook facebook = new Facebook(APP_ID);
	String fbname;
	SharedPreferences vkPreference;
	SharedPreferences phone;
	SharedPreferences facebookPreference;
	Api api;
	Constant constant;
	String user_id;
	/**
	 * parmanantsharedPref ("checkPar") is opened only inside onCreate's first try block. Both
	 * login paths later write "offline_noti" and "last_user" into it.
	 */
	SharedPreferences loginStatus, parmanantsharedPref;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		// Publishes this activity through App so other classes can reach it.
		App.main = MainActivity.this;
		netChecker = new NetworkChecker(this);
		db = new DatabaseHandler(this);
		facebook1 = (ImageButton) findViewById(R.id.facebook);
		vk = (ImageButton) findViewById(R.id.vk);
		phone = getSharedPreferences("phone", Context.MODE_PRIVATE);
		// Contacts are imported unless the "phone" preferences hold "phonecontacts" equal to
		// "read", compared ignoring case. constant is created only in this branch, and GetService
		// repeats the same check before using it.
		if (phone.getString("phonecontacts", "") == null || !phone.getString("phonecontacts", "").equalsIgnoreCase("read")) {
			constant = new Constant();
			constant.getAllContacts(getContentResolver(), this);
		}

		// Screen size in pixels is kept in App.w and App.h for use outside this activity.
		Display display = getWindowManager().getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
		App.w = screenWidth;
		App.h = screenHeight;
		// Replaces the static session on every onCreate, so the runner and later calls share this
		// new object.
		facebook = new Facebook(APP_ID);
		mAsyncRunner = new AsyncFacebookRunner(facebook);
		skipText = (ImageButton) findViewById(R.id.skipText);
		sign_up_fb = (ImageButton) findViewById(R.id.sign_up_fb);
		sign_up_vk = (ImageButton) findViewById(R.id.sign_up_vk);
		try {
			facebookPreference = getSharedPreferences("facebook", MODE_PRIVATE);
			parmanantsharedPref = getSharedPreferences("checkPar", MODE_PRIVATE);
			String access_token = facebookPreference.getString("fb_token", null);

			// A saved Facebook token hides the Facebook button and reveals skip. Any exception
			// falls back to showing the button.
			if (access_token != null) {
				facebook1.setVisibility(View.GONE);
				skipText.setVisibility(View.VISIBLE);

			} else {
				facebook1.setVisibility(View.VISIBLE);
			}

		} catch (Exception e) {
			facebook1.setVisibility(View.VISIBLE);
		}
		try {
			vkPreference = getSharedPreferences("vk", Context.MODE_PRIVATE);
			String access_token = vkPreference.getString("vk_token", null);
			// Same rule for VK, keyed on "vk_token" in the "vk" preferences.
			if (access_token != null) {
				vk.setVisibility(View.GONE);
				skipText.setVisibility(View.VISIBLE);

			} else {
				vk.setVisibility(View.VISIBLE);
			}

		} catch (Exception e) {
			vk.setVisibility(View.VISIBLE);
		}

		facebook1.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Without connectivity an info dialog is shown, and its OK button closes this
				// activity instead of retrying.
				if (netChecker.isConnectingToInternet()) {
					loginToFacebook();
				} else {
					AlertDialog alertDialog = new AlertDialog.Builder(MainActivity.this).create();
					alertDialog.setTitle("Info");
					alertDialog.setMessage("Internet not available, Cross check your internet connectivity and try again");
					alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					});
					alertDialog.show();
				}
			}
		});

		vk.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// The Api is rebuilt only when a saved token exists, but LoginActivity is launched
				// either way.
				MainActivity.this.account.restore(MainActivity.this);
				if (MainActivity.this.account.access_token != null)
					MainActivity.this.api = new Api(MainActivity.this.account.access_token, Constant.VKAPI_ID);
				startLoginActivity();

			}

		});
		skipText.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Finishing here keeps Back on ListActivity from returning to the sign-in screen.
				Intent list = new Intent(MainActivity.this, ListActivity.class);
				startActivity(list);
				MainActivity.this.finish();
			}

		});
		sign_up_fb.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/r.php?locale=en_US")));
			}

		});
		sign_up_vk.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.vk.com")));
			}

		});
	}

	private void startLoginActivity() {
		Intent intent = new Intent();
		intent.setClass(this, LoginActivity.class);
		startActivityForResult(intent, REQUEST_LOGIN);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Cancelled or other results are ignored. Any exception inside silently skips the
		// remaining steps, including VkFriendGet.
		if (requestCode == REQUEST_LOGIN && resultCode == RESULT_OK) {
			try {
				account.access_token = data.getStringExtra("token");
				// A missing "user_id" extra leaves the id as 0.
				account.user_id = data.getLongExtra("user_id", 0);
				account.save(this);
				api = new Api(account.access_token, Constant.VKAPI_ID);

				vkPreference = getSharedPreferences("vk", MODE_PRIVATE);
				vk.setVisibility(View.GONE);
				try {
					loginStatus = getSharedPreferences("loginstatus", Context.MODE_PRIVATE);
					SharedPreferences.Editor loginedit = loginStatus.edit();
					loginedit.putBoolean("loginstatus", true);
					loginedit.commit();

				} catch (Exception e) {
				}
				try {
					// last_user is stored as text, so a VK id of 12345 becomes "12345"; the
					// empty-string prefix forces that conversion.
					SharedPreferences.Editor par = parmanantsharedPref.edit();
					par.putString("offline_noti", "on");
					par.putString("last_user", "" + account.user_id);
					par.commit();
				} catch (Exception e) {
				}

				// Friend loading for VK starts only after the account, status and checkPar values
				// are committed.
				new VkFriendGet(MainActivity.this, account, api, vkPreference, 1).execute();
			} catch (Exception e) {
			}

		}
	}

	/**
	 * Does nothing when the session is still valid. The activity code -1 makes the SDK use its
	 * dialog login instead of single sign-on. Error and cancel callbacks are empty, so the user
	 * simply stays on this screen.
	 */
	public void loginToFacebook() {
		if (!facebook.isSessionValid()) {
			facebook.authorize(this, new String[] { "xmpp_login", "offline_access", "read_mailbox", "publish_stream" }, -1, new DialogListener() {

				@Override
				public void onFacebookError(FacebookError fberror) {

				}

				@Override
				public void onError(DialogError error) {
				}

				@Override
				public void onComplete(Bundle values) {
					try {
						// Token, expiry and app id are committed before the two tasks start, so
						// both run after the token is stored.
						facebookPreference = getSharedPreferences("facebook", MODE_PRIVATE);
						SharedPreferences.Editor valuefacebook = facebookPreference.edit();
						valuefacebook.putString("fb_AppId", APP_ID);
						valuefacebook.putString("fb_token", facebook.getAccessToken());
						valuefacebook.putLong("expire", facebook.getAccessExpires());
						valuefacebook.commit();

						new GetService().execute();
						new ImageGetService(MainActivity.this, 1).execute();

					} catch (Exception e) {
					}

				}

				@Override
				public void onCancel() {

				}

			});

		}
	}

	/**
	 * Makes blocking Graph requests, which is why GetService calls it from doInBackground. It
	 * fills the profile keys, rewrites last_user with the Facebook id and builds one FriendModel
	 * per friend.
	 */
	public void postOnWall(String msg) {

		try {
			try {
				// Each profile field is copied only when present, so a response without "username"
				// leaves fbname unchanged.
				JSONObject obj = Util.parseJson(facebook.request("me"));
				if (obj.has("id")) {
					user_id = obj.optString("id");
				}
				if (obj.has("username")) {
					fbname = obj.optString("username");
				}
				String name = "";
				if (obj.has("name")) {
					name = obj.optString("name");
				}
				String email = "";
				if (obj.has("email")) {
					email = obj.optString("email");
				}
				String url = "";
				try {
					url = String.format("https://graph.facebook.com/%s/picture?type=large", user_id);
				} catch (Exception e) {

				}
				try {
					// The file cache is cleared before the new profile is saved; failures are
					// ignored.
					FileCache file = new FileCache(this);
					file.clear();
				} catch (Exception e) {
				}
				try {
					SharedPreferences.Editor par = parmanantsharedPref.edit();
					par.putString("offline_noti", "on");
					par.putString("last_user", user_id);
					par.commit();
				} catch (Exception e) {
				}
				// Profile values go under the "f_" keys, next to the token written at login.
				facebookPreference = getSharedPreferences("facebook", MODE_PRIVATE);
				SharedPreferences.Editor valuefacebook = facebookPreference.edit();
				valuefacebook.putString("f_me_id", user_id);
				valuefacebook.putString("f_username", fbname);
				valuefacebook.putString("f_fullname", name);
				valuefacebook.putString("f_meimage", url);
				valuefacebook.putString("f_me_email", email);
				valuefacebook.commit();
			} catch (FacebookError e) {

				e.printStackTrace();

			}
			// Limits the friend response to name and picture fields.
			Bundle params = new Bundle();
			params.putString("fields", "name,picture");
			JSONObject jsonFrends = null;

			try {
				jsonFrends = Util.parseJson(facebook.request("me/friends", params));
				ToastUtil.toastLong(this, jsonFrends.toString());
			} catch (FacebookError e) {

				e.printStackTrace();
			}
			JSONArray data = jsonFrends.getJSONArray("data");

			if (data != null) {
				data.length();
			}
			// Each friend gets mode 0 and social type "f". "userid" is optional and defaults to an
			// empty string.
			for (int i = 0; i < data.length(); i++) {
				JSONObject friend = data.getJSONObject(i);

				String friendName = friend.getString("name");
				String id = friend.getString("id");
				String user_id = "";
				String imageurl = "";
				if (friend.has("userid"))
					user_id = friend.getString("userid");
				FriendModel model = new FriendModel();
				model.setId(id);
				model.setName(friendName);
				model.setUser_id(user_id);
				model.setMode(0);
				model.setSocial_friend("f");
				// The picture arrives nested as picture.data.url. Only the presence of url is
				// checked; the stored address is rebuilt from the friend's id at the large size.
				if (friend.has("picture")) {
					String picture = friend.getString("picture");
					JSONObject pictureObj = new JSONObject(picture);

					if (pictureObj.has("data")) {
						String picData = pictureObj.getString("data");
						JSONObject picObj = new JSONObject(picData);
						if (picObj.has("url"))
							imageurl = String.format("https://graph.facebook.com/%s/picture?type=large", id);
					}
				}
				model.setImageUrl(imageurl);

				// Database errors are swallowed so the friend still reaches the in-memory list.
				try {
					db.insertfriendlistTable(id, user_id, friendName, imageurl, "0", "f");
				} catch (Exception e) {
				}
				Constant.friendlist.add(model);
				// The service check runs per friend, and the service starts only while it is not
				// running.
				if (netChecker.isMyServiceRunning(MainActivity.this) == false) {
					final Intent receivemessages = new Intent(MainActivity.this, ReceiveMessagesService.class);
					startService(receivemessages);
				}
				new ImageGetService(this, 1);

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onBackPressed() {

		// App.close runs before finish; either failing is ignored.
		try {
			App.close();
			finish();
		} catch (Exception e) {
		}
	}

	/**
	 * Shows a non-cancelable "Loading" dialog while the profile and friends load off the UI
	 * thread. After loading it moves to ListActivity.
	 */
	class GetService extends AsyncTask<String, Integer, String> {
		ProgressDialog pd;

		@Override
		protected void onPreExecute() {
			pd = new ProgressDialog(MainActivity.this);
			pd.setMessage("Loading");
			pd.setCancelable(false);
			pd.show();
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				postOnWall("");

				// Repeats onCreate's contacts condition, which is the branch where constant is
				// assigned.
				if (phone.getString("phonecontacts", "") == null || !phone.getString("phonecontacts", "").equalsIgnoreCase("read"))
					constant.getAllContacts(getContentResolver(), MainActivity.this);

			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// If anything here throws, the dialog is dismissed and the method returns, so the
			// service start and presence below are skipped.
			try {
				pd.dismiss();
				loginStatus = getSharedPreferences("loginstatus", Context.MODE_PRIVATE);
				SharedPreferences.Editor loginedit = loginStatus.edit();
				loginedit.putBoolean("loginstatus", true);
				loginedit.commit();
				Intent listactivity = new Intent(MainActivity.this, ListActivity.class);
				startActivity(listactivity);
				MainActivity.this.finish();
				facebook1.setVisibility(View.GONE);

			} catch (Exception e) {
				pd.dismiss();
				return;
			}

			try {
				if (netChecker.isMyServiceRunning(MainActivity.this) == false) {

					final Intent in = new Intent(MainActivity.this, ReceiveMessagesService.class);
					startService(in);

				}
				// Presence goes out only over ImageGetService's shared connection, and only when
				// it exists and is connected.
				if (ImageGetService.connection != null && ImageGetService.connection.isConnected()) {
					Presence presence = new Presence(Presence.Type.available);
					presence.setStatus("Online");
					ImageGetService.connection.sendPacket(presence);
				}
			} catch (Exception e) {
			}
		}
	}

	public void authontication() {
		// Connects to Facebook chat over XMPP on the standard client port 5222, with TLS required
		// and SASL login.
		final ConnectionConfiguration config = new ConnectionConfiguration("chat.facebook.com", 5222);
		config.setDebuggerEnabled(true);
		config.setSASLAuthenticationEnabled(true);
		config.setSecurityMode(SecurityMode.required);
		// Android 4.0 and later read the system "AndroidCAStore" with no path or password. Older
		// versions use a BKS file from javax.net.ssl.trustStore, or
		// java.home/etc/security/cacerts.bks when that property is unset.
		String trustPath;
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			config.setTruststoreType("AndroidCAStore");
			config.setTruststorePassword(null);
			config.setTruststorePath(null);
		} else {
			config.setTruststoreType("BKS");
			trustPath = System.getProperty("javax.net.ssl.trustStore");
			if (trustPath == null)
				trustPath = System.getProperty("java.home") + File.separator + "etc" + File.separator + "security" + File.separator + "cacerts.bks";
			config.setTruststorePath(trustPath);
		}
		connection = new XMPPConnection(config);
		// Registers the X-FACEBOOK-PLATFORM mechanism class and puts it at preference index 0 so
		// it is offered first.
		SASLAuthentication.registerSASLMechanism("X-FACEBOOK-PLATFORM", SASLXFacebookPlatformMechanism.class);
		SASLAuthentication.supportSASLMechanism("X-FACEBOOK-PLATFORM", 0);
		System.out.println("PRE-CONNECTED");
		try {
			// A connect failure is only printed; login is still tried below and its exception is
			// caught there.
			connection.connect();
		} catch (XMPPException e1) {
			e1.printStackTrace();
		}

		try {
			// Logs in only with a valid session, using APP_ID as the user and the access token as
			// the password. Presence is sent and the connection handed to setConnection only after
			// that succeeds.
			if (facebook.isSessionValid()) {
				connection.login(APP_ID, facebook.getAccessToken());
				Presence presence = new Presence(Presence.Type.available);
				presence.setStatus("Online");
				connection.sendPacket(presence);
				setConnection(connection);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Stores the connection, registers the vCard provider for the "vcard-temp" namespace and reads
	 * each roster entry's presence. A null connection is only stored, and any error is ignored.
	 */
	public void setConnection(XMPPConnection connection) {

		this.connection = connection;
		try {

			if (connection != null) {

				Roster roster = connection.getRoster();
				Collection<RosterEntry> entries = roster.getEntries();
				ProviderManager.getInstance().addIQProvider("vCard", "vcard-temp", new VCardProvider());

				for (RosterEntry entry : entries) {
					entry.getUser();

					Presence entryPresence = roster.getPresence(entry.getUser());

					if (entryPresence.getType() != Presence.Type.available) {
						entryPresence.getMode();
					}
				}
			}
		} catch (Exception e) {
		}

	}
}

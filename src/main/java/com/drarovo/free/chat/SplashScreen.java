/*
 * Chooses which screen the user lands on at launch and starts the background message receivers.
 * onCreate fills in default settings on first run and stores the SIM country's code from the
 * CountryCodes table in App.countrycode. It counts the stored Facebook and VK tokens in i and
 * starts each receiver service that is not yet running. It then clears leftover staged sync rows
 * and, when online with a token and a sync setting on, runs SplashMessagesSync. Every path ends in
 * handler(), which after five seconds opens ListActivity when both tokens were found and
 * MainActivity otherwise.
 */
package com.drarovo.free.chat;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.content.SharedPreferences.Editor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Window;

import com.facebook.android.Facebook;
import com.drarovo.free.R;
import com.drarovo.free.async.ImageGetService;
import com.drarovo.free.async.ReceiveMessagesService;
import com.drarovo.free.async.SplashMessagesSync;
import com.drarovo.free.async.VkReceivedMessagesService;
import com.drarovo.free.database.DatabaseHandler;
import com.drarovo.free.util.App;
import com.drarovo.free.util.Constant;
import com.drarovo.free.util.NetworkChecker;

@TargetApi(Build.VERSION_CODES.FROYO)
public class SplashScreen extends Activity {

	NetworkChecker detect;
	String subreasontable, reasontable, versionName;
	SharedPreferences facebookPreference, vkPreference, parmanantsharedPref,
			spLoginTest, settingPrefrence;
	boolean haslogin;
	/**
	 * Number of stored social tokens found in onCreate, from 0 to 2; SplashMessagesSync receives
	 * it, and handler() reads it when its timer fires.
	 */
	int i = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.splashscreen);

		detect = new NetworkChecker(this);
		spLoginTest = getSharedPreferences("loginstatus", Context.MODE_PRIVATE);
		settingPrefrence = getSharedPreferences("setting", MODE_PRIVATE);
		parmanantsharedPref = getSharedPreferences("checkPar",
				MODE_PRIVATE);

		// Both static refresh markers go back to 0 on every launch, before any sync below can
		// start.
		Constant.message_refreshcode_end = 0;
		Constant.friend_refreshcode_end = 0;

		try {
			// An empty notification value marks a first run, and then every setting gets its
			// default in one commit; a missing key yields the "" default, so the empty test is the
			// branch that fires.
			if (settingPrefrence.getString("notification", "") == null
					|| settingPrefrence.getString("notification", "")
							.equalsIgnoreCase("")) {
				Editor ed = settingPrefrence.edit();
				ed.putString("Language", "Default");
				ed.putString("notification", "on");
				ed.putString("notification_sound", "on");
				ed.putString("notification_vibrate", "on");
				ed.putString("notification_light", "on");
				ed.putString("translate", "on");
				ed.putString("fb_sync", "on");
				ed.putString("vk_sync", "on");
				ed.putString("vk_speech", "on");
				ed.putString("sms_inte", "on");
				// The translator counter and both last-message ids start at zero; the VK id is
				// stored as a long and the Facebook id as a string.
				ed.putInt("translatorcharacter_Counter", 0);
				ed.putLong("vklastmsg_id", 0);
				ed.putString("fblastmsg_id", "0");
				ed.putString("speechlanguage", "Default");
				ed.commit();
			}
		} catch (Exception e) {

		}

		/*****
		 * Sim Country Code
		 *****/

		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// The SIM country code is upper-cased here, and GetCountryZipCode upper-cases it again
		// before matching it against the resource table.
		String countryCode = tm.getSimCountryIso().toUpperCase();
		Log.d("countryCode", "" + countryCode);
		String code = GetCountryZipCode(countryCode);
		// Stays "" when no table entry matches.
		App.countrycode = code;
		/*****
		 * Sim Country Phone Number
		 *****/
		try {
			TelephonyManager tMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			// The line number is only logged; nothing keeps it, and any exception just logs a
			// marker.
			String mPhoneNumber = tMgr.getLine1Number();
			if (mPhoneNumber != null) {
				Log.d("mynumber", "" + mPhoneNumber);
			} else {
				Log.d("mynumber", "null");

			}
		} catch (Exception e) {
			Log.d("mynumber", "ca");
		}

		spLoginTest.getBoolean("loginstatus", false);

		try {
			facebookPreference = getSharedPreferences("facebook",
					Context.MODE_PRIVATE);
			if (facebookPreference.getString("fb_token", null) != null) {
				// Each stored token adds one, so a value of 2 means both networks have a token.
				i++;

				// startService is only called when NetworkChecker reports the Facebook receiver as
				// not running.
				if (detect.isMyServiceRunning(SplashScreen.this) == false) {
					Intent receivemessages = new Intent(SplashScreen.this,
							ReceiveMessagesService.class);
					startService(receivemessages);

				}

			}
		} catch (Exception e) {

		}

		try {
			vkPreference = getSharedPreferences("vk", Context.MODE_PRIVATE);
			if (vkPreference.getString("vk_token", null) != null) {
				i++;
				if (detect.isMyVkServiceRunning(SplashScreen.this) == false) {
					Intent receivemessages = new Intent(SplashScreen.this,
							VkReceivedMessagesService.class);
					startService(receivemessages);
				}
			}
		} catch (Exception e) {

		}

		DatabaseHandler db = new DatabaseHandler(SplashScreen.this);
		// Rows left in splashrefreshmessages by an earlier sync are dropped, and the static delete
		// checks of SplashMessagesSync are reset, so any new sync starts from an empty staging
		// table.
		Cursor staged = db.getRefreshMessageCount();
		if (staged.getCount() > 0) {
			SplashMessagesSync.f_deletecheck = "";
			SplashMessagesSync.v_deletecheck = "";
			db.deletesplashMsgTable();
		}
		// The cursor is closed before the helper that opened it.
		staged.close();
		db.close();

		if (detect.isConnectingToInternet()) {

			// With no token at all there is nothing to sync, so only the timed switch runs.
			if ((vkPreference.getString("vk_token", null) == null && facebookPreference
					.getString("fb_token", null) == null)) {

				handler();
			} else if (((settingPrefrence.getString("fb_sync", "") != null)
					&& settingPrefrence.getString("fb_sync", "")
							.equalsIgnoreCase("on") && settingPrefrence
					.getString("fb_sync", "").length() > 0)
					|| ((settingPrefrence.getString("vk_sync", "") != null)
							&& settingPrefrence.getString("vk_sync", "")
									.equalsIgnoreCase("on") && settingPrefrence
							.getString("vk_sync", "").length() > 0)) {

				// Reached when at least one token exists and fb_sync or vk_sync is "on". The sync
				// task runs asynchronously and handler() is called right after execute(), so the
				// five-second timer runs alongside the sync rather than after it.
				new Constant();
				Facebook facebook = new Facebook(MainActivity.APP_ID);
				new SplashMessagesSync(this, vkPreference, facebook,
						facebookPreference, settingPrefrence, i)
						.execute();

				handler();

			} else {
				handler();

			}

		} else {

			// When offline, no sync starts and only the timed switch runs.
			handler();
		}

	}

	/**
	 * Posts a Runnable that runs 5000 ms later. With i == 2 it starts either receiver that is not
	 * running, creates an ImageGetService and opens ListActivity; any other count opens
	 * MainActivity. Both branches call finish(), so Back from the next screen does not return to
	 * the splash.
	 */
	public void handler() {

		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				// A splash that Back has already closed opens nothing.
				if (isFinishing())
					return;
				if (i == 2) {

					if (detect.isMyVkServiceRunning(SplashScreen.this) == false) {
						Intent receivemessages = new Intent(SplashScreen.this,
								VkReceivedMessagesService.class);
						startService(receivemessages);
					}

					if (detect.isMyServiceRunning(SplashScreen.this) == false) {
						Intent receivemessages = new Intent(SplashScreen.this,
								ReceiveMessagesService.class);
						startService(receivemessages);

					}
					// ImageGetService is built with this activity and 1, and the instance is not
					// kept.
					new ImageGetService(SplashScreen.this, 1);
					Intent logintab = new Intent(SplashScreen.this,
							ListActivity.class);
					startActivity(logintab);
					finish();
				} else {
					Intent logintab = new Intent(SplashScreen.this,
							MainActivity.class);
					startActivity(logintab);
					finish();
				}

			}
		}, 5000);

	}

	/**
	 * To get the Country Code
	 */
	public String GetCountryZipCode(String CountryID) {
		// The SIM code is read again here. Each CountryCodes entry is split on commas, field 1 is
		// compared with the code, and field 0 of the first match is returned. For example, entry
		// "X,AB" with SIM code "AB" returns "X". Every entry must contain a comma, or g[1] throws.
		// If nothing matches, the result is "".
		TelephonyManager tManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		String Country;
		String s = tManager.getSimCountryIso().toUpperCase();

		String[] rl = this.getResources().getStringArray(R.array.CountryCodes);
		for (int i = 0; i < rl.length; i++) {
			String[] g = rl[i].split(",");
			if (g[1].trim().equals(s.trim())) {
				Country = g[0];
				return Country;
			}
		}
		return "";
	}

	@Override
	public void onBackPressed() {
		// The default Back handling finishes the activity, and the pending timer then opens
		// nothing.
		super.onBackPressed();
	}

}

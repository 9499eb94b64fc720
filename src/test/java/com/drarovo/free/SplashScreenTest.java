/*
 * Runs SplashScreen under Robolectric and checks what it leaves behind. On a first launch it
 * writes the default settings, derives App.countrycode from the SIM country and routes to
 * MainActivity. A back press before the delay ends opens nothing. When both the "facebook" and
 * "vk" tokens are stored, it starts the two receive services and routes to ListActivity.
 */
package com.drarovo.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;

import com.drarovo.free.async.ReceiveMessagesService;
import com.drarovo.free.async.VkReceivedMessagesService;
import com.drarovo.free.chat.ListActivity;
import com.drarovo.free.chat.MainActivity;
import com.drarovo.free.chat.SplashScreen;
import com.drarovo.free.util.App;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The splash writes the first-run settings, finds the country code and routes. */
@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Builds the activity through create, start and resume, then advances the main looper by five
	 * seconds so the splash's delayed routing gets to run before the caller inspects it.
	 */
	private SplashScreen launch() {
		ActivityController<SplashScreen> controller = Robolectric.buildActivity(SplashScreen.class).setup();
		ShadowLooper.idleMainLooper(5000, TimeUnit.MILLISECONDS);
		return controller.get();
	}

	@Test
	public void firstLaunchWritesDefaultsAndLeadsToMainActivity() {
		// The SIM country ISO must be set before launch, because the splash reads it while it
		// starts; the test expects "ru" to give App.countrycode "7".
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("ru");
		SplashScreen splash = launch();

		SharedPreferences setting = app.getSharedPreferences("setting", Context.MODE_PRIVATE);
		assertEquals("on", setting.getString("notification", ""));
		assertEquals("Default", setting.getString("Language", ""));
		// The fallback of -1 makes a missing counter fail the check, so the splash must really
		// write 0.
		assertEquals(0, setting.getInt("translatorcharacter_Counter", -1));
		assertEquals("7", App.countrycode);
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		// The splash must also finish itself, so that back from MainActivity does not return to
		// it.
		assertTrue(splash.isFinishing());
	}

	@Test
	public void backOnTheSplashOpensNothingLater() {
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		// The back press comes before the looper is advanced, so the pending delayed start is
		// still queued when the activity leaves.
		splash.onBackPressed();
		ShadowLooper.idleMainLooper(5000, TimeUnit.MILLISECONDS);
		assertNull(shadowOf(splash).getNextStartedActivity());
	}

	@Test
	public void bothTokensStartTheServicesAndLeadToTheList() {
		// A "Language" already saved must survive the launch (checked below), so the first-run
		// defaults are written only when no settings exist. Both sync flags are "off", yet the
		// services still start, so starting them depends on the tokens alone.
		app.getSharedPreferences("setting", Context.MODE_PRIVATE).edit().putString("notification", "on")
				.putString("Language", "RUSSIAN").putString("fb_sync", "off").putString("vk_sync", "off").commit();
		app.getSharedPreferences("facebook", Context.MODE_PRIVATE).edit().putString("fb_token", "t").commit();
		app.getSharedPreferences("vk", Context.MODE_PRIVATE).edit().putString("vk_token", "v").commit();
		SplashScreen splash = launch();

		assertEquals("RUSSIAN", app.getSharedPreferences("setting", Context.MODE_PRIVATE).getString("Language", ""));
		// getNextStartedService hands back services in start order, so ReceiveMessagesService must
		// start before VkReceivedMessagesService.
		assertEquals(ReceiveMessagesService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertEquals(VkReceivedMessagesService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(ListActivity.class.getName(), next.getComponent().getClassName());
	}
}

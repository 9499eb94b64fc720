/*
 * Runs the app by hand against local servers rather than checking anything. It starts a
 * FacebookServer over the sample Graph folder (HTTP on the port it returns, XMPP on 5222) and a
 * TranslatorServer on port 80. It points the app at a fresh copy of the VK sample store through
 * system properties, and launches SplashScreen. After the splash delay it opens whichever activity
 * the splash started and prints the texts of its visible views.
 */
package com.drarovo.free;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarovo.free.chat.SplashScreen;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import standin.FacebookServer;
import standin.TranslatorServer;

/**
 * The README's start command: starts Facebook's stand-in on the sample Graph folder, the
 * translator's stand-in, and VK's on a copy of the sample store, launches SplashScreen as the phone would, waits out the splash, opens
 * the screen it leads to and prints that screen's texts. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		File graph = new File("stubs/sample/graph");
		FacebookServer facebook = new FacebookServer(graph);
		// The app finds the Graph server through the "facebook.graph" property, so the property
		// must be set before any activity starts.
		System.setProperty("facebook.graph", "http://127.0.0.1:" + facebook.startHttp(0) + "/");
		facebook.startXmpp(5222);
		new TranslatorServer().start(80);
		// The app works on a copy under target, so sends during the run never change the sample
		// store; REPLACE_EXISTING resets the copy on every run.
		File store = new File("target/vk-store.json");
		Files.copy(new File("stubs/sample/vk-store.json").toPath(), store.toPath(), StandardCopyOption.REPLACE_EXISTING);
		System.setProperty("vk.store", store.getPath());
		Activity splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		// Five seconds of looper time lets the splash's delayed start happen before the next
		// started activity is read.
		ShadowLooper.idleMainLooper(5000, TimeUnit.MILLISECONDS);
		Intent next = shadowOf(splash).getNextStartedActivity();
		// The activity is built from the same intent the splash sent, so it sees the splash's
		// extras.
		Activity screen = Robolectric.buildActivity(activityClass(next), next).setup().get();
		ShadowLooper.idleMainLooper();
		System.out.println("Screen: " + screen.getClass().getSimpleName());
		print(screen.getWindow().getDecorView());
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> activityClass(Intent intent) {
		try {
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Walks the view tree depth first. An invisible view returns before its children, so a hidden
	 * group hides its whole subtree. Each view prints its text when non-empty, otherwise its
	 * content description in brackets, otherwise nothing.
	 */
	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println("  " + ((TextView) view).getText());
		else if (view.getContentDescription() != null)
			System.out.println("  [" + view.getContentDescription() + "]");
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
	}
}

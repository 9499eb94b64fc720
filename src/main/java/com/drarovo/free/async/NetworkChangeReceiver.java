/*
 * Restarts the two message-receiving services once per regained network. onReceive() uses the
 * static firstConnect flag so that only the first broadcast with an active network after a loss
 * calls isNetworkAvailable(). That method stops both services, then starts each one again only
 * when its account name is stored and it is not already running.
 */
package com.drarovo.free.async;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.drarovo.free.util.NetworkChecker;

@SuppressLint("NewApi")
public class NetworkChangeReceiver extends BroadcastReceiver {

	private final static String LOG_TAG = NetworkChangeReceiver.class
			.getSimpleName();

	/**
	 * Static, so it outlives any one receiver object; it is set back to true whenever no network
	 * is active.
	 */
	private static boolean firstConnect = true;

	
	@Override
	public void onReceive(final Context context, final Intent intent) {

		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo active3g = connectivityManager.getActiveNetworkInfo();

		if (active3g != null) {
			// Only react to the first connect event after a disconnect
			if (firstConnect) {
				this.isNetworkAvailable(context);
				firstConnect = false;
			}

		} else {
			firstConnect = true;
		}

	}

	/**
	 * An instance field, unlike firstConnect, so it starts false whenever a new receiver object
	 * handles a broadcast.
	 */
	private boolean isConnected = false;

	private boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		if (connectivity != null) {
			// Succeeds on the first network found in CONNECTED state; if none is, the flag is
			// cleared and false is returned.
			NetworkInfo[] info = connectivity.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						if (!isConnected) {
							try {
								// Both services are stopped first so the start calls below begin
								// fresh; a failure here is printed and does not block the
								// restarts.
								Intent restartServiceIntent3 = new Intent(
										context.getApplicationContext(),
										ReceiveMessagesService.class);
								restartServiceIntent3.setPackage(context
										.getPackageName());
								context.stopService(restartServiceIntent3);

								Intent v = new Intent(
										context.getApplicationContext(),
										VkReceivedMessagesService.class);
								v.setPackage(context.getPackageName());
								context.stopService(v);
							} catch (Exception e) {
								e.printStackTrace();
							}

							NetworkChecker detect = new NetworkChecker(context);
							SharedPreferences facebookPreference = context.getSharedPreferences("facebook", Context.MODE_PRIVATE);
							SharedPreferences vkPreference = context.getSharedPreferences("vk", Context.MODE_PRIVATE);
							// A non-empty v_fullname in the "vk" preferences marks that account as
							// signed in; only then is its service started if not already running.
							if(vkPreference.getString("v_fullname", "")!=null&&vkPreference.getString("v_fullname", "").length()>0){
								try {
									if (detect.isMyVkServiceRunning(context)) {
									} else {
										Intent receivemessages = new Intent(context, VkReceivedMessagesService.class);
										context.startService(receivemessages);
									}
								} catch (Exception e) {
								}
							}
							// The same rule applies to the other service, keyed on f_fullname in
							// the "facebook" preferences; errors while checking or starting are
							// ignored.
							if(facebookPreference.getString("f_fullname", "")!=null&&facebookPreference.getString("f_fullname", "").length()>0){
								try {
								
									if (detect.isMyServiceRunning(context)) {
									} else {
										Intent receivemessages = new Intent(context, ReceiveMessagesService.class);
										context.startService(receivemessages);
									}
								} catch (Exception e) {
								}
								
							}
							isConnected = true;
						}
						return true;
					}
				}
			}
		}
		isConnected = false;
		return false;
	}

}

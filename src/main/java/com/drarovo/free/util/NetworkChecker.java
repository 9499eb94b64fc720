/*
 * Reports whether any network is connected and whether either of two message-receiving service
 * classes is running, using Android system services. The connectivity check uses the context given
 * to the constructor, while the service checks use the context passed to each call, so one
 * instance can be queried with a different context. Each service check scans the running-services
 * list and compares fully qualified class names.
 */
package com.drarovo.free.util;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.drarovo.free.async.ReceiveMessagesService;
import com.drarovo.free.async.VkReceivedMessagesService;

public class NetworkChecker {

	private Context _context;

	public NetworkChecker(Context context) {
		this._context = context;
	}

	public boolean isConnectingToInternet() {
		ConnectivityManager connectivity = (ConnectivityManager) _context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no connectivity manager, the method falls through to false.
		if (connectivity != null) {
			NetworkInfo[] info = connectivity.getAllNetworkInfo();
			// A null network list is treated the same as no connection.
			if (info != null)
				for (int i = 0; i < info.length; i++)
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}

		}
		return false;
	}
	
	public boolean isMyServiceRunning(Context reference) {
	    ActivityManager manager = (ActivityManager) reference.getSystemService(Context.ACTIVITY_SERVICE);
	    // Integer.MAX_VALUE as the limit keeps the list from being cut short by count before the
	    // match is found.
	    for (RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
	        if (ReceiveMessagesService.class.getName().equals(service.service.getClassName())) {
	            return true;
	        }
	    }
	    return false;
	}
	public void MyServiceStop(Context reference) {
	    ActivityManager manager = (ActivityManager) reference.getSystemService(Context.ACTIVITY_SERVICE);
	    for (RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
	        if (ReceiveMessagesService.class.getName().equals(service.service.getClassName())) {
	        }
	    }
	}
	/**
	 * Same scan as isMyServiceRunning, matched against the VK service class instead.
	 */
	public boolean isMyVkServiceRunning(Context reference) {
	    ActivityManager manager = (ActivityManager) reference.getSystemService(Context.ACTIVITY_SERVICE);
	    for (RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
	        if (VkReceivedMessagesService.class.getName().equals(service.service.getClassName())) {
	            return true;
	        }
	    }
	    return false;
	}
	
}

/*
 * Each start command records this instance in App.VkReceivedMessagesservice and starts a new VK
 * listener through ConnectionMethods. START_STICKY asks Android to recreate the service after it
 * is killed, and onBind returns null, so the service can only be started.
 */
package com.drarovo.free.async;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.drarovo.free.util.App;
import com.drarovo.free.util.ConnectionMethods;

/**
 * Keeps polling VK for new messages in the background; messages that no open chat shows are
 * stored and notified from here.
 */
public class VkReceivedMessagesService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		App.VkReceivedMessagesservice = this;
		new ConnectionMethods().listeningVkForMessages(this);
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}

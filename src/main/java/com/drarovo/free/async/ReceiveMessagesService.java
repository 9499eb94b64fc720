/*
 * Each start command records this instance in App.receiverMessageService and starts a new
 * ConnectionMethods listener. START_STICKY asks Android to recreate the service after it is
 * killed, and onBind returns null, so the service can only be started.
 */
package com.drarovo.free.async;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.drarovo.free.util.App;
import com.drarovo.free.util.ConnectionMethods;

/**
 * Keeps Facebook chat listening in the background; messages that no open chat shows are stored
 * and notified from here.
 */
public class ReceiveMessagesService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		App.receiverMessageService = this;
		new ConnectionMethods().listeningForMessages(this);
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}

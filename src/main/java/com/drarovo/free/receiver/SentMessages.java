/*
 * Logs when a sent-message broadcast carries extras. Any exception from building the database
 * handler is caught and logged. The handler is created but not kept.
 */
package com.drarovo.free.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.drarovo.free.database.DatabaseHandler;

public class SentMessages extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		Bundle bundle = intent.getExtras();
		try {
			new DatabaseHandler(context);
			if (bundle != null) {
				Log.d("message sent", "yes");

			}
		} catch (Exception e) {
			Log.e("SmsDelivered", "Exception smsReceiver" + e);
		}

	}
}

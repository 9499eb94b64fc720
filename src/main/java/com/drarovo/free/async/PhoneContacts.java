/*
 * Loads the device contacts in the background behind a non-cancelable progress dialog. When done,
 * it opens ListActivity and finishes the calling context. If the shared ImageGetService connection
 * is connected, it also sends an available presence. The context must be an Activity; otherwise
 * the cast throws after ListActivity has started, and the catch only dismisses the dialog.
 */
package com.drarovo.free.async;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;

import com.drarovo.free.chat.ListActivity;
import com.drarovo.free.util.Constant;

import org.jivesoftware.smack.packet.Presence;

public class PhoneContacts extends AsyncTask<String, Integer, String> {
	ProgressDialog pd;
	Context classreference;
	ProgressDialog progressDialog;
	/**
	 * The dialog passed in is only stored; onPreExecute builds and shows its own.
	 */
	public PhoneContacts(Context c,ProgressDialog pd) {
		this.pd=pd;
		classreference = c;
	}

	
	@Override
	protected void onPreExecute() {
		progressDialog = new ProgressDialog(classreference);
		progressDialog.setMessage("Loading contacts...");
		progressDialog.setCancelable(false);
		progressDialog.show();
		// Because the dialog is non-cancelable, this listener fires only on an explicit cancel()
		// of the dialog.
		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
		{
	    
			public void onCancel(DialogInterface arg0)
			{
	   				
		               PhoneContacts.this.cancel(true);
			}
		});
	}

	@Override
	protected String doInBackground(String... params) {
		// Any failure while loading is printed and swallowed, so the list screen still opens.
		try {
			Constant ok = new Constant();
			ok.getAllContacts(classreference.getContentResolver(), classreference);
			
		} catch (Exception e) {
								
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(String v) {
		try {
			progressDialog.dismiss();
			Intent listActivity = new Intent(classreference, ListActivity.class);
			classreference.startActivity(listActivity);
			((Activity) classreference).finish();
			if(ImageGetService.connection!=null){
				if(ImageGetService.connection.isConnected()){
				Presence presence = new Presence(Presence.Type.available);
				presence.setStatus("Online");
				ImageGetService.connection.sendPacket(presence);
				}
			}
		
		} catch (Exception e) {

			progressDialog.dismiss();
		}
	}
}

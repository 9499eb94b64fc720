/*
 * Builds the shared XMPP connection in ImageGetService.connection on a background thread and logs
 * in with the stored account. doInBackground() calls authontication(), which sets up TLS with the
 * platform trust store and registers the custom SASL mechanism. It then connects, reads fb_AppId
 * and fb_token from the "facebook" preferences, logs in and sends an available presence. Other
 * classes, such as PhoneContacts, read that static field afterwards.
 */
package com.drarovo.free.async;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import com.drarovo.free.chat.SASLXFacebookPlatformMechanism;

import java.io.File;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.SASLAuthentication;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Presence;

public class ReceiveConnection extends AsyncTask<String, Integer, String> {
	Context classreference;
	@Override
	protected void onPreExecute() {
	
	}
	public ReceiveConnection(Context c) {
		classreference = c;
	}
	@Override
	protected String doInBackground(String... params) {
		try {
			// Exceptions not caught inside authontication(), such as from reading preferences, are
			// logged here so the task still completes.
			authontication();
		} catch (Exception e) {
			Log.d("110","110");
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(String v) {
	}
	 public void authontication() {
			
			ConnectionConfiguration config = new ConnectionConfiguration("chat.facebook.com", 5222);
			config.setDebuggerEnabled(true);
			config.setSASLAuthenticationEnabled(true);
			config.setSecurityMode(ConnectionConfiguration.SecurityMode.required);

			 // From API 14 the system CA store is named by type alone; before that, a BKS file
			 // comes from the javax.net.ssl.trustStore property or from
			 // java.home/etc/security/cacerts.bks.
			 if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
		            // ICS introduces new CA certificate storage as AndroidCAStore
		            config.setTruststoreType("AndroidCAStore");
		            config.setTruststorePassword(null);
		            config.setTruststorePath(null);
		        } else {
		            config.setTruststoreType("BKS");
		            String path = System.getProperty("javax.net.ssl.trustStore");
		            if (path == null)
		                path = System.getProperty("java.home") + File.separator + "etc" + File.separator
		                        + "security" + File.separator + "cacerts.bks";
		            config.setTruststorePath(path);
		        }
			
			// The static field is replaced before connecting, so other readers can see a
			// connection that is not yet connected or logged in.
			ImageGetService.connection = new XMPPConnection(config);
			SASLAuthentication.registerSASLMechanism("X-FACEBOOK-PLATFORM",
					SASLXFacebookPlatformMechanism.class);
			// Index 0 puts the custom mechanism first in SASL preference order; it must be set
			// before login.
			SASLAuthentication.supportSASLMechanism("X-FACEBOOK-PLATFORM", 0);
			System.out.println("PRE-CONNECTED");
			// A failed connect is only logged; the login step still runs and any failure there is
			// caught below.
			try {
				ImageGetService.connection.connect();
			} catch (XMPPException e) {
				Log.d("1","1");
				e.printStackTrace();
			}
			System.out.println("CONNECTED:" + ImageGetService.connection.isConnected());
			System.out.println("CONNECTED:" + ImageGetService.connection.isConnected());
			SharedPreferences facebookPrefrence = classreference.getSharedPreferences("facebook", Context.MODE_PRIVATE);
			Log.d("here id", ""+facebookPrefrence.getString("fb_AppId",""));
			try {
				Log.d("here id", ""+facebookPrefrence.getString("fb_AppId",""));
				// fb_AppId is sent as the user name and fb_token as the password; a missing key
				// becomes an empty string.
				if(facebookPrefrence.getString("fb_AppId","")!=null){
				ImageGetService.connection.login(facebookPrefrence.getString("fb_AppId",""), facebookPrefrence.getString("fb_token",""));
				}
				Log.d("getlogin here..", "login");
				// The presence goes out only if login returned normally.
				Presence presence = new Presence(Presence.Type.available);
				presence.setStatus("Online");
				ImageGetService.connection.sendPacket(presence);
			} catch (Exception e) {
				Log.d("1","222");
				e.printStackTrace();
			}
		}
	 
}

/*
 * Keeps one shared XMPP connection to Facebook chat up to date from a background task.
 * doInBackground connects if the connection is down and logs in if it is not authenticated.
 * authontication builds a TLS-required configuration with the X-FACEBOOK-PLATFORM SASL mechanism,
 * and connetionLogin signs in with the saved app id and token and then announces an available
 * presence. When checkerForCondition is 0, onPostExecute reads the roster and registers the vCard
 * provider.
 */
package com.drarovo.free.async;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.widget.ListView;

import com.drarovo.free.chat.SASLXFacebookPlatformMechanism;

import java.io.File;
import java.util.Collection;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.SASLAuthentication;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smackx.provider.VCardProvider;

public class ImageGetService extends AsyncTask<String, Integer, String>{
	Context classreference;
	ListView list;
	int w,h;
	int checkerForCondition;
	/**
	 * Static, so every instance and every later run share the same connection.
	 */
	public static XMPPConnection connection;
	public ImageGetService(Context c,ListView list,int w,int h,int checkerForCondition) {
		classreference=c;
		this.list=list;
		this.w=w;
		this.h=h;
		this.checkerForCondition=checkerForCondition;
		Log.d("10","10");
	}
	public ImageGetService(Context c,int checkerForCondition) {
		classreference=c;
		this.checkerForCondition=checkerForCondition;
	
	}

	@Override
	protected void onPreExecute() {
	}
	@Override
	protected String doInBackground(String... params) {
		// On the first run connection is still null, so the first check throws; the catch then
		// runs authontication and connetionLogin in that order. This order is required because
		// login needs the connection that authontication creates.
		try{
			if(!connection.isConnected()){authontication();}
			if(!connection.isAuthenticated()){connetionLogin();}
		}catch(Exception e){e.printStackTrace();authontication();connetionLogin();}
		return null;
	}	

	
	@Override
	protected void onPostExecute(String v) 
	{
		// Only a task built with checkerForCondition 0 reads the roster; errors here are ignored.
		try{if(checkerForCondition==0){setConnection(connection);}}catch(Exception e){}
	}
//=================================================Facebook authontication here=================================================================
	public synchronized void authontication()
	{
		// Facebook chat is reached on port 5222, with SASL enabled and TLS required by the next
		// lines.
		ConnectionConfiguration config = new ConnectionConfiguration("chat.facebook.com", 5222);
		
		config.setDebuggerEnabled(true);
		config.setSASLAuthenticationEnabled(true);

		config.setSecurityMode(ConnectionConfiguration.SecurityMode.required);

		// On Ice Cream Sandwich and later the system CA store is used without a path or password;
		// older versions use a BKS file.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			config.setTruststoreType("AndroidCAStore");
			config.setTruststorePassword(null);
			config.setTruststorePath(null);
		} else {
			config.setTruststoreType("BKS");
		
			String path = System.getProperty("javax.net.ssl.trustStore");
			// When javax.net.ssl.trustStore is not set, the path falls back to
			// etc/security/cacerts.bks under java.home.
			if (path == null)
				path = System.getProperty("java.home") + File.separator + "etc"
						+ File.separator + "security" + File.separator
						+ "cacerts.bks";
			config.setTruststorePath(path);
		}
		
		connection = new XMPPConnection(config);
		
		// The custom mechanism is registered by name and given preference index 0, so it is tried
		// first during SASL.
		SASLAuthentication.registerSASLMechanism("X-FACEBOOK-PLATFORM",
				SASLXFacebookPlatformMechanism.class);
		SASLAuthentication.supportSASLMechanism("X-FACEBOOK-PLATFORM", 0);
		
		System.out.println("PRE-CONNECTED");
		try{
			 // A failed connect is only logged; the connection then reports not connected, so the
			 // next doInBackground run tries again.
			 connection.connect();     
		}catch(XMPPException e)
		{Log.d("1","1");e.printStackTrace();}
		System.out.println("CONNECTED:" + connection.isConnected());
	
		System.out.println("CONNECTED:" + connection.isConnected());
		
	}
	public synchronized void connetionLogin()
	{
		SharedPreferences facebookPrefrence = 
				classreference.getSharedPreferences("facebook", Context.MODE_PRIVATE);  
		Log.d("here id", facebookPrefrence.getString("fb_AppId", "")+"");
	
		try{
			Log.d("here id", facebookPrefrence.getString("fb_AppId", "")+"");
			// The stored app id is sent as the username and the token as the password.
			if(facebookPrefrence.getString("fb_AppId", "")!=null){connection.login(facebookPrefrence.getString("fb_AppId", ""),facebookPrefrence.getString("fb_token", ""));}
			// The presence is sent after login, marking the user available with the status
			// "Online".
			Presence presence = new Presence(Presence.Type.available);
			presence.setStatus("Online");
			connection.sendPacket(presence);
			
		}catch(Exception e){e.printStackTrace();}
		
	}

	public void setConnection(XMPPConnection con) 
	{
		// onPostExecute passes in the static connection itself, so this assignment leaves it
		// unchanged in that path.
		connection=con;
		
		 try{
			if(con !=null){
				  Roster roster = connection.getRoster();
				  Collection<RosterEntry> entries = roster.getEntries();
				  System.out.println("Connected!runing....");
				  System.out.println("\n\n" + entries.size() + " buddy(ies):");
	    
				// Registers the parser for vcard-temp "vCard" IQ replies with Smack's
				// ProviderManager.
				ProviderManager.getInstance().addIQProvider("vCard", "vcard-temp", new VCardProvider());
	
				for(RosterEntry r:entries){}
			}
		}
		catch(Exception e){}
	}
	
}

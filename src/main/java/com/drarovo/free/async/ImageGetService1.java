/*
 * Opens an XMPP connection that requires TLS and uses a custom SASL mechanism. It logs in with the
 * id and token stored in the "facebook" preferences, announces an available presence, and then
 * walks the roster. run() calls authontication(), which hands the connection to setConnection()
 * when login succeeds. For each roster entry, setConnection() posts a task to the main activity's
 * UI thread. For an available contact that matchesFriendListForOnline() finds in the static
 * Constant.friendlist, that task swaps in a copy with mode 1 and rebuilds the list adapter.
 */
package com.drarovo.free.async;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import com.drarovo.free.ModelAdapter.FriendModel;
import com.drarovo.free.ModelAdapter.HomeAdapter;
import com.drarovo.free.chat.ListActivity;
import com.drarovo.free.chat.SASLXFacebookPlatformMechanism;
import com.drarovo.free.util.App;
import com.drarovo.free.util.Constant;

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

public class ImageGetService1 implements Runnable {
	/**
	 * Built in authontication() and stored again by setConnection(); it stays null until run()
	 * executes.
	 */
	XMPPConnection connection;

    public ImageGetService1() {
    }
    /**
     * Every network call below blocks, so the whole connect, login and roster pass runs on
     * whatever thread executes this Runnable.
     */
    public void run() {
        authontication();
    }
    public void authontication() {
		ConnectionConfiguration config = new ConnectionConfiguration("chat.facebook.com", 5222);
		config.setDebuggerEnabled(true);
		config.setSASLAuthenticationEnabled(true);
		config.setSecurityMode(ConnectionConfiguration.SecurityMode.required);
        // From API level 14 the system CA store is named by type alone, so the path and password
        // are cleared; older devices load a BKS file instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // ICS introduces new CA certificate storage as AndroidCAStore
            config.setTruststoreType("AndroidCAStore");
            config.setTruststorePassword(null);
            config.setTruststorePath(null);
        } else {
            config.setTruststoreType("BKS");
            String path = System.getProperty("javax.net.ssl.trustStore");
            // With no trust store system property, the path falls back to
            // java.home/etc/security/cacerts.bks.
            if (path == null)
                path = System.getProperty("java.home") + File.separator + "etc" + File.separator
                        + "security" + File.separator + "cacerts.bks";
            config.setTruststorePath(path);
        }
		connection = new XMPPConnection(config);
		// The mechanism is registered and given preference index 0 before connecting, so login
		// tries it first.
		SASLAuthentication.registerSASLMechanism("X-FACEBOOK-PLATFORM",
				SASLXFacebookPlatformMechanism.class);
		SASLAuthentication.supportSASLMechanism("X-FACEBOOK-PLATFORM", 0);
		System.out.println("PRE-CONNECTED");
		// A failed connect is only logged, and execution goes on; any exception from the login
		// below reaches the catch that disconnects.
		try {
			connection.connect();
		} catch (XMPPException e) {
			Log.d("1","1");
			e.printStackTrace();
		}
		System.out.println("CONNECTED:" + connection.isConnected());
		System.out.println("CONNECTED:" + connection.isConnected());
		try {
			SharedPreferences facebookPrefrence = App.main.getSharedPreferences("facebook", Context.MODE_PRIVATE);
			if(facebookPrefrence.getString("fb_AppId","")!=null){
			connection.login(facebookPrefrence.getString("fb_AppId",""), facebookPrefrence.getString("fb_token",""));
			}
			// The presence and setConnection() run only when login returned normally.
			Presence presence = new Presence(Presence.Type.available);
			presence.setStatus("Online");
			connection.sendPacket(presence);
			setConnection(connection);
		} catch (Exception e) {
			e.printStackTrace();
			connection.disconnect();
		}
	}
    
    /**
     * Stores the connection and, when it is non-null, walks the roster once; any exception in the
     * walk is swallowed, leaving the UI tasks already posted still queued.
     */
    public void setConnection(XMPPConnection connection) {
        this.connection = connection;
        try{
        if (connection != null) {

            Roster roster = connection.getRoster();
			Collection<RosterEntry> entries = roster.getEntries();
			System.out.println("Connected!runing....");
				
			System.out.println("\n\n" + entries.size() + " buddy(ies):");
			ProviderManager.getInstance().addIQProvider("vCard", "vcard-temp", new VCardProvider());
			for (final RosterEntry entry : entries) {
				
				final String user=entry.getUser();
				// The presence is looked up twice: first by the roster user, then by the from
				// address of that result.
				Presence presencep = roster.getPresence(entry.getUser());
				final Presence presence1 = roster.getPresence(presencep.getFrom());
				
				// Mark matching friends as online on the UI thread
				App.main.runOnUiThread(new Runnable() { 
					public void run() { 
							// A contact counts as online when its presence type is available or,
							// failing that, its mode is available; anything else is only logged.
							if(presence1.getType() == Presence.Type.available){
							
							Log.i("online",user+" /"+ presence1.getType().name());
							int check= matchesFriendListForOnline(user);
							if(check!=-1){
								Log.i("onlinec",user+" /"+ presence1.getType().name());
								// A fresh model copies id, user id, image URL and name and sets
								// mode 1; no other field is carried over.
								FriendModel f=new FriendModel();
								f.setId(Constant.friendlist.get(check).getId());
								f.setUser_id(Constant.friendlist.get(check).getUser_id());
								f.setImageUrl(Constant.friendlist.get(check).getImageUrl());
								f.setName(Constant.friendlist.get(check).getName());
								f.setMode(1);
								Constant.friendlist.set(check, f);
								// The adapter is rebuilt from the whole list for each online
								// match, so three online friends cause three adapter swaps.
								HomeAdapter h=new HomeAdapter(App.main, Constant.friendlist, App.w, App.h);
								ListActivity.list.setAdapter(h);
								ListActivity.list.requestLayout();
							}
							}
							 else if (presence1.getMode() == Presence.Mode.available) {
								 Log.i("online",user+" /"+ presence1.getType().name());
									int check= matchesFriendListForOnline(user);
									if(check!=-1){
										 Log.i("onlinecc",user+" /"+ presence1.getType().name());
										FriendModel f=new FriendModel();
										f.setId(Constant.friendlist.get(check).getId());
										f.setUser_id(Constant.friendlist.get(check).getUser_id());
										f.setImageUrl(Constant.friendlist.get(check).getImageUrl());
										f.setName(Constant.friendlist.get(check).getName());
										f.setMode(1);
										Constant.friendlist.set(check, f);
										HomeAdapter h=new HomeAdapter(App.main, Constant.friendlist, App.w, App.h);
										ListActivity.list.setAdapter(h);
										ListActivity.list.requestLayout();
									}
								}
							else{
								 Log.i("offline",user+" /"+ presence1.getType().name());
							}
					}});

			}
            
        }
        }catch (Exception e) {
		}
    }
    /**
     * Linear, case-insensitive search on getId(), returning the first matching index or -1; with
     * ids [a, B], both "B" and "b" give 1.
     */
    public int matchesFriendListForOnline(String match_idOnline) {
		int p=-1;
		for(int i=0;i< Constant.friendlist.size();i++){
			if(Constant.friendlist.get(i).getId().equalsIgnoreCase(match_idOnline)){
			return i;
			}
		}
		return p;
	}
}

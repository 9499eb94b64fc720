/*
 * Connects to Facebook chat over XMPP and polls the VK API, sending each incoming message either
 * to the open chat screen or to a background receive path. There are two static Smack connections.
 * authonticationTest builds connection, which listeningForMessages reads. authontication builds
 * connection1 and then starts listeningForFbNetworkMessages on it. Each Facebook listener runs on
 * its own thread, blocks on a packet collector for Message packets, and passes them to
 * receiveMessage only while the "fb_sync" setting is "on". listeningVkForMessages loops on VK
 * dialogs and calls receiveVkMessages when the first message id changes, while
 * sentListnerForMessages sends and records outgoing messages.
 */
package com.drarovo.free.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.widget.EditText;
import android.widget.ListView;

import com.perm.kate.api.Api;
import com.perm.kate.api.KException;
import com.drarovo.free.ModelAdapter.ChatPersonsModel;
import com.drarovo.free.async.ReceiveMessagesService;
import com.drarovo.free.async.VkReceivedMessagesService;
import com.drarovo.free.chat.ChatHere;
import com.drarovo.free.chat.SASLXFacebookPlatformMechanism;
import com.drarovo.free.database.DatabaseHandler;

import java.io.File;
import java.io.IOException;
import java.sql.Date;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.SASLAuthentication;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.AndFilter;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.util.StringUtils;
import org.json.JSONException;

public class ConnectionMethods {
	
	
	/**
	 * Body of the last message received on either path; both receive methods overwrite it.
	 */
	String msg;
	String me_id="";
	String image_="";
	String name_="";
	SharedPreferences facebookPreference ;
	/**
	 * Static, so every instance shares both connections. Each call to authontication or
	 * authonticationTest replaces the matching connection with a new, unconnected object before
	 * connecting it.
	 */
	public static 	XMPPConnection connection1;
	public static 	XMPPConnection connection;

	SharedPreferences vkPreference,settingPreference;
	String usertype="f";

	/**
	 * Holds the thread from the latest listeningForMessages call; a second call overwrites it
	 * without affecting the first thread.
	 */
	private Thread t;
	NetworkChecker netcheck ;
	private Thread subt;
	Api api;
	/**
	 * Starts a thread that logs in on connection and then hands Message packets to receiveMessage
	 * in a loop with no exit, so the thread runs for the life of the process.
	 */
	public void listeningForMessages(final Context cref)
	{
	netcheck=new NetworkChecker(cref);
			Runnable r = new Runnable() {
				  
				  public void run() {
					  
					  authonticationTest(cref);
						// If the first attempt left connection disconnected, it is disconnected
						// (any error ignored) and rebuilt one more time; no further attempt
						// follows, and the loop below runs either way.
						if(connection==null || !connection.isConnected()){
							try{
							connection.disconnect();}
							catch (Exception e) {
							}
						authonticationTest(cref);
						}
						
					  PacketFilter filter = new AndFilter(new PacketTypeFilter(Message.class));
						
				        // The collector is created once and queues only Message packets that
				        // arrive after this point; it is reused for every iteration.
				        PacketCollector collector = connection.createPacketCollector(filter);
				        while (true) {
				            
				    		Message message =null;  
				            try {
				            	// nextResult blocks until a packet arrives. Any exception thrown
				            	// here or in receiveMessage is swallowed, so one bad packet drops
				            	// only that message.
				            	Packet packet = collector.nextResult();
					           
					            if (packet instanceof Message) {
						             message = (Message) packet;
						            if (message != null && message.getBody() != null) {
						            	Log.d("disconnect", "7777777");
						            }
						            
						            // Settings are reread for every packet, so turning "fb_sync"
						            // on or off takes effect from the next message; the test
						            // passes only for "on", ignoring case.
						            settingPreference = cref.getSharedPreferences("setting", Context.MODE_PRIVATE);
									if(settingPreference.getString("fb_sync", "")!=null && settingPreference.getString("fb_sync", "").equalsIgnoreCase("on") && settingPreference.getString("fb_sync", "").length()>0)
										{
									receiveMessage(cref,packet, message);
										}
						        }
				            }
				            catch (Exception e) {
							}
				         
				        }
				    }
				};
				t = new Thread(r);
				t.start();
	}
	
	/**
	 * Same loop as listeningForMessages, but on connection1 without the reconnect check;
	 * authontication calls it after logging in, and the thread is not kept in a field.
	 */
	public void listeningForFbNetworkMessages(final Context cref)
	{
		netcheck=new NetworkChecker(cref);
					Runnable r = new Runnable() {
						  
						  public void run() {
							  authonticationTest(cref);
							  
							  PacketFilter filter = new AndFilter(new PacketTypeFilter(Message.class));
								
							        PacketCollector collector = connection1.createPacketCollector(filter);
							        while (true) {
							            
							    		Message message =null;  
							           
							            
							            try {
							            	Log.d("disconnect", "55555");
								            Packet packet = collector.nextResult();
								            if (packet instanceof Message) {
									             message = (Message) packet;
									            if (message != null && message.getBody() != null) {
									            	Log.d("disconnect", "6666666");
									            }
									            
									            settingPreference = cref.getSharedPreferences("setting", Context.MODE_PRIVATE);
												if(settingPreference.getString("fb_sync", "")!=null && settingPreference.getString("fb_sync", "").equalsIgnoreCase("on") && settingPreference.getString("fb_sync", "").length()>0)
													{
												
												receiveMessage(cref,packet, message);}
									            }
											} catch (Exception e) {
											}
							           
							            
							        }
							    }
							};
							Thread t1 = new Thread(r);
							t1.start();
	}

	/**
	 * Builds the sender from the local friend table and the local user from the "facebook"
	 * preferences. If the chat screen is open on that sender, the message is shown on the UI
	 * thread; otherwise it goes to ControllerUtil.message_HalderReceive.
	 */
	public void receiveMessage(final Context cref, final Packet packet, Message message)
	{
		// the friend's id is the bare address: chat messages arrive from a full JID
		packet.setFrom(StringUtils.parseBareAddress(packet.getFrom()));
		 // image_ needs more than 2 characters and name_ at least 1. If a preference is too short,
		 // these fields keep whatever value they held from an earlier message, unlike me_id, which
		 // is reset below.
		 facebookPreference = cref.getSharedPreferences("facebook", Context.MODE_PRIVATE);
		 if(facebookPreference.getString("f_meimage", "")!=null && facebookPreference.getString("f_meimage", "").length()>2)
			 image_=facebookPreference.getString("f_meimage", "");
		 if(facebookPreference.getString("f_fullname", "")!=null && facebookPreference.getString("f_fullname", "").length()>0)
			 name_=facebookPreference.getString("f_fullname", "");
		 if(facebookPreference.getString("f_me_email", "")!=null )
			 facebookPreference.getString("f_me_email", "").length();
		 
		 // Reset so a missing "f_me_id" gives an empty id rather than the previous one.
		 me_id="";
		 if(facebookPreference.getString("f_me_id", "")!=null && facebookPreference.getString("f_me_id", "").length()>0)
			 me_id=""+ facebookPreference.getString("f_me_id", "");
		 
		 
		DatabaseHandler db=new DatabaseHandler(cref);
		Cursor record=null;
		record=db.getOnefrindRecord(packet.getFrom().replace("@chat.facebook.com", "").replace("-", ""));
		
		ChatPersonsModel receivr=new ChatPersonsModel();
		receivr.setId(packet.getFrom().replace("@chat.facebook.com", "").replace("-", ""));
		// Columns 2 and 3 are read as name and image; with no matching row, receivr carries only
		// its id and type.
		if(record.getCount()>0)
		{
			record.moveToFirst();
		receivr.setName(record.getString(2));
		receivr.setImage(record.getString(3));
		}
		record.close();
		db.close();
		receivr.setUser_type("f");
		
		ChatPersonsModel me=new ChatPersonsModel();
		me.setId(""+me_id);
		me.setName(""+name_);
		me.setImage(""+image_);
		me.setUser_type("f");
		
		// The UI path is taken only when a chat screen exists and its current user id equals the
		// stripped sender id, compared ignoring case.
		if(App.chathere!=null &&Constant.user_idFor_UpdateListCheck_Chat.equalsIgnoreCase(""+packet.getFrom().replace("@chat.facebook.com", "").replace("-", "")))
		{
			
				if( message!=null)
				{
					// The UI runnable reads this message's own body: msg is a field that the
					// next message may change before the runnable runs.
					msg=message.getBody();  
				
				// message_Halder updates the chat list views, so it is posted to the screen's UI
				// thread instead of running on this listener thread.
				App.chathere.runOnUiThread(new Runnable(){
					public void run() {
						if(message.getBody()!=null)
						{
						Log.d("ui msg","yes");
						 ControllerUtil n=new ControllerUtil();
						 
						n.message_Halder(App.chathere,packet.getFrom().replace("@chat.facebook.com", "").replace("-", ""),me_id, packet.getFrom().replace("@chat.facebook.com", "").replace("-", ""), "0", "in", message.getBody(), ChatHere.list, ChatHere.w, ChatHere.h, receivr, me,"","f");
						}
						}});
				}
				
		}else{
			if( message!=null)
			{
				msg=message.getBody();  
		 if(msg!=null)
		 {
			 Log.d("nonui msg","yes");
		 // The cast requires cref to be a ReceiveMessagesService. Any other Context throws
		 // ClassCastException here, which the listener loop catches, dropping the message.
		 App.receiverMessageService=(ReceiveMessagesService) cref;
		 ControllerUtil n=new ControllerUtil();
		n.message_HalderReceive(cref,packet.getFrom().replace("@chat.facebook.com", "").replace("-", ""),me_id, packet.getFrom().replace("@chat.facebook.com", "").replace("-", ""), "0", "in", msg,"f");
		 }
			}
		}
	}
	

	/**
	 * Builds connection1 for the Facebook chat host on port 5222, logs in with stored credentials,
	 * and then starts listeningForFbNetworkMessages whether or not connect or login succeeded.
	 */
	public void authontication(final Context c )
	{
			ConnectionConfiguration config = new ConnectionConfiguration(
					"chat.facebook.com", 5222);
			// the XMPP debugger would log the login stanzas, access token included
			config.setDebuggerEnabled(false);
			config.setSASLAuthenticationEnabled(true);
			
			// With SecurityMode.required, Smack refuses a server that does not offer TLS, so the
			// access token never goes out unencrypted.
			config.setSecurityMode(ConnectionConfiguration.SecurityMode.required);
		   
			  // From API 14 the system "AndroidCAStore" is used with no path or password. Older
			  // devices use a BKS file from the javax.net.ssl.trustStore property, or
			  // java.home/etc/security/cacerts.bks when that property is unset.
			  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			        config.setTruststoreType("AndroidCAStore");
			        config.setTruststorePassword(null);
			        config.setTruststorePath(null);
			    } else {
			        config.setTruststoreType("BKS");
			        
			        String path = System.getProperty("javax.net.ssl.trustStore");
			        if (path == null)
			            path = System.getProperty("java.home") + File.separator + "etc"
			                + File.separator + "security" + File.separator
			                + "cacerts.bks";
			        config.setTruststorePath(path);
			    }

		
			
			
			connection1 = new XMPPConnection(config);
			// The mechanism registry is static, so this registration applies to every connection.
			// Index 0 puts X-FACEBOOK-PLATFORM first in preference order.
			SASLAuthentication.registerSASLMechanism("X-FACEBOOK-PLATFORM",
					SASLXFacebookPlatformMechanism.class);
			SASLAuthentication.supportSASLMechanism("X-FACEBOOK-PLATFORM", 0);
			try {
				// A connect failure is only logged; login is still attempted, and its exception is
				// caught below.
				connection1.connect();
			} catch (XMPPException e ){
				Log.d("1", "1");
				e.printStackTrace();
			}
			
			  SharedPreferences facebookPrefrence = c.getSharedPreferences("facebook", Context.MODE_PRIVATE);
			
			try {
				
				// Login runs only when "fb_AppId" is non-empty. fb_AppId is passed as the user
				// name and "fb_token" as the password, and an available presence with status
				// "Online" is sent afterwards.
				if(facebookPrefrence.getString("fb_AppId", "")!=null && facebookPrefrence.getString("fb_AppId", "").length()>0)
				{
				connection1.login(facebookPrefrence.getString("fb_AppId", ""), facebookPrefrence.getString("fb_token", ""));
				Presence presence = new Presence(Presence.Type.available);
		    	presence.setStatus("Online");
		    	connection1.sendPacket(presence);
				}
			} catch (Exception e) {
				Log.d("1", "222");
				e.printStackTrace();
			}
			Log.d("disconnect", "11");
			 listeningForFbNetworkMessages(c);
	
	}
	
	/**
	 * Same setup as authontication, but it fills connection instead of connection1, allows Smack
	 * to reconnect after a dropped link, and starts no listener; listeningForMessages calls it.
	 */
	public void authonticationTest(final Context c )
	{
			ConnectionConfiguration config = new ConnectionConfiguration(
					"chat.facebook.com", 5222);
			// the XMPP debugger would log the login stanzas, access token included
			config.setDebuggerEnabled(false);
			config.setReconnectionAllowed(true);
			config.setSASLAuthenticationEnabled(true);
			
			config.setSecurityMode(ConnectionConfiguration.SecurityMode.required);
		   
			  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			        config.setTruststoreType("AndroidCAStore");
			        config.setTruststorePassword(null);
			        config.setTruststorePath(null);
			    } else {
			        config.setTruststoreType("BKS");
			        
			        String path = System.getProperty("javax.net.ssl.trustStore");
			        if (path == null)
			            path = System.getProperty("java.home") + File.separator + "etc"
			                + File.separator + "security" + File.separator
			                + "cacerts.bks";
			        config.setTruststorePath(path);
			    }

			
			connection = new XMPPConnection(config);
			SASLAuthentication.registerSASLMechanism("X-FACEBOOK-PLATFORM",
					SASLXFacebookPlatformMechanism.class);
			SASLAuthentication.supportSASLMechanism("X-FACEBOOK-PLATFORM", 0);
			System.out.println("PRE-CONNECTED");
			
			try {
				connection.connect();
			} catch (XMPPException e ){
				Log.d("1", "1");
				e.printStackTrace();
			}
			
			  SharedPreferences facebookPrefrence = c.getSharedPreferences("facebook", Context.MODE_PRIVATE);
			
			try {
				
				if(facebookPrefrence.getString("fb_AppId", "")!=null && facebookPrefrence.getString("fb_AppId", "").length()>0)
				{
				connection.login(facebookPrefrence.getString("fb_AppId", ""), facebookPrefrence.getString("fb_token", ""));
				Presence presence = new Presence(Presence.Type.available);
		    	presence.setStatus("Online");
		    	connection.sendPacket(presence);
				}
			} catch (Exception e) {
				Log.d("1", "222");
				e.printStackTrace();
			}
	
	}

	 /**
	  * Sends sentmessage to the XMPP address id and, once sendPacket returns, records it through
	  * message_Halder with status "1". new Handler() binds to the calling thread's Looper, so
	  * callers need a thread that has one, normally the UI thread.
	  */
	 public static void sentListnerForMessages(final XMPPConnection connection,final Context refernceclass,final String id,final String to_id,final String me_id,final String in_out_status,final String sentmessage,final EditText edittext,final ListView list,final int w,final int h,final ChatPersonsModel reciver,final ChatPersonsModel me, final int first_latesend,final String social_msg){
		 try{
			 
			 // When first_latesend is 0 the input is cleared at once and the send is delayed 6000
			 // ms; any other value sends immediately.
			 if(first_latesend==0)
			 {
				 edittext.setText("");
			 new Handler().postDelayed(new Runnable() {

			        @Override
			        public void run() {
			        	try{
			        		// The "" + prefix turns a null id or body into the text "null" instead
			        		// of throwing.
			        		Message msg1 = new Message("" + id, Message.Type.chat);
							msg1.setBody("" + sentmessage);
							connection.sendPacket(msg1);
							ControllerUtil n = new ControllerUtil();
							n.message_Halder(refernceclass, me_id, to_id, to_id, "1", in_out_status, sentmessage, list, 
									w, h, reciver, me,"",social_msg);
			        	}
			        	catch(Exception exp)
			        	{
			        		// A failed delayed send is reported with a toast and is not retried.
			        		ToastUtil.toastLong(refernceclass, "Message not sent");
			        	}
			        }
			    }, 6000); 
			 }
			 else
			 {
				 // On the immediate path the input is cleared only after a successful send. If
				 // sending throws, the catch below clears it and schedules the retry.
				 Message msg1 = new Message("" + id, Message.Type.chat);
					msg1.setBody("" + sentmessage);
					connection.sendPacket(msg1);
					edittext.setText("");
					ControllerUtil n = new ControllerUtil();
					n.message_Halder(refernceclass, me_id, to_id, to_id, "1", in_out_status, sentmessage, list, 
							w, h, reciver, me,"",social_msg);
			 }

			}catch (Exception e) {
				// On failure the send is retried once after 6000 ms. A failed retry is told to the
				// user.
				edittext.setText("");
				 // retry the send once after a delay
				 new Handler().postDelayed(new Runnable() {

				        @Override
				        public void run() {
				           
				        	try{
				        		Message msg1 = new Message("" + id, Message.Type.chat);
								msg1.setBody("" + sentmessage);
								connection.sendPacket(msg1);
								ControllerUtil n = new ControllerUtil();
								n.message_Halder(refernceclass, me_id, to_id, to_id, "1", in_out_status, sentmessage, list, 
										w, h, reciver, me, "",social_msg);
				        	}
				        	catch(Exception exp)
				        	{
				        		ToastUtil.toastLong(refernceclass, "Message not sent");
				        	}
				        }
				    }, 6000); 
				e.printStackTrace();
				
				}

		
	
	 }
	
	
	/**
	 * Starts a thread that loops forever and polls VK only while Constant.VKReceived_Stop is 0;
	 * with any other value the loop keeps spinning without polling.
	 */
	public void listeningVkForMessages(final Context cref)
	{
		netcheck=new NetworkChecker(cref);
			Runnable r = new Runnable() {
				  
				  public void run() {
					  
					  // Local to the thread and starting at 0, so the first successful poll always
					  // looks new.
					  long last_msg_id=0;
					  
					  while(true)
					  {
						  
						 
						  if(Constant.VKReceived_Stop==0)
						  {
					  
					 try{
						 
						 
						 vkPreference = cref.getSharedPreferences("vk", Context.MODE_PRIVATE);
						 
						 settingPreference = cref.getSharedPreferences("setting", Context.MODE_PRIVATE);
						 
						 
						if(vkPreference.getString("vk_token", "")!=null && vkPreference.getString("vk_token", "").length()>0)
						{	
					
					    // A new Api is built on each pass from the current "vk_token" and
					    // "vk_AppId", so token changes take effect on the next poll.
					    api = new Api(vkPreference.getString("vk_token",""),vkPreference.getString("vk_AppId", ""));
							try {
						
							
									ArrayList<com.perm.kate.api.Message> mesage=null;
									
									mesage=api.getMessagesDialogs(0, 100, null, null);
									if(mesage!=null)
									{
										 // Element 0 is treated as the newest message; nothing is
										 // done until its id differs from the one seen last.
										 if(last_msg_id!=mesage.get(0).mid)
										 {
										 Log.d("message",""+ mesage.get(0).uid);
										 
										 if(settingPreference.getString("vk_sync", "")!=null && settingPreference.getString("vk_sync", "").equalsIgnoreCase("on") && settingPreference.getString("vk_sync", "").length()>0)
											{
											 
											 // "vklastmsg_id" survives restarts, so a message
											 // already delivered by an earlier thread is not
											 // delivered again. It is saved whenever sync is on,
											 // whether or not delivery happened.
											 if(settingPreference.getLong("vklastmsg_id", 0)!=mesage.get(0).mid)
												 {
											 receiveVkMessages(cref,mesage);
												 }
											 
											 SharedPreferences.Editor ed = settingPreference.edit();
									          ed.putLong("vklastmsg_id",mesage.get(0).mid );
									          ed.commit();
											}
										 // Updated even when sync is off, so a message that
										 // arrived while sync was off is not delivered later
										 // unless a newer one replaces it.
										 last_msg_id=mesage.get(0).mid;
										}
										 else
										 {
											 Log.d("message","not read");
											 
										 }
									}
								
								
							} catch (IOException e) {
								e.printStackTrace();
							} catch (JSONException e) {
								e.printStackTrace();
							} catch (KException e) {
								e.printStackTrace();
							}
						}
			
					}catch (Exception e) {
					}
					
				  }
				}
				}
				};
				Thread t = new Thread(r);
				t.start();
	}
	
	/**
	 * Handles only element 0 of the list and ignores it when is_out marks it as sent by the local
	 * user. The routing matches receiveMessage, with VK ids, the "vk" preferences and a formatted
	 * send time.
	 */
	public void receiveVkMessages(final Context cref, final ArrayList<com.perm.kate.api.Message> mesage)
	{
		
		vkPreference = cref.getSharedPreferences("vk", Context.MODE_PRIVATE);
		
			if(!mesage.get(0).is_out)
			{
				
				 String v_image="";
				 String  v_name="";
				 
				 if(vkPreference.getString("vf_meimage", "")!=null && vkPreference.getString("v_meimage", "").length()>2)
					 v_image=vkPreference.getString("v_meimage", "");
				 if(vkPreference.getString("v_fullname", "")!=null && vkPreference.getString("v_fullname", "").length()>0)
					 v_name=vkPreference.getString("v_fullname", "");
				 if(vkPreference.getString("v_me_email", "")!=null )
					 vkPreference.getString("v_me_email", "").length();
				 
				 String v_me_id="";
				 if(vkPreference.getString("v_me_id", "")!=null && vkPreference.getString("v_me_id", "").length()>0)
					 v_me_id=""+ vkPreference.getString("v_me_id", "");
				 
				
				 DatabaseHandler db=new DatabaseHandler(cref);
					Cursor record=null;
					// The VK user id, as text, is the friend table key.
					record=db.getOnefrindRecord(""+mesage.get(0).uid);
					
					
					ChatPersonsModel receivr=new ChatPersonsModel();
					receivr.setId(""+mesage.get(0).uid);
					if(record.getCount()>0)
					{
						record.moveToFirst();
					receivr.setName(record.getString(2));
					receivr.setImage(record.getString(3));
					}
					record.close();
					db.close();
					receivr.setUser_type("v");
					
					ChatPersonsModel me=new ChatPersonsModel();
					me.setId(""+v_me_id);
					me.setName(""+v_name);
					me.setImage(""+v_image);
					me.setUser_type("v");
					
					// The UI path is taken only when the open chat screen's user equals the VK
					// sender id.
					if(App.chathere!=null &&Constant.user_idFor_UpdateListCheck_Chat.equalsIgnoreCase(""+mesage.get(0).uid))
					{
						if( mesage.get(0).body!=null)
						{
							msg=mesage.get(0).body;  
						
						App.chathere.runOnUiThread(new Runnable(){
							public void run() {
								// This local copy shadows the msg field and is read from the list
								// when the runnable runs.
								final String msg=mesage.get(0).body;
								if(msg!=null && msg.length()>0)
								{
								Log.d("ui msg","yes");
								 ControllerUtil n=new ControllerUtil();
								 String fioanldate="";
								 try {
									 Log.d("time11111 here","check");
									// date is in seconds and is multiplied by 1000 to get
									// milliseconds; for example 1500 becomes 1500000 ms. It is
									// formatted as dd/MM/yyyy HH:mm:ss in the default time zone.
									long date = mesage.get(0).date; 
									    Calendar cal = Calendar.getInstance();
									    cal.setTimeInMillis(date*1000);
									    System.out.println(cal.getTime());

									    DateFormat dateFormat = new SimpleDateFormat(
									            "dd/MM/yyyy HH:mm:ss");

									   fioanldate =dateFormat .format (new Date(1000*date));
									  Log.d("time2 here",""+fioanldate);
								} catch (Exception e) {
									Log.d("time2 here","error");
								}
								n.message_Halder(App.chathere,""+mesage.get(0).uid,me.getId(), ""+mesage.get(0).uid, "0", "in", msg, ChatHere.list, ChatHere.w, ChatHere.h, receivr, me,fioanldate,"v");
								}
								}});
						}
						
				}else{
					
					if( mesage.get(0).body!=null)
					{
						msg=mesage.get(0).body;  
				 if(msg!=null && msg.length()>0)
				 {
					 Log.d("nonui msg","yes");
					 // The cast requires cref to be a VkReceivedMessagesService; any other Context
					 // throws, and the exception is caught by the polling loop.
					 App.VkReceivedMessagesservice=(VkReceivedMessagesService) cref;
				 ControllerUtil n=new ControllerUtil();
				 String fioanldate="";
				 try {
					 Log.d("time11111 here","check");
					long date = mesage.get(0).date; 
					    DateFormat dateFormat = new SimpleDateFormat(
					            "dd/MM/yyyy HH:mm:ss");

					   fioanldate =dateFormat .format (new Date(1000*date));
					  Log.d("time2 here",""+fioanldate);
				} catch (Exception e) {
					Log.d("time2 here","error");
				}
				// The formatted send time goes with the message, built the same way as on the UI
				// path.
				n.message_HalderVkReceive(cref,""+mesage.get(0).uid,v_me_id, ""+mesage.get(0).uid, "0", "in", msg,fioanldate,"v");
				
				 }
					}
				}
				
			
			}
	}
}

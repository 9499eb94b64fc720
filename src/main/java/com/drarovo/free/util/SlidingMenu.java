/*
 * Runs a side menu and its item actions through static methods that share state in static fields.
 * SlidingMenuCall stores the activity, metrics, panels and layout parameters, then either widens
 * the menu panel to 82% of the screen and starts an expand animation, or starts a collapse
 * animation with the width saved by the last expand. MenuItemCall maps an item id to navigation, a
 * placeholder alert, settings, about, or a confirmed logout that clears stored preferences,
 * disconnects chat connections, wipes caches and local tables, and stops the two message services.
 * Both methods overwrite the stored activity, and the logout callback reads it only when the
 * button is pressed.
 */
package com.drarovo.free.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.image.handler.FileCache;
import com.image.handler.MemoryCache;
import com.drarovo.free.async.ImageGetService;
import com.drarovo.free.async.ReceiveMessagesService;
import com.drarovo.free.async.VkReceivedMessagesService;
import com.drarovo.free.chat.AboutUs;
import com.drarovo.free.chat.ListActivity;
import com.drarovo.free.chat.MainActivity;
import com.drarovo.free.chat.SettingScreen;
import com.drarovo.free.database.DatabaseHandler;

import java.util.ArrayList;

import org.jivesoftware.smack.packet.Presence;

public class SlidingMenu {

	/**
	 * Set only on expand; collapse reuses the value from the last expand, and it stays 0 if no
	 * expand has happened yet.
	 */
	private static int panelWidth;
	private static boolean isExpanded;
	private static RelativeLayout menuPanel;
	private static FrameLayout.LayoutParams slidingPanelParameters;
	private static FrameLayout.LayoutParams menuPanelParameters;
	private static RelativeLayout slidingPanel ;
	private static DisplayMetrics metrics;
	private static Activity activityref;
	private static Context acty;

	public static void SlidingMenuCall(Activity AC,Boolean iseexpended, DisplayMetrics Metrics,RelativeLayout menupanel,RelativeLayout slidingpanel,FrameLayout.LayoutParams menuPanelparameters,FrameLayout.LayoutParams slidingPanelparameters) 	{

		acty = AC;
		activityref=AC;
		isExpanded=iseexpended;
		metrics=Metrics;
		menuPanel=menupanel;
		slidingPanel=slidingpanel;
		menuPanelParameters=menuPanelparameters;
		slidingPanelParameters=slidingPanelparameters;

		// The caller supplies the current state; this method never toggles isExpanded, so the
		// caller must track it.
		if (!isExpanded) {
			Log.d("yes..", "helloo");
			// For example, a 1080-pixel-wide screen gives (int)(1080 * 0.82) = (int)885.6 = 885
			// pixels.
			panelWidth = (int) ((metrics.widthPixels) * 0.82);
			// Expand
			menuPanelParameters.width = panelWidth;
			menuPanel.setLayoutParams(menuPanelParameters);
			// The sliding panel is fixed at the full screen width before it is animated.
			slidingPanelParameters.width = metrics.widthPixels;
			slidingPanel.setLayoutParams(slidingPanelParameters);
			menuPanel.setVisibility(View.VISIBLE);
			new ExpandAnimation(slidingPanel,
					panelWidth, Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.75f, Animation.ABSOLUTE, 0,
					Animation.ABSOLUTE, 0);
		} else {
			// The collapse runs the relative range 0.75 to 0.0, the reverse of the expand, and
			// also receives the menu panel.
			new CollapseAnimation(slidingPanel,
					panelWidth, Animation.RELATIVE_TO_SELF, 0.75f,
					Animation.RELATIVE_TO_SELF, 0.0f, Animation.ABSOLUTE, 0,
					Animation.ABSOLUTE, 0, menuPanel);
		}
	}
	/**
	 * Static and overwritten by each call, so they hold only the most recent item and intent.
	 */
	private static int id;
	private static Intent intent;

	public static void MenuItemCall(Activity AC,int Id) 	{
		acty = AC;
		activityref=AC;
		id=Id;
		// Only ids 1 to 6 do anything; any other id falls to the empty default.
		switch (id) {
		case 1:
			try {
				// Marks the list screen for the logout case before App.close and then opens
				// ListActivity with notification extras "0" and "2".
				App.listactivity = App.logoutcase;
				App.close();
				intent = new Intent(acty,ListActivity.class);
				intent.putExtra("NotifID", "0");
				intent.putExtra("notitycation", "2");
				acty.startActivity(intent);
			}
			catch (Exception e2) {
				// The fallback skips the listactivity assignment but repeats the close and the
				// same launch.
				App.close();
				intent = new Intent(acty,ListActivity.class);
				intent.putExtra("NotifID", "0");
				intent.putExtra("notitycation", "2");
				acty.startActivity(intent);
			}
			
			break;
		case 2:
			try {
				// Same as item 1 but launches ListActivity without the notification extras.
				App.listactivity = App.logoutcase;
				App.close();
				intent = new Intent(acty,ListActivity.class);
				acty.startActivity(intent);
			}catch (Exception e2) {
				App.close();
				intent = new Intent(acty,ListActivity.class);
				acty.startActivity(intent);
			}
			

			break;
		case 3:
			try {
				// A placeholder alert; any failure showing it is ignored.
				Constant.alertHere(acty, "Implement later..",0);
			} catch (Exception e1) {

			}
			break;
			
		case 4:

			// Unlike the other items, this launch has no try block, so an exception here
			// propagates to the caller.
			intent=new Intent(acty,SettingScreen.class);
			acty.startActivity(intent);
			break;
			
		case 5:
			try {
				intent=new Intent(acty,AboutUs.class);
				acty.startActivity(intent);
			} catch (Exception e1) {

			}
			break;
			
			
		case 6:
			// Logout is offered only while a network reports connected; otherwise only an info
			// dialog appears.
			NetworkChecker netChecker = new NetworkChecker(acty);

			if (netChecker.isConnectingToInternet()) {
				android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(acty);
				builder.setCancelable(true);
				builder.setTitle("Log Out");
				builder.setMessage("Are you sure you want to log out?");
				builder.setInverseBackgroundForced(true);
				builder.setPositiveButton("Confirm",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,int which) {

								// The login flag is written as false first, so later failures
								// still leave the user marked as logged out.
								SharedPreferences loginstatus = acty.getSharedPreferences("loginstatus", Context.MODE_PRIVATE);
								SharedPreferences.Editor loginedit = loginstatus.edit();
								loginedit.putBoolean("loginstatus", false);
								loginedit.commit();
								
								SharedPreferences parmanantsharedPref = acty.getSharedPreferences("checkPar", Context.MODE_PRIVATE);
								SharedPreferences.Editor par = parmanantsharedPref.edit(); 
								par.putString("offline_noti", "off");
								par.commit();
								
								SharedPreferences facebookPreference = acty.getSharedPreferences("facebook", Context.MODE_PRIVATE);
								try {
									// A token of two or fewer characters skips the Facebook logout;
									// the chat disconnects below run either way.
									if (facebookPreference.getString("fb_token", "") != null && facebookPreference.getString("fb_token", "").length()> 2) {
										// The stored token and expiry, defaulting to 0, are loaded
										// into the shared Facebook object so isSessionValid can
										// judge them before logout.
										MainActivity.facebook.setAccessToken(facebookPreference.getString("fb_token", ""));
										MainActivity.facebook.setAccessExpires(facebookPreference.getLong("expire", 0));
										if (MainActivity.facebook.isSessionValid()) {
											MainActivity.facebook.logout(acty);
										}
									}
										
										// These disconnects sit inside the outer try, so an
										// exception from the Facebook calls jumps past all three.
										try {
											if (ConnectionMethods.connection != null && ConnectionMethods.connection.isConnected()) {
												// Each connection first gets an unavailable presence
												// with status "Offline", then is disconnected; each
												// has its own try so one failure does not stop the
												// next.
												Presence presence = new Presence(Presence.Type.unavailable);
												presence.setStatus("Offline"); 
												ConnectionMethods.connection.sendPacket(presence);
												ConnectionMethods.connection.disconnect();
											}
										} catch (Exception e) {

										}
										try {
											if (ConnectionMethods.connection1 != null && ConnectionMethods.connection1.isConnected()) {
												Presence presence = new Presence(Presence.Type.unavailable);
												presence.setStatus("Offline"); 
												ConnectionMethods.connection1.sendPacket(presence);
												ConnectionMethods.connection1.disconnect();
											}
										} catch (Exception e) {

										}
										try {
											if (ImageGetService.connection != null && ImageGetService.connection.isConnected()) {
												Presence presence = new Presence(Presence.Type.unavailable);
												presence.setStatus("Offline"); 
												ImageGetService.connection.sendPacket(presence);
												ImageGetService.connection.disconnect();
											}
										} catch (Exception e) {

										}
								}
								catch (Exception e) {

								}
								// The Facebook preferences are cleared only after the token was
								// read above; clearing them first would leave an empty token and
								// skip the Facebook logout.
								try {
									SharedPreferences.Editor ed = facebookPreference.edit();
									ed.clear();
									ed.commit();
								} catch (Exception e) {

								}
								try {
									SharedPreferences vkPreference = acty.getSharedPreferences("vk", Context.MODE_PRIVATE);
									SharedPreferences.Editor ed = vkPreference.edit();
									ed.clear();
									ed.commit();
								} catch (Exception e) {

								}
								try {
									SharedPreferences phone = acty.getSharedPreferences("phone", Context.MODE_PRIVATE);
									SharedPreferences.Editor ed = phone.edit();
									ed.clear();
									ed.commit();
								} catch (Exception e) {

								}
								dialog.dismiss();
								
								
								
								// Finishes the stored activity and opens MainActivity; the
								// fallback opens MainActivity without finishing.
								try {
									App.listactivity = App.logoutcase;
									App.close();
									activityref.finish();
									intent = new Intent(acty,MainActivity.class);
									acty.startActivity(intent);
								}catch (Exception e2) {
									intent = new Intent(acty,MainActivity.class);
									acty.startActivity(intent);
								}
								
								
								// In-memory lists are replaced with empty ones whether or not the
								// launch above succeeded.
								Constant.friendlist = new ArrayList<>();
								Constant.friendconversattion_list = new ArrayList<>();
								Constant.chatMessageslist = new ArrayList<>();
								try {
									// Deletes friend rows, social messages tagged "f" and "v",
									// conversations and pending messages, then the file and memory
									// caches; a failure at any step skips the rest.
									DatabaseHandler db = new DatabaseHandler(acty);
									db.deleteFriedRows();
									db.deletesocial_msg("f");
									db.deletesocial_msg("v");
									db.deleteconversationTable();
									db.deletePandingmsg();
									
									FileCache file = new FileCache(acty);
									file.clear();
									MemoryCache cle = new MemoryCache();
									cle.clear();
									
									
								} catch (Exception e) {
									
								}
								try {
									// Explicit intents limited to this package stop both message
									// services; stopService returns false rather than failing when
									// a service is not running.
									Intent restartServiceIntent = new Intent(acty.getApplicationContext(),ReceiveMessagesService.class);
									restartServiceIntent.setPackage(acty.getPackageName());
									acty.stopService(restartServiceIntent);
									Intent v = new Intent(acty.getApplicationContext(), VkReceivedMessagesService.class);
									v.setPackage(acty.getPackageName());
									acty.stopService(v);
								}catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
				// Cancel only closes the dialog; no preference, connection or table is touched.
				builder.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int which) {
						dialog.dismiss();
					}
				});
				AlertDialog alert = builder.create();
				alert.show();

			}
			else {
				// Without a connection nothing is cleared; the dialog only explains why logout did
				// not proceed.
				final AlertDialog alertDialog = new AlertDialog.Builder(acty).create();
				alertDialog.setTitle("Info");
				alertDialog.setMessage("Internet not available, Cross check your internet connectivity and try again");
				alertDialog.setButton("OK",new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,int which) {
						alertDialog.dismiss();
					}
				});
				alertDialog.show();
			}
			break;	
			
			
		default:
			break;
		}
	}
}

/*
 * Holds static references to the app's live activities and services, plus shared values such as
 * the country code, so other classes can reach them without passing them around. close finishes
 * the main, list, chat, slider chat, settings and about screens when each is set.
 */
package com.drarovo.free.util;

import com.drarovo.free.async.ReceiveMessagesService;
import com.drarovo.free.async.VkReceivedMessagesService;
import com.drarovo.free.chat.AboutUs;
import com.drarovo.free.chat.ChatHere;
import com.drarovo.free.chat.ListActivity;
import com.drarovo.free.chat.MainActivity;
import com.drarovo.free.chat.SettingScreen;

public class App {
	public static ChatHere chathere;
	public static ChatHere forsliderChat;
	public static ListActivity listactivity;
	public static MainActivity main;
	public static ListActivity logoutcase;
	public static int w, h;

	public static VkReceivedMessagesService VkReceivedMessagesservice;
	public static AboutUs aboutus;
	public static SettingScreen settingscreen;

	public static ReceiveMessagesService receiverMessageService;
	public static String countrycode = "";

	/**
	 * The fields are not cleared, so they still hold the finished activities after this returns.
	 */
	public static void close() {
		if (main != null)
			main.finish();
		if (listactivity != null)
			listactivity.finish();

		if (chathere != null)
			chathere.finish();
		if (forsliderChat != null)
			forsliderChat.finish();

		if (settingscreen != null)
			settingscreen.finish();
		if (aboutus != null)
			aboutus.finish();

	}
}

/*
 * Settings screen that keeps on/off flags and two language choices in the private "setting"
 * SharedPreferences file, and shows the signed-in profile read from the "facebook" or "vk" files.
 * onCreate restores every switch and spinner from the stored strings and attaches listeners.
 * onCheckedChanged writes each switch back at once as "on" or "off". The two spinners are saved
 * only when the user leaves through the back key or one of the drawer menu rows. A DrawerLayout
 * holds the menu panel, and the settingdim view is shown while that panel is open, whether it was
 * opened by a tap or a swipe.
 */
package com.drarovo.free.chat;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.image.handler.ImageLoader;
import com.drarovo.free.R;
import com.drarovo.free.util.App;
import com.drarovo.free.util.SlidingMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click and checked-change listener, so both handlers tell the sources apart by
 * view id.
 */
public class SettingScreen extends Activity implements
																			View.OnClickListener,
																			CompoundButton.OnCheckedChangeListener {

	Switch setting_noti;
	ImageLoader imageloader;
	/**
	 * Profile details are only read from the facebook and vk files; this screen writes only to the
	 * setting file.
	 */
	SharedPreferences facebookPreference;
	SharedPreferences vkPreference;
	Spinner language_txt1, language_txt2spineer;
	SharedPreferences settingPreference;
	DrawerLayout mDrawerLayout;
	LinearLayout setting_chat_listslider;
	ActionBarDrawerToggle mDrawerToggle;
	ListView menulist;
	LinearLayout lasetting;
	LinearLayout settingmenu_slider;
	ImageView image_mefrind;
	TextView name_me, email_me;
	LinearLayout settingdim;
	Activity activity;
	/**
	 * Each of these switches maps to one string key in settingPreference, read in onCreate and
	 * written in onCheckedChanged.
	 */
	Switch setting_noti_sound, setting_noti_vibrate, setting_noti_light, setting_translate_sms, setting_fb, setting_vk, setting_sms;
	Switch speechimage;
	FrameLayout setframe;
	private boolean isExpanded;
	GestureDetector mGestureDetector;
	RelativeLayout menuPanel;
	RelativeLayout slidingPanel;
	FrameLayout.LayoutParams menuPanelParameters;
	FrameLayout.LayoutParams slidingPanelParameters;
	DisplayMetrics metrics;
	int panelWidth;

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// requestWindowFeature must come before setContentView, or the framework throws once
		// content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.settingscreen);

		try {

			facebookPreference = getSharedPreferences("facebook", MODE_PRIVATE);
			settingPreference = getSharedPreferences("setting", MODE_PRIVATE);

			language_txt2spineer = (Spinner) findViewById(R.id.language_txt2spineer);
			imageloader = new ImageLoader(this);
			setting_chat_listslider = (LinearLayout) findViewById(R.id.setting_chat_listslider);
			setting_chat_listslider.setOnClickListener(this);

			ImageView slide_menu_img = (ImageView) findViewById(R.id.slide_menu_img);
			slide_menu_img.setOnClickListener(this);

			language_txt1 = (Spinner) findViewById(R.id.language_txt1);
			activity = SettingScreen.this;
			// Stores this instance in the static App.settingscreen field.
			App.settingscreen = this;
			vkPreference = getSharedPreferences("vk", MODE_PRIVATE);

			lasetting = (LinearLayout) findViewById(R.id.lasetting);
			metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			// 82% of the screen width in pixels, truncated by the int cast: a 1080-pixel-wide
			// display gives 885, since 1080 × 0.82 = 885.6.
			panelWidth = (int) ((metrics.widthPixels * 0.82));

			setting_noti = (Switch) findViewById(R.id.notification_id2);
			// Each switch goes through the same three steps: default to checked, attach the
			// listener, then apply the stored value. A stored value counts as on only if it equals
			// "on" ignoring case. Because the listener is already attached, moving a switch from
			// true to false in the last step fires onCheckedChanged. A missing or "off" key is
			// therefore written back as "off" the first time the screen opens.
			setting_noti.setChecked(true);
			setting_noti.setOnCheckedChangeListener(this);

			if (settingPreference.getString("notification", "").equalsIgnoreCase("on")) {
				setting_noti.setChecked(true);
			} else {
				setting_noti.setChecked(false);
			}

			setting_noti_sound = (Switch) findViewById(R.id.setting_noti_sound);
			setting_noti_sound.setChecked(true);
			setting_noti_sound.setOnCheckedChangeListener(this);

			if (settingPreference.getString("notification_sound", "").equalsIgnoreCase("on")) {
				setting_noti_sound.setChecked(true);
			} else {
				setting_noti_sound.setChecked(false);
			}

			setting_noti_vibrate = (Switch) findViewById(R.id.setting_noti_vibrate);
			setting_noti_vibrate.setChecked(true);
			setting_noti_vibrate.setOnCheckedChangeListener(this);

			if (settingPreference.getString("notification_vibrate", "").equalsIgnoreCase("on")) {
				setting_noti_vibrate.setChecked(true);
			} else {
				setting_noti_vibrate.setChecked(false);
			}

			setting_noti_light = (Switch) findViewById(R.id.setting_noti_light);
			setting_noti_light.setChecked(true);
			setting_noti_light.setOnCheckedChangeListener(this);

			if (settingPreference.getString("notification_light", "").equalsIgnoreCase("on")) {
				setting_noti_light.setChecked(true);
			} else {
				setting_noti_light.setChecked(false);
			}

			setting_translate_sms = (Switch) findViewById(R.id.setting_translate_sms);
			setting_translate_sms.setChecked(true);
			setting_translate_sms.setOnCheckedChangeListener(this);

			if (settingPreference.getString("translate", "").equalsIgnoreCase("on")) {
				setting_translate_sms.setChecked(true);
			} else {
				setting_translate_sms.setChecked(false);
			}

			setting_fb = (Switch) findViewById(R.id.setting_fb);
			setting_fb.setChecked(true);
			setting_fb.setOnCheckedChangeListener(this);

			if (settingPreference.getString("fb_sync", "").equalsIgnoreCase("on")) {
				setting_fb.setChecked(true);
			} else {
				setting_fb.setChecked(false);
			}

			setting_vk = (Switch) findViewById(R.id.setting_vk);
			setting_vk.setChecked(true);
			setting_vk.setOnCheckedChangeListener(this);

			if (settingPreference.getString("vk_sync", "").equalsIgnoreCase("on")) {
				setting_vk.setChecked(true);
			} else {
				setting_vk.setChecked(false);
			}

			speechimage = (Switch) findViewById(R.id.speechimage);
			speechimage.setChecked(true);
			speechimage.setOnCheckedChangeListener(this);

			// The speechimage switch reads and writes the key vk_speech.
			if (settingPreference.getString("vk_speech", "").equalsIgnoreCase("on")) {
				speechimage.setChecked(true);
			} else {
				speechimage.setChecked(false);
			}

			setting_sms = (Switch) findViewById(R.id.setting_sms);
			setting_sms.setChecked(true);
			setting_sms.setOnCheckedChangeListener(this);

			if (settingPreference.getString("sms_inte", "").equalsIgnoreCase("on")) {
				setting_sms.setChecked(true);
			} else {
				setting_sms.setChecked(false);
			}

			settingdim = (LinearLayout) findViewById(R.id.settingdim);

			// Spinner Drop down elements
			List<String> list = new ArrayList<String>();
			// Each entry's text is both the label and the value saved under "Language". A saved
			// string must match an entry exactly, since indexOf uses case-sensitive equals, or the
			// saved choice is not found again. "Default" sits at position 0.
			list.add("Default");
			list.add("ARABIC");
			list.add("BULGARIAN");
			list.add("CHINESE_SIMPLIFIED");
			list.add("CHINESE_TRADITIONAL");
			list.add("CZECH");
			list.add("DANISH");
			list.add("DUTCH");
			list.add("ENGLISH");
			list.add("ESTONIAN");
			list.add("FINNISH");
			list.add("FRENCH");
			list.add("GERMAN");
			list.add("GREEK");
			list.add("HAITIAN_CREOLE");
			list.add("HEBREW");
			list.add("HINDI");
			list.add("HMONG_DAW");
			list.add("HUNGARIAN");
			list.add("INDONESIAN");
			list.add("ITALIAN");
			list.add("JAPANESE");
			list.add("KOREAN");
			list.add("LATVIAN");
			list.add("LITHUANIAN");
			list.add("NORWEGIAN");
			list.add("POLISH");
			list.add("PORTUGUESE");
			list.add("ROMANIAN");
			list.add("RUSSIAN");
			list.add("SLOVAK");
			list.add("SLOVENIAN");
			list.add("SPANISH");
			list.add("SWEDISH");
			list.add("THAI");
			list.add("TURKISH");
			list.add("UKRAINIAN");
			list.add("VIETNAMESE");

			String setspinnerString = settingPreference.getString("Language", "");
			// indexOf gives -1 when nothing has been saved yet (the empty default) or when the
			// saved text is not in the list.
			int setspinnerPosition = list.indexOf(setspinnerString);

			// Creating adapter for spinner
			ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(	this,
																																	android.R.layout.simple_spinner_item,
																																	list);
			// Drop down layout style - list view with radio button
			dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

			// attaching data adapter to spinner
			language_txt1.setAdapter(dataAdapter);

			language_txt1.setSelection(setspinnerPosition);

			// Spinner Drop down elements
			List<String> listspeech = new ArrayList<String>();
			// Speech regions follow the same scheme: the selected text is saved under
			// "speechlanguage" and found again by exact match.
			listspeech.add("Default");
			listspeech.add("CANADA");
			listspeech.add("CHINA");
			listspeech.add("FRANCE");
			listspeech.add("GERMAN");
			listspeech.add("ITALY");
			listspeech.add("JAPAN");
			listspeech.add("KOREA");
			listspeech.add("TAIWAN");
			listspeech.add("UK");
			listspeech.add("US");

			String languagespin = settingPreference.getString("speechlanguage", "");
			int setspinnerPosition_speech = listspeech.indexOf(languagespin);

			// Creating adapter for spinner
			ArrayAdapter<String> dataAdapter_speech = new ArrayAdapter<String>(	this,
																																					android.R.layout.simple_spinner_item,
																																					listspeech);
			// Drop down layout style - list view with radio button
			dataAdapter_speech.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

			// attaching data adapter to spinner
			language_txt2spineer.setAdapter(dataAdapter_speech);
			language_txt2spineer.setSelection(setspinnerPosition_speech);

			image_mefrind = (ImageView) findViewById(R.id.image_mefrind);
			name_me = (TextView) findViewById(R.id.name_me);
			email_me = (TextView) findViewById(R.id.email_me);

			// Facebook details take priority when the stored Facebook image value is longer than
			// two characters; otherwise the header is filled from the VK values. For example, a
			// stored Facebook name with no image still falls through to VK.
			if (facebookPreference.getString("f_meimage", "") != null	&& facebookPreference.getString("f_meimage", "").length() > 2) {

				if (facebookPreference.getString("f_meimage", "") != null &&
						facebookPreference.getString("f_meimage", "").length() > 2) {
					imageloader.DisplayImage(facebookPreference.getString("f_meimage", ""), image_mefrind,
							1);

				}
				if (facebookPreference.getString("f_fullname", "") != null &&
						facebookPreference.getString("f_fullname", "").length() > 0) {
					// Name and email are set only when non-empty, so otherwise the layout's own
					// text stays in place.
					name_me.setText("" + facebookPreference.getString("f_fullname", ""));
				}
				if (facebookPreference.getString("f_me_email", "") != null &&
						facebookPreference.getString("f_me_email", "").length() > 0) {
					email_me.setText("" + facebookPreference.getString("f_me_email", ""));
				}

				if (facebookPreference.getString("f_me_id", "") != null &&
						facebookPreference.getString("f_me_id", "").length() > 0) {
					String idme = "" + facebookPreference.getString("f_me_id", "");
				}

			} else {

				// In the VK branch each field is checked on its own, so a VK name can appear
				// without a VK image.
				if (vkPreference.getString("v_meimage", "") != null	&& vkPreference.getString("v_meimage", "").length() > 2) {
					imageloader.DisplayImage(vkPreference.getString("v_meimage", ""), image_mefrind, 1);
				}
				if (vkPreference.getString("v_fullname", "") != null	&& vkPreference.getString("v_fullname", "").length() > 0) {
					name_me.setText("" + vkPreference.getString("v_fullname", ""));

				}
				if (vkPreference.getString("v_me_email", "") != null	&& vkPreference.getString("v_me_email", "").length() > 0) {
					email_me.setText("" + vkPreference.getString("v_me_email", ""));
				}

			}

		} catch (Exception e) {
		}

		// Drawer setup sits outside the try block, so it still runs when an exception stops the
		// preference reading above.
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		// The open and closed callbacks keep settingdim in step with swipe gestures, which never
		// pass through onClick.
		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.drawable.navicon, R.string.opne, R.string.close) {
					@Override
					public void onDrawerClosed(View view) {
						settingdim.setVisibility(View.GONE);
					}

					@Override
					public void onDrawerOpened(View drawerView) {
						settingdim.setVisibility(View.VISIBLE);
					}
				};
		mDrawerLayout.setDrawerListener(mDrawerToggle);
		// A scrim colour of 0 is fully transparent, so the drawer adds no shade of its own and
		// settingdim is the only dimming.
		mDrawerLayout.setScrimColor(0);

		// first_menu_item
		LinearLayout first_menu_item = (LinearLayout) findViewById(R.id.first_menu_item);
		// All six menu rows are handled in onClick. Each saves both language choices, then calls
		// SlidingMenu.MenuItemCall with its position, 1 to 6.
		first_menu_item.setOnClickListener(this);

		// second_menu_item
		LinearLayout second_menu_item = (LinearLayout) findViewById(R.id.second_menu_item);
		second_menu_item.setOnClickListener(this);

		// third_menu_item
		LinearLayout third_menu_item = (LinearLayout) findViewById(R.id.third_menu_item);
		third_menu_item.setOnClickListener(this);

		// fourth_menu_item
		LinearLayout fourth_menu_item = (LinearLayout) findViewById(R.id.fourth_menu_item);
		fourth_menu_item.setOnClickListener(this);

		// fifth_menu_item
		LinearLayout fifth_menu_item = (LinearLayout) findViewById(R.id.fifth_menu_item);
		fifth_menu_item.setOnClickListener(this);

		// sixth_menu_item
		LinearLayout sixth_menu_item = (LinearLayout) findViewById(R.id.sixth_menu_item);
		sixth_menu_item.setOnClickListener(this);

	}

	@Override
	public void onBackPressed() {
		try {
	    	// Back is one of the two ways the spinner selections are saved. commit writes
	    	// synchronously before finish closes the screen, and the stored value is the selected
	    	// item's text, such as "FRENCH".
	    	Editor ed = settingPreference.edit();
	      ed.putString("Language",""+ language_txt1.getSelectedItem().toString());
	      ed.putString("speechlanguage",""+ language_txt2spineer.getSelectedItem().toString());
	      ed.commit();
			finish();
		} catch (Exception e) {
		}
	}

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Each case maps one switch to its key and writes at once with commit, so a toggle is kept
		// even if the user leaves without pressing back. The cases read the field's isChecked,
		// which matches the isChecked argument for the switch that fired. Ids not listed write
		// nothing.
		switch (buttonView.getId()) {
		case R.id.notification_id2:
			Editor ed_noti = settingPreference.edit();
			if (setting_noti.isChecked()) {
				ed_noti.putString("notification", "on");
			} else {
				ed_noti.putString("notification", "off");
			}
			ed_noti.commit();
			break;

		case R.id.setting_noti_sound:
			Editor ed_noti_spund = settingPreference.edit();
			if (setting_noti_sound.isChecked()) {
				ed_noti_spund.putString("notification_sound", "on");
			} else {
				ed_noti_spund.putString("notification_sound", "off");
			}
			ed_noti_spund.commit();
			break;

		case R.id.setting_noti_vibrate:
			Editor ed_noti_v = settingPreference.edit();
			if (setting_noti_vibrate.isChecked()) {
				ed_noti_v.putString("notification_vibrate", "on");
			} else {
				ed_noti_v.putString("notification_vibrate", "off");
			}
			ed_noti_v.commit();
			break;

		case R.id.setting_noti_light:
			Editor ed_noti_l = settingPreference.edit();
			if (setting_noti_light.isChecked()) {
				ed_noti_l.putString("notification_light", "on");
			} else {
				ed_noti_l.putString("notification_light", "off");
			}
			ed_noti_l.commit();
			break;

		case R.id.setting_translate_sms:
			Editor trans = settingPreference.edit();
			if (setting_translate_sms.isChecked()) {
				trans.putString("translate", "on");
			} else {
				trans.putString("translate", "off");
			}
			trans.commit();
			break;

		// The speech switch writes to vk_speech, the same key that onCreate reads for it.
		case R.id.speechimage:
			Editor edspeech = settingPreference.edit();
			if (speechimage.isChecked()) {
				edspeech.putString("vk_speech", "on");
			} else {
				edspeech.putString("vk_speech", "off");
			}
			edspeech.commit();
			break;

		case R.id.setting_fb:
			Editor ed = settingPreference.edit();
			if (setting_fb.isChecked()) {
				ed.putString("fb_sync", "on");
			} else {
				ed.putString("fb_sync", "off");
			}
			ed.commit();
			break;

		case R.id.setting_vk:
			Editor vk_ed = settingPreference.edit();
			if (setting_vk.isChecked()) {
				vk_ed.putString("vk_sync", "on");
			} else {
				vk_ed.putString("vk_sync", "off");
			}
			vk_ed.commit();
			break;

		case R.id.setting_sms:
			Editor sms_ed = settingPreference.edit();
			if (setting_sms.isChecked()) {
				sms_ed.putString("sms_inte", "on");
			} else {
				sms_ed.putString("sms_inte", "off");
			}
			sms_ed.commit();
			break;

		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.first_menu_item:
      // The languages are saved here as well as in onBackPressed, so leaving through the drawer
      // keeps the choices. The commit finishes before MenuItemCall runs.
      Editor first_menu_item = settingPreference.edit();
      first_menu_item.putString("Language",""+ language_txt1.getSelectedItem().toString());
      first_menu_item.putString("speechlanguage",""+ language_txt2spineer.getSelectedItem().toString());
      first_menu_item.commit();
			SlidingMenu.MenuItemCall(SettingScreen.this, 1);
			break;

		case R.id.second_menu_item:
      Editor second_menu_item = settingPreference.edit();
      second_menu_item.putString("Language",""+ language_txt1.getSelectedItem().toString());
      second_menu_item.putString("speechlanguage",""+ language_txt2spineer.getSelectedItem().toString());
      second_menu_item.commit();

			SlidingMenu.MenuItemCall(SettingScreen.this, 2);
			break;

		case R.id.third_menu_item:
      Editor third_menu_item = settingPreference.edit();
      third_menu_item.putString("Language",""+ language_txt1.getSelectedItem().toString());
      third_menu_item.putString("speechlanguage",""+ language_txt2spineer.getSelectedItem().toString());
      third_menu_item.commit();
			SlidingMenu.MenuItemCall(SettingScreen.this, 3);
			break;

		case R.id.fourth_menu_item:
      Editor fourth_menu_item = settingPreference.edit();
      fourth_menu_item.putString("Language",""+ language_txt1.getSelectedItem().toString());
      fourth_menu_item.putString("speechlanguage",""+ language_txt2spineer.getSelectedItem().toString());
      fourth_menu_item.commit();
			SlidingMenu.MenuItemCall(SettingScreen.this, 4);
			break;

		case R.id.fifth_menu_item:
      Editor fifth_menu_item = settingPreference.edit();
      fifth_menu_item.putString("Language",""+ language_txt1.getSelectedItem().toString());
      fifth_menu_item.putString("speechlanguage",""+ language_txt2spineer.getSelectedItem().toString());
      fifth_menu_item.commit();
			SlidingMenu.MenuItemCall(SettingScreen.this, 5);
			break;

		case R.id.sixth_menu_item:
      Editor sixth_menu_item = settingPreference.edit();
      sixth_menu_item.putString("Language",""+ language_txt1.getSelectedItem().toString());
      sixth_menu_item.putString("speechlanguage",""+ language_txt2spineer.getSelectedItem().toString());
      sixth_menu_item.commit();
			SlidingMenu.MenuItemCall(SettingScreen.this, 6);
			break;

		case R.id.setting_chat_listslider:
			// Slider
			if (mDrawerLayout.isDrawerOpen(lasetting)) {
				mDrawerLayout.closeDrawer(lasetting);
				settingdim.setVisibility(View.GONE);
			} else {
				mDrawerLayout.openDrawer(lasetting);
				settingdim.setVisibility(View.VISIBLE);
			}
			break;

		case R.id.slide_menu_img:
			// Same open/close behaviour as the list slider case above.
			if (mDrawerLayout.isDrawerOpen(lasetting)) {
				mDrawerLayout.closeDrawer(lasetting);
				settingdim.setVisibility(View.GONE);
			} else {
				mDrawerLayout.openDrawer(lasetting);
				settingdim.setVisibility(View.VISIBLE);
			}
			break;

		}
	}
}

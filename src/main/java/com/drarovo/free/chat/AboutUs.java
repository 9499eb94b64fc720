/*
 * Shows an about screen with a fixed HTML welcome text, the signed-in user's picture, name and
 * email, and a side drawer menu. onCreate builds everything in one pass: it loads the text into a
 * WebView and fills the profile views from the "facebook" preferences when their stored image
 * value is longer than two characters, or from the "vk" preferences otherwise. It then wires a
 * drawer toggle and six menu rows to this activity as click listener. onClick opens or closes
 * drawer `la` from either the menu icon or the slider row, keeps the `aboutdim` overlay visible
 * while the drawer is open, and passes menu rows to SlidingMenu.MenuItemCall.
 */
package com.drarovo.free.chat;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.GestureDetector;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.image.handler.ImageLoader;
import com.drarovo.free.R;
import com.drarovo.free.util.App;
import com.drarovo.free.util.SlidingMenu;

public class AboutUs extends Activity implements OnClickListener {
	/**
	 * Screen width and height in pixels from the default display, filled in onCreate.
	 */
	int w, h;
	LinearLayout la;
	DrawerLayout mDrawerLayout;
	ActionBarDrawerToggle mDrawerToggle;
	ImageLoader imageloader;
	LinearLayout About_chat_listslider, aboutdim, aboutmenu_slider;
	ImageView image_mefrind, imageView_aboutus;

	WebView wb;
	TextView name_me, email_me,textView_abboutus;
	SharedPreferences	facebookPreference, settingPreference, vkPreference;

	ListView menulist;
	private boolean isExpanded;
	DisplayMetrics metrics;
	FrameLayout.LayoutParams slidingPanelParameters;

	RelativeLayout menuPanel;

	FrameLayout.LayoutParams menuPanelParameters;
	int panelWidth;
	TextView tv, tv1, tv2;

	RelativeLayout slidingPanel;

	GestureDetector mGestureDetector;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature must be requested before setContentView, because requesting a
		// window feature after content is added throws.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.abouttanzlate);
		Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		w = display.getWidth();
		h = display.getHeight();

		imageloader = new ImageLoader(this);

		aboutdim = (LinearLayout) findViewById(R.id.aboutdim);
		la = (LinearLayout) findViewById(R.id.la);
		// Private preference files; the f_ and v_ profile keys read below come from the first and
		// third.
		facebookPreference = getSharedPreferences("facebook", Context.MODE_PRIVATE);
		settingPreference = getSharedPreferences("setting", Context.MODE_PRIVATE);
		vkPreference = getSharedPreferences("vk", Context.MODE_PRIVATE);
		// Stores this instance in the static App.aboutus field so other code can reach the current
		// about screen.
		App.aboutus = this;
		

		About_chat_listslider = (LinearLayout) findViewById(R.id.About_chat_listslider);
		About_chat_listslider.setOnClickListener(this);
		ImageView about_menu_img = (ImageView) findViewById(R.id.about_menu_img);
		about_menu_img.setOnClickListener(this);

		WebView wb = (WebView) findViewById(R.id.webview);
		String summary = "<html><body><p align=\"justify\"><b>Welcome to DraroVo</b> <br> <br> This app is designed to translate incoming  messages. <br> <br>Sign in with your Facebook or Vkontakte account. Receive incoming message sent in another language and read them in the language you set within the app.<br> <br>Please note all translation services are for guidance only.<br><br>Please rate it! <br><br>Thank you.</p> </body></html>";
		// The summary is plain HTML passed with a utf-8 encoding, so no assets or network are
		// needed to show it.
		wb.loadData(summary, "text/html", "utf-8");
		image_mefrind = (ImageView) findViewById(R.id.image_mefrind);
		name_me = (TextView) findViewById(R.id.name_me);
		email_me = (TextView) findViewById(R.id.email_me);
 		
		
		// Show the Facebook profile if one is stored, otherwise the VK profile
		if (facebookPreference.getString("f_meimage", "") != null && facebookPreference.getString("f_meimage", "").length() > 2) 
        {


			// The picture is loaded only when the stored URL is longer than two characters; the
			// trailing 1 is passed unchanged to ImageLoader.DisplayImage.
			if(facebookPreference.getString("f_meimage", "") != null && facebookPreference.getString("f_meimage", "").length() > 2){
		    	imageloader.DisplayImage(facebookPreference.getString("f_meimage", ""), image_mefrind, 1);
		    }
			// Name and email are set only when non-empty, so the layout's own text stays in place
			// when nothing is stored.
			if (facebookPreference.getString("f_fullname", "") != null && facebookPreference.getString("f_fullname", "").length() > 0)
	         {
	            name_me.setText(""+facebookPreference.getString("f_fullname", ""));
	         }
            if (facebookPreference.getString("f_me_email", "") != null && facebookPreference.getString("f_me_email", "").length() > 0)
	         {
	            email_me.setText(""+facebookPreference.getString("f_me_email", ""));
	         }
            
            if (facebookPreference.getString("f_me_id", "") != null && facebookPreference.getString("f_me_id", "").length() > 0)
	         {
	             
	         }

        }else{
        	// Uses the same rules with the v_ keys; this branch also runs when neither account has
        	// a picture, and then the views may keep their layout text.
        	if(vkPreference.getString("v_meimage", "") != null && vkPreference.getString("v_meimage", "").length() > 2) 
                {
                	imageloader.DisplayImage(vkPreference.getString("v_meimage", ""), image_mefrind, 1);
                }
                if (vkPreference.getString("v_fullname", "") != null && vkPreference.getString("v_fullname", "").length() > 0)
                {
                   name_me.setText(""+vkPreference.getString("v_fullname", ""));
                } 
                if (vkPreference.getString("v_me_email", "") != null && vkPreference.getString("v_me_email", "").length() > 0)
                {
                   email_me.setText(""+vkPreference.getString("v_me_email", ""));
                }
        }
		 
		
		metrics = new DisplayMetrics();
	    getWindowManager().getDefaultDisplay().getMetrics(
	      metrics);
	    // The panel width is 82% of the screen width, truncated to whole pixels; for example, 1080
	    // px gives 885.6, stored as 885.
	    panelWidth = (int) (metrics.widthPixels * 0.82);
	 
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The overridden callbacks keep the dim overlay in step when the drawer is opened or
        // closed by a swipe rather than through onClick.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.drawable.navicon, R.string.opne, R.string.close){
            @Override
            public void onDrawerClosed(View view) {
                aboutdim.setVisibility(View.GONE);
            }
 
            @Override
            public void onDrawerOpened(View drawerView) {
                aboutdim.setVisibility(View.VISIBLE);
            }
        };
        mDrawerLayout.setDrawerListener(mDrawerToggle);
        // A transparent scrim stops the drawer from shading the content itself, so `aboutdim` is
        // the only dimming shown.
        mDrawerLayout.setScrimColor(Color.TRANSPARENT);
        
		// All six menu rows share this activity's onClick, which tells them apart by view id.
		LinearLayout first_menu_item = (LinearLayout) findViewById(R.id.first_menu_item);
	    first_menu_item.setOnClickListener(this);
	    
	    LinearLayout second_menu_item = (LinearLayout) findViewById(R.id.second_menu_item);
	    second_menu_item.setOnClickListener(this);
	    
	    LinearLayout third_menu_item = (LinearLayout) findViewById(R.id.third_menu_item);
	    third_menu_item.setOnClickListener(this);
	    
	    LinearLayout fourth_menu_item = (LinearLayout) findViewById(R.id.fourth_menu_item);
	    fourth_menu_item.setOnClickListener(this);

	    LinearLayout fifth_menu_item = (LinearLayout) findViewById(R.id.fifth_menu_item);
	    fifth_menu_item.setOnClickListener(this);

	    LinearLayout sixth_menu_item = (LinearLayout) findViewById(R.id.sixth_menu_item);
	    sixth_menu_item.setOnClickListener(this);
	    
		
	}
	
	@Override
	  public void onBackPressed() {
	    // Back finishes the activity at once, even while the drawer is open, instead of closing
	    // the drawer first.
	    finish();
	  }

	@Override
	  public void onClick(View v) {
	    switch (v.getId()) {

	    case R.id.about_menu_img:

	    	// The overlay is switched right away here, before the drawer listener sets the same
	    	// state when its animation ends.
	    	if(mDrawerLayout.isDrawerOpen(la)){
				mDrawerLayout.closeDrawer(la);
				aboutdim.setVisibility(View.GONE);
	}else{
		mDrawerLayout.openDrawer(la);
		aboutdim.setVisibility(View.VISIBLE);
	}
	      
	      break;
	      
	    case R.id.first_menu_item:
	      // Each row passes its position, 1 to 6, and SlidingMenu.MenuItemCall decides what that
	      // position does.
	      SlidingMenu.MenuItemCall(this, 1);

	      break;

	    case R.id.second_menu_item:
		      SlidingMenu.MenuItemCall(this, 2);
	      break;

	    case R.id.third_menu_item:
		      SlidingMenu.MenuItemCall(this, 3);

		      break;

		    case R.id.fourth_menu_item:
		      SlidingMenu.MenuItemCall(this, 4);

		      break;

		    case R.id.fifth_menu_item:
			      SlidingMenu.MenuItemCall(this, 5);

			      break;	
			      
		        case R.id.sixth_menu_item:
				      SlidingMenu.MenuItemCall(this, 6);

				      break;	

	    // The slider row behaves the same as the menu icon, so either one toggles the drawer.
	    case R.id.About_chat_listslider:
	    	if(mDrawerLayout.isDrawerOpen(la)){
				mDrawerLayout.closeDrawer(la);
				aboutdim.setVisibility(View.GONE);
	}else{
		mDrawerLayout.openDrawer(la);
		aboutdim.setVisibility(View.VISIBLE);
	}
	      
	      break;
	    }

	  }
	
}

/*
 * Shows one conversation with a Facebook, VK or SMS contact and sends new messages over the
 * channel that matches the contact's type. onCreate reads the launching intent, coming either from
 * a notification or from the conversation list, into header TextViews. It then builds the receivr
 * and me ChatPersonsModel objects from those views and the stored profiles, loads stored messages
 * into the static Constant.chatMessageslist and binds a ChatAdapter. onClick switches on the view
 * id to open the drawer, refresh, page older Facebook messages or send. Static hooks (list, w, h,
 * App.chathere, Constant.user_idFor_UpdateListCheck_Chat) are set while the screen is open, and
 * onBackPressed clears them after conUpdate rebuilds the conversation list.
 */
package com.drarovo.free.chat;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.speech.tts.TextToSpeech;
import android.speech.tts.TextToSpeech.OnInitListener;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.telephony.SmsManager;
import android.text.ClipboardManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.android.Facebook;
import com.image.handler.ImageLoader;
import com.perm.kate.api.Api;
import com.perm.kate.api.KException;
import com.drarovo.free.ModelAdapter.ChatAdapter;
import com.drarovo.free.ModelAdapter.ChatModel;
import com.drarovo.free.ModelAdapter.ChatPersonsModel;
import com.drarovo.free.ModelAdapter.ConversationAdapter;
import com.drarovo.free.ModelAdapter.FriendConversationModel;
import com.drarovo.free.R;
import com.drarovo.free.async.FacebookMessagesRefresh;
import com.drarovo.free.async.ImageGetService;
import com.drarovo.free.async.ReceiveMessagesService;
import com.drarovo.free.async.VKMessagesRefresh;
import com.drarovo.free.async.VkReceivedMessagesService;
import com.drarovo.free.database.DatabaseHandler;
import com.drarovo.free.util.App;
import com.drarovo.free.util.ConnectionMethods;
import com.drarovo.free.util.Constant;
import com.drarovo.free.util.ControllerUtil;
import com.drarovo.free.util.NetworkChecker;
import com.drarovo.free.util.SlidingMenu;
import com.drarovo.free.util.ToastUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONException;

/**
 * Implements OnClickListener so every view registered in onCreate lands in onClick's switch on
 * view id, and OnInitListener so the TextToSpeech built in onCreate reports readiness to onInit
 * before speakOut can use a language.
 */
@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class ChatHere extends Activity implements OnClickListener,OnInitListener{
	private boolean isExpanded;
	/**
	 * Screen width in pixels, read from the default display in onCreate and copied to App.w. It is
	 * passed with h to every ChatAdapter and message-handler call in this class.
	 */
	public static int w;
	NetworkChecker netChecker;
	/**
	 * Static and reassigned on each onCreate, so it refers to the list of the most recently
	 * created chat screen. send and the SMS and VK paths pass it to the helpers that append a sent
	 * message.
	 */
	public static ListView list ;
	public static int h;
	LinearLayout sendiconlayout ,listslider,lachat ;
	LinearLayout chatdim;
	ImageButton chat_menuslid,sendbutton ,chatrefreshbutton;
	private TextToSpeech tts;
	/**
	 * receivr is the contact and me is the local user. Both are built in onCreate and handed to
	 * every adapter, refresh task and send helper. me stays null when the contact type is not f, v
	 * or c.
	 */
	ChatPersonsModel	receivr,me ;
	ChatAdapter.ViewHolder checkRecForcopy ;
	DatabaseHandler	db ;
	/**
	 * The chat_perosn_* and chathere_peroson_type views double as this screen's state. onCreate
	 * writes the intent extras into them, and later code reads the contact id and type back from
	 * their trimmed text.
	 */
	TextView 	cpy,email_me,name_me,chat_perosn_name ,chat_perosn_id,chat_perosn_image ,chatperosn_onlinestatus,chathere_peroson_type;
	EditText sendmessage ;
	/**
	 * The intent that started the activity; both launch paths in onCreate read the same chat_*
	 * extras from it.
	 */
	Intent chatinfo   ;
	ImageLoader	imageloader ;
	SharedPreferences	settingPreference,facebookPreference,vkPreference ,spLoginTest	;
	RelativeLayout slidingPanel,	menuPanel,loadmore_layout; 
	FrameLayout.LayoutParams slidingPanelParameters,	menuPanelParameters;
	int sdk	,panelWidth	;
	DisplayMetrics  	metrics ;
	String multipartmesages ;
	String me_id ;
	String v_me_id ;
	ImageView image_mefrind ;
	DrawerLayout mDrawerLayout;
	ActionBarDrawerToggle mDrawerToggle;
	GestureDetector mGestureDetector;
	ListView menulist;
	LinearLayout listchat_refresh ;
	ProgressBar	chatrefreshprogress, chatloadprogress ;
	Button load;
	/**
	 * Default avatar decoded from resources on every onCreate; it is static so code holding no
	 * reference to this activity can use it.
	 */
	public static Bitmap defaultchatLIstBitmap ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The content view must be set before any findViewById below; requestWindowFeature has to
		// come before it.
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.chathere); 
		// On releases newer than GINGERBREAD this permits every operation on the main thread. The
		// send Runnable is posted to a main-thread Handler and makes blocking calls such as the VK
		// sendMessage request, which the default policy would otherwise stop.
		if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD) {
			StrictMode.ThreadPolicy tp = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(tp);
		}
		//connect xmpp...
		new ImageGetService(this, 1).execute();

		Display display = getWindowManager().getDefaultDisplay();
		// Deprecated Display getters give the raw display size, e.g. 480 x 800, stored in the
		// static w and h.
		w = display.getWidth();
		h = display.getHeight();

		//assign screen width height
		App.w=w;
		App.h=h;
		// Registers this instance in App so other classes can reach the open chat; onRestart sets
		// App.chathere again and onBackPressed nulls both fields.
		App.chathere=ChatHere.this;
		App.forsliderChat=ChatHere.this;



		//internet checker intialize
		netChecker= new NetworkChecker(this);
		//prefrence initize	
		settingPreference=getSharedPreferences("setting",MODE_PRIVATE);
		// Private preference files: setting holds the fb_sync, vk_sync, sms_inte, vk_speech and
		// speechlanguage switches, facebook and vk hold the stored profiles and token, and
		// loginstatus holds the login flag.
		facebookPreference=getSharedPreferences("facebook",MODE_PRIVATE);
		vkPreference=getSharedPreferences("vk",MODE_PRIVATE);
		spLoginTest=getSharedPreferences("loginstatus", MODE_PRIVATE);
		db =new DatabaseHandler(this);

		//imageloader  intialize
		imageloader=new ImageLoader(this);

		//default chat image....
		defaultchatLIstBitmap= BitmapFactory.decodeResource(getResources(), R.drawable.userimgslide);

		chatdim=(LinearLayout) findViewById(R.id.chatdim);
		lachat=(LinearLayout) findViewById(R.id.lachat);
		//slider menu.....
		metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);		
		// Drawer width is 82% of the screen width, truncated: a 480 px screen gives (int)393.6 =
		// 393.
		panelWidth = (int) (metrics.widthPixels*0.82);

		//init list ....
		list=(ListView) findViewById(R.id.chat_messages_list);

		//inialize widget......
		listslider=(LinearLayout) findViewById(R.id.chat_listslider);
		listslider.setOnClickListener(this);
		chat_menuslid=(ImageButton) findViewById(R.id.chat_menuslid);
		chat_perosn_name=(TextView) findViewById(R.id.chat_perosn_name);
		chat_perosn_id=(TextView) findViewById(R.id.chat_perosn_id);
		chat_perosn_image=(TextView) findViewById(R.id.chat_perosn_image);
		chatperosn_onlinestatus=(TextView) findViewById(R.id.chatperosn_onlinestatus);
		chathere_peroson_type=(TextView) findViewById(R.id.chathere_peroson_type);
		sendmessage=(EditText) findViewById(R.id.sendmessage);
		sendiconlayout=(LinearLayout) findViewById(R.id.sendiconlayout);
		sendiconlayout.setOnClickListener(this);


		sendbutton=(ImageButton) findViewById(R.id.sendbutton);
		sendbutton.setOnClickListener(this);
		listchat_refresh=(LinearLayout) findViewById(R.id.listchat_refresh);
		listchat_refresh.setOnClickListener(this);
		listchat_refresh.setTag("1");
		chatrefreshbutton=(ImageButton) findViewById(R.id.chatrefreshbutton);
		chatrefreshprogress=(ProgressBar) findViewById(R.id.chatrefreshprogress);

		//load more block ...
		loadmore_layout=(RelativeLayout) findViewById(R.id.loadmore_layout);
		load=(Button) findViewById(R.id.load);
		load.setOnClickListener(this);
		chatloadprogress=(ProgressBar) findViewById(R.id.chatloadprogress);


		cpy=(TextView) findViewById(R.id.cpy);
		cpy.setOnClickListener(this);
		sdk = android.os.Build.VERSION.SDK_INT;



		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		// The drawer listener only toggles chatdim: visible while the drawer is open, gone once it
		// closes.
		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
				R.drawable.navicon, 
				R.string.opne,  R.string.close  
				) {                          
			public void onDrawerClosed(View view) {
				chatdim.setVisibility(View.GONE);

			}

			public void onDrawerOpened(View drawerView) {
				chatdim.setVisibility(View.VISIBLE);
			}
		};
		mDrawerLayout.setDrawerListener(mDrawerToggle);
		// A transparent scrim removes the drawer's own darkening, so chatdim's visibility is the
		// only change shown over the chat while the drawer is open.
		mDrawerLayout.setScrimColor(Color.TRANSPARENT);


		// slider menu....
		LinearLayout first_menu_item=(LinearLayout) findViewById(R.id.first_menu_item);
		first_menu_item.setOnClickListener(this);
		LinearLayout second_menu_item=(LinearLayout) findViewById(R.id.second_menu_item);
		second_menu_item.setOnClickListener(this);
		LinearLayout  third_menu_item=(LinearLayout) findViewById(R.id.third_menu_item);
		third_menu_item.setOnClickListener(this);
		LinearLayout fourth_menu_item=(LinearLayout) findViewById(R.id.fourth_menu_item);
		fourth_menu_item.setOnClickListener(this);
		LinearLayout fifth_menu_item=(LinearLayout) findViewById(R.id.fifth_menu_item);
		fifth_menu_item.setOnClickListener(this);
		LinearLayout sixth_menu_item=(LinearLayout) findViewById(R.id.sixth_menu_item);
		sixth_menu_item.setOnClickListener(this);

		//me profile  show.
		image_mefrind=(ImageView) findViewById(R.id.image_mefrind);
		name_me=(TextView) findViewById(R.id.name_me);
		email_me=(TextView) findViewById(R.id.email_me);
		String image_="",name_="",meid_="";
		// The Facebook profile wins when its stored image URL is longer than 2 characters. That
		// branch fills the header and image_, name_ and me_id. Otherwise the VK profile fills only
		// the header, leaving image_ and name_ empty and me_id null.
		if(facebookPreference.getString("f_meimage","")!=null && facebookPreference.getString("f_meimage","").length()>2){
			if(facebookPreference.getString("f_meimage","")!=null && facebookPreference.getString("f_meimage","").length()>2){
				imageloader.DisplayImage(facebookPreference.getString("f_meimage",""),image_mefrind,1);
				image_=""+facebookPreference.getString("f_meimage","");
			}
			if(facebookPreference.getString("f_fullname","")!=null && facebookPreference.getString("f_fullname","").length()>0){
				name_me.setText(""+facebookPreference.getString("f_fullname","")); 
				name_=""+facebookPreference.getString("f_fullname","");
			}
			if(facebookPreference.getString("f_me_email","")!=null && facebookPreference.getString("f_me_email","").length()>0){
				email_me.setText(""+facebookPreference.getString("f_me_email",""));
			}
			// me_id is the Facebook user id later passed to send and FacebookMessagesRefresh; it
			// becomes empty when the id preference is empty.
			if(facebookPreference.getString("f_me_id","")!=null && facebookPreference.getString("f_me_id","").length()>0){
				meid_=""+facebookPreference.getString("f_me_id","");
				me_id=""+meid_;
			}else{
				me_id="";
			}

		}else{
			// The VK fallback sets only the header views; the VK values used to build me are read
			// separately below.
			if(vkPreference.getString("v_meimage","")!=null && vkPreference.getString("v_meimage","").length()>2){
				imageloader.DisplayImage(vkPreference.getString("v_meimage",""),image_mefrind,1);
			}
			if(vkPreference.getString("v_fullname","")!=null && vkPreference.getString("v_fullname","").length()>0){
				name_me.setText(""+vkPreference.getString("v_fullname","")); 
			}
			if(vkPreference.getString("v_me_email","")!=null && vkPreference.getString("v_me_email","").length()>0){
				email_me.setText(""+vkPreference.getString("v_me_email",""));
			}

		}
		//also fill in the vk profile values
		String v_image_="",v_name_="";
		// VK image, name and id are read whether or not the Facebook profile was used, because the
		// v and c contact types build me from them.
		if(vkPreference.getString("v_meimage","")!=null && vkPreference.getString("v_meimage","").length()>2){
			v_image_=""+vkPreference.getString("v_meimage","");
		}
		if(vkPreference.getString("v_fullname","")!=null && vkPreference.getString("v_fullname","").length()>0){
			v_name_=""+vkPreference.getString("v_fullname","");
		}


		if(vkPreference.getString("v_me_id","")!=null && vkPreference.getString("v_me_id","").length()>0){
			v_me_id=""+vkPreference.getString("v_me_id","");
		}else{
			v_me_id="";
		}



		/************************************************************************************************/
		//receive from notification bar
		try{
			chatinfo =getIntent();
			// An extra notitycation equal to "1" marks a launch from the status-bar notification.
			// Any other value, or a missing extra, takes the conversation-list path.
			String check=chatinfo.getStringExtra("notitycation");
			if(check!=null && check.equalsIgnoreCase("1")){
				Log.d("one","1");
				String ns = Context.NOTIFICATION_SERVICE;
				NotificationManager nMgr = (NotificationManager) getSystemService(ns);
				// Cancels notification id 0, the one this launch path treats as its own.
				nMgr.cancel(0);

				// finish() does not leave onCreate, so even when not logged in the rest of this
				// method still runs after MainActivity is started.
				boolean haslogin=spLoginTest.getBoolean("loginstatus",false);
				if(!haslogin){
					Intent logpage = new Intent(ChatHere.this,MainActivity.class);
					startActivity(logpage);
					finish();
				}

				chat_perosn_name.setText(chatinfo.getStringExtra("chat_name"));
				chat_perosn_id.setText(chatinfo.getStringExtra("chat_user_id"));
				chat_perosn_image.setText(chatinfo.getStringExtra("chat_user_image"));
				chathere_peroson_type.setText(chatinfo.getStringExtra("chat_user_type"));
				// A missing chat_listcounter_set extra becomes the string "null" and throws
				// NumberFormatException. That jumps to the outer catch, which reads every extra
				// again and also sets the online status. This branch otherwise leaves the online
				// status untouched.
				oncreateListBottomSet=Integer.parseInt(""+chatinfo.getStringExtra("chat_listcounter_set"));
				// validates the user mode extra
				Integer.parseInt(chatinfo.getStringExtra("chat_user_mode"));
				try{
					// Deletes stored pending-message records for this contact id; any failure is
					// ignored so the screen still opens.
					db.deletePandingmsg_IdRecords(chat_perosn_id.getText().toString().trim());
				}catch(Exception e){

				}
			}else{
				//receive from conversation list
				try{
					chatinfo	=getIntent();
					chat_perosn_name.setText(chatinfo.getStringExtra("chat_name"));
					chat_perosn_id.setText(chatinfo.getStringExtra("chat_user_id"));

					chat_perosn_image.setText(chatinfo.getStringExtra("chat_user_image"));
					chathere_peroson_type.setText(chatinfo.getStringExtra("chat_user_type"));
					// If this parse fails, the inner catch leaves oncreateListBottomSet at its
					// default 1 and skips the online-status line.
					oncreateListBottomSet=Integer.parseInt(""+chatinfo.getStringExtra("chat_listcounter_set"));
					int chatuserstatus=Integer.parseInt(chatinfo.getStringExtra("chat_user_mode"));
					// Mode 0 shows offline; any other integer, e.g. 1 or 2, shows online.
					if(chatuserstatus==0){
						chatperosn_onlinestatus.setText("offline");
					}else{
						chatperosn_onlinestatus.setText("online");
					}
					Log.d("2_id",chat_perosn_id.getText().toString().trim());
				}catch(Exception e){

				}
			}
		}catch(Exception e){
			//receive from conversation list
			try{
				// Fallback that repeats the conversation-list reading whenever the notification
				// branch throws.
				chatinfo	=getIntent();
				chat_perosn_name.setText(chatinfo.getStringExtra("chat_name"));
				chat_perosn_id.setText(chatinfo.getStringExtra("chat_user_id"));
				chat_perosn_image.setText(chatinfo.getStringExtra("chat_user_image"));
				chathere_peroson_type.setText(chatinfo.getStringExtra("chat_user_type"));
				oncreateListBottomSet=Integer.parseInt(""+chatinfo.getStringExtra("chat_listcounter_set"));
				int chatuserstatus=Integer.parseInt(chatinfo.getStringExtra("chat_user_mode"));
				if(chatuserstatus==0){
					chatperosn_onlinestatus.setText("offline");
				}else{
					chatperosn_onlinestatus.setText("online");
				}
				Log.d("3_id",chat_perosn_id.getText().toString().trim());
			}catch(Exception e1){

			}
		}
		/************************************************************************************************/
		//receive message's 
		if(facebookPreference.getString("f_fullname","")!=null && 
				facebookPreference.getString("f_fullname","").length()>0){
			// Each receive service is started only when that account has a stored full name and
			// the NetworkChecker check reports it is not already running, so reopening the chat
			// does not start a second copy.
			if(!netChecker.isMyServiceRunning(ChatHere.this)){
				// start receive messages service.
				Intent receivemessages= new Intent(ChatHere.this,ReceiveMessagesService.class);
				startService(receivemessages);		
				Log.d("disconnect","2");
			}
		}
		if(vkPreference.getString("v_fullname","")!=null && 
				vkPreference.getString("v_fullname","").length()>0){
			if(!netChecker.isMyVkServiceRunning(ChatHere.this)){
				Intent vkreceivemessages= new Intent(ChatHere.this,VkReceivedMessagesService.class);
				startService(vkreceivemessages);
			}
		}
		/************************************************************************************************/

		receivr= new ChatPersonsModel();
		// for updatation by user id. 
		

		Constant.user_idFor_UpdateListCheck_Chat=""+chat_perosn_id.getText().toString().trim();
		
		
		// Publishes the open contact's id in a static field; onRestart republishes it and
		// onBackPressed resets it to an empty string.
		Log.d("image..",chat_perosn_image.getText().toString().trim());
		// receivr is built from the trimmed header text rather than from the intent, so it
		// reflects whichever launch path filled the views.
		receivr.setId(chat_perosn_id.getText().toString().trim());
		receivr.setName(chat_perosn_name.getText().toString().trim());
		receivr.setImage(chat_perosn_image.getText().toString().trim());
		receivr.setUser_type(chathere_peroson_type.getText().toString().trim());

		/************************************************************************************************/
		//making me obj...
		if(chathere_peroson_type.getText().toString().trim().equalsIgnoreCase("f")){
			// For type f the local user uses the Facebook id, name and image; v uses the VK
			// values; c uses the literal id and name "me".
			me=new ChatPersonsModel();
			me.setId(""+me_id);
			me.setName(""+name_);
			me.setImage(""+image_);
			me.setUser_type("f");
		}else if(chathere_peroson_type.getText().toString().trim().equalsIgnoreCase("v")){
			me=new ChatPersonsModel();
			me.setId(""+v_me_id);
			me.setName(""+v_name_);
			me.setImage(""+v_image_);
			me.setUser_type("v");
		}else if(chathere_peroson_type.getText().toString().trim().equalsIgnoreCase("c")){
			me=new ChatPersonsModel();
			me.setId("me");
			me.setName("me");
			// For SMS contacts the VK image overrides the Facebook one when both are longer than 2
			// characters, because it is assigned second.
			if(image_.length()>2){
				me.setImage(""+image_);
			}
			if(v_image_.length()>2){
				me.setImage(""+v_image_);
			}
			me.setUser_type("c");
		}

		/************************************************************************************************/
		//list retrive from database.
		Cursor listcursor=null ;
		//Chat adapter set with listof messages
		if(chat_perosn_id.getText().toString().trim().length()>0){
			listcursor=db.getchat_List(chat_perosn_id.getText().toString().trim());
		}
		// A fresh static list replaces the previous screen's messages; the ChatAdapter and the
		// send helpers work on this same shared list.
		Constant.chatMessageslist=new ArrayList<ChatModel>();
		int listcount=0  ;
		// The seed "test" cannot equal a real day token from the timestamp, so the first row
		// always gets its month.
		String datematch="test";

		if(listcursor!=null){
			listcount=listcursor.getCount();
			if(listcursor.getCount()>0){
				if (listcursor.moveToFirst()) {
					do
					{
						ChatModel	chatObj=new ChatModel();
						// Column 1 holds the timestamp, split on spaces. sap[0] is the day key and
						// sap[1] loses its last three characters, e.g. "10:22:33" becomes "10:22".
						String[] sap=listcursor.getString(1).split(" ");
						try{
							// the month is shown only on the first message of each date
							if(!datematch.equalsIgnoreCase(sap[0])){
								// Only the previous row's day is remembered, so a day that
								// reappears after another day shows its month again; row order
								// comes from getchat_List.
								datematch=sap[0];

								chatObj.setMsg_id(""+listcursor.getString(0));
								try{
									// A timestamp with no space has no sap[1]. The index error
									// falls back to the whole column 1 as the time and an empty
									// month.
									chatObj.setMsg_timestap(""+	sap[1].substring(0, sap[1].length()-3));
									chatObj.setMonth(""+sap[0]);
								}catch(Exception s){
									chatObj.setMsg_timestap(""+listcursor.getString(1));
									chatObj.setMonth("");
								}
								chatObj.setMsg_from(""+listcursor.getString(2));
								chatObj.setMsg_to(""+listcursor.getString(3));
								// Column 4 is not read; the image is left empty for every stored
								// row.
								chatObj.setMsg_image("");
								chatObj.setMsg_delivered(""+listcursor.getString(5));
								chatObj.setMsg_int_out_status(""+listcursor.getString(6));
								chatObj.setMessage(""+listcursor.getString(7));
								chatObj.setTanslated_message(""+listcursor.getString(8));
								chatObj.setTranslated_lang(""+listcursor.getString(9));
							}else{
								chatObj.setMsg_id(""+listcursor.getString(0));
								try{
									chatObj.setMsg_timestap(""+	sap[1].substring(0, sap[1].length()-3));
									chatObj.setMonth("");
								}catch(Exception s){
									chatObj.setMsg_timestap(""+listcursor.getString(1));
									chatObj.setMonth("");
								}
								chatObj.setMsg_from(""+listcursor.getString(2));
								chatObj.setMsg_to(""+listcursor.getString(3));
								chatObj.setMsg_image("");
								chatObj.setMsg_delivered(""+listcursor.getString(5));
								chatObj.setMsg_int_out_status(""+listcursor.getString(6));
								chatObj.setMessage(""+listcursor.getString(7));
								chatObj.setTanslated_message(""+listcursor.getString(8));
								chatObj.setTranslated_lang(""+listcursor.getString(9));
							}
						}catch(Exception e){
							// The outer catch fills the row like the same-day branch, so a failure
							// in the day comparison still yields a row without a month.
							chatObj.setMsg_id(""+listcursor.getString(0));
							try{
								chatObj.setMsg_timestap(""+	sap[1].substring(0, sap[1].length()-3));
								chatObj.setMonth("");
							}catch(Exception s){
								chatObj.setMsg_timestap(""+listcursor.getString(1));
								chatObj.setMonth("");
							}
							chatObj.setMsg_from(""+listcursor.getString(2));
							chatObj.setMsg_to(""+listcursor.getString(3));
							chatObj.setMsg_image("");
							chatObj.setMsg_delivered(""+listcursor.getString(5));
							chatObj.setMsg_int_out_status(""+listcursor.getString(6));
							chatObj.setMessage(""+listcursor.getString(7));
							chatObj.setTanslated_message(""+listcursor.getString(8));
							chatObj.setTranslated_lang(""+listcursor.getString(9));
						}
						Constant.chatMessageslist.add(chatObj);
					}
					while (listcursor.moveToNext());}
				listcursor.close();
				// All three branches bind an adapter over Constant.chatMessageslist, so the list
				// has an adapter even with no stored messages.
				list.setAdapter(new ChatAdapter(ChatHere.this, Constant.chatMessageslist, w, h,receivr,me));
			}else{
				listcursor.close();
				list.setAdapter(new ChatAdapter(ChatHere.this, Constant.chatMessageslist, w, h,receivr,me));
			}
		}else{
			list.setAdapter(new ChatAdapter(ChatHere.this, Constant.chatMessageslist, w, h,receivr,me));
		}
		try{
			// ALWAYS_SCROLL together with stack-from-bottom keeps the newest rows in view whenever
			// the helpers append messages.
			list.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
			//Always scroll to bottom
			list.setStackFromBottom(true);



			// A value of 0 selects the last row. Otherwise it counts back from the end: 20 rows
			// with a value of 3 selects index 17, and the default 1 selects index 19, the last
			// row.
			if(oncreateListBottomSet==0){
				list.setSelection(listcount-1);
			}else{
				list.setSelection(listcount-oncreateListBottomSet);
			}


		}catch(Exception e){

		}

		//speech code for languge
		try{
			// onInit is called later on this activity; speakOut can fail until then, and its
			// exception is caught there.
			tts = new TextToSpeech(this,this);
		}catch(Exception e1){

		}


		//tap on a message speaks it when speech is on
		list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The row's ViewHolder tag tells outgoing from incoming. check_in_out reading "me"
				// speaks me_msg, anything else speaks rec_msg, and only when vk_speech is "on".
				ChatAdapter.ViewHolder holder=(ChatAdapter.ViewHolder)arg1.getTag();

				if(holder.check_in_out.getText().toString().trim().equalsIgnoreCase("me")){
					try{
						if(settingPreference.getString("vk_speech","").equalsIgnoreCase("on"))
							speakOut(holder.me_msg.getText().toString());	
					}catch(Exception e){

					}

				}else{
					try{
						if(settingPreference.getString("vk_speech","").equalsIgnoreCase("on"))
							speakOut(holder.rec_msg.getText().toString());	
					}catch(Exception e){

					}

				}
			}
		});

		//long press copies the message text
		list.setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {

				// Copies the tapped row's outgoing or incoming text with the deprecated text
				// ClipboardManager, which takes plain text directly.
				ChatAdapter.ViewHolder holder=(ChatAdapter.ViewHolder)arg1.getTag();
				try { 
					if(holder.check_in_out.getText().toString().trim().equalsIgnoreCase("me")){
						try {
							ClipboardManager clipboard =
									(ClipboardManager)getSystemService(CLIPBOARD_SERVICE); 
							clipboard.setText(holder.me_msg.getText().toString());
							Toast toast= Toast.makeText(getApplicationContext(),  "Text Copied to Clipboard", Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						} catch(Exception e) {

						}
					}else{
						try {
							ClipboardManager clipboard = (ClipboardManager)  getSystemService(CLIPBOARD_SERVICE);
							clipboard.setText(""+holder.rec_msg.getText().toString()); 
							Toast toast= Toast.makeText(getApplicationContext(),  "Text Copied to Clipboard", Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						} catch(Exception e) {

						}
					}
				}catch (Exception e) {
					e.printStackTrace();
				}
				// Returning true consumes the long press, so the item-click listener does not also
				// speak the text.
				return true;
			}
		});

		
		// Load-more is shown only when online, the contact type is f, and more than 6 messages are
		// stored; e.g. 7 rows show it and 6 hide it.
		if(netChecker.isConnectingToInternet()){
			if(chathere_peroson_type.getText().toString().equalsIgnoreCase("f") && Constant.chatMessageslist.size()>6){
				loadmore_layout.setVisibility(View.VISIBLE);
			}else{
				loadmore_layout.setVisibility(View.GONE);
			}
		}else{
			loadmore_layout.setVisibility(View.GONE);
		}
		
		// For 8 seconds after creation first_latesend stays 0, so a send in that window passes 0
		// to ConnectionMethods and later sends pass 1.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				first_latesend=1;
			}
		}, 8000);

	}

	/**
	 * Inflates R.menu.main; returning true lets the menu be displayed.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.chat_listslider:

			// Both drawer buttons hide the keyboard first, then toggle the drawer that holds
			// lachat.
			try{
				Constant.keyboarDown(ChatHere.this, sendmessage);
			}catch(Exception e){

			}	
			if (mDrawerLayout.isDrawerOpen(lachat))
				mDrawerLayout.closeDrawer(lachat);
			else {
				mDrawerLayout.openDrawer(lachat);
			}

			break;

		case R.id.chat_menuslid:
			try{
				Constant.keyboarDown(ChatHere.this, sendmessage);
			}catch(Exception e){

			}	

			if (mDrawerLayout.isDrawerOpen(lachat))
				mDrawerLayout.closeDrawer(lachat);
			else {
				mDrawerLayout.openDrawer(lachat);
			}

			break;

		case R.id.listchat_refresh:
			try{
				// Closes the older sliding panel through SlidingMenu if it is marked expanded
				// before refreshing.
				if(isExpanded){
					SlidingMenu.SlidingMenuCall(ChatHere.this, isExpanded, metrics, menuPanel, slidingPanel, menuPanelParameters, slidingPanelParameters);
					isExpanded = false;
				}
				if(netChecker.isConnectingToInternet()){
					// The refresh control is hidden and handed to VKMessagesRefresh along with its
					// progress views. The no-permission branch below shows it again.
					listchat_refresh.setVisibility(View.GONE);
					// Refresh runs when either fb_sync or vk_sync is exactly "on", ignoring case;
					// with both off it only shows a toast.
					if((settingPreference.getString("fb_sync","")!=null && settingPreference.getString("fb_sync","").equalsIgnoreCase("on") && settingPreference.getString("fb_sync","").length()>0 ) ||
							(settingPreference.getString("vk_sync","")!=null && settingPreference.getString("vk_sync","").equalsIgnoreCase("on") && settingPreference.getString("vk_sync","").length()>0)){
						// VKMessagesRefresh also needs a Facebook instance
						new Constant();
						Facebook facebook=new Facebook(MainActivity.APP_ID);
						new VKMessagesRefresh(ChatHere.this,vkPreference,facebook,facebookPreference,chatrefreshbutton,
								chatrefreshprogress,listchat_refresh,settingPreference,chat_perosn_id ,receivr,me,chathere_peroson_type,loadmore_layout).execute();

					}else{
						listchat_refresh.setVisibility(View.VISIBLE);
						ToastUtil.toastLong(ChatHere.this, "Please set Facebook or Vk sync permission.");
					}

				}else{
					ToastUtil.toastLong(ChatHere.this, "Internet not available, Cross check your internet connectivity and try again");

				}
			}catch(Exception e){

			}

			break;

		case R.id.load:
			try{
				// Column 1 of the first next-page row holds the paging URL. A value longer than 2
				// characters starts FacebookMessagesRefresh, and an empty result or short value
				// hides load-more.
				Cursor c=db.getFacebookNextPage_masages(chat_perosn_id.getText().toString());
				if(c.getCount()>0){
					c.moveToFirst();
					if(c.getString(1).length()>2){
						Log.d("url",c.getString(1));
						load.setVisibility(View.GONE);
						chatloadprogress.setVisibility(View.VISIBLE);
						new FacebookMessagesRefresh(ChatHere.this,c.getString(1),loadmore_layout,load,chatloadprogress,chat_perosn_id.getText().toString(),me_id,receivr,me).execute();
					}else{
						loadmore_layout.setVisibility(View.GONE);
					}
				}else{
					loadmore_layout.setVisibility(View.GONE);
				}
				c.close();

			}catch(Exception e){

			}
			break;

		case R.id.sendbutton:
			Constant.keyboarDown(ChatHere.this, sendmessage);
			//when click write message start ......and done
			final  String finalmsg=""+sendmessage.getText().toString().trim();
			// The field is cleared and the trimmed text captured before posting, so the Runnable
			// sends the text as it was at the tap.
			sendmessage.setText("");

			// Posting defers the send until after this click returns; the Runnable still runs on
			// the main thread.
			new Handler().post(new Runnable() {
				@Override
				public void run() {

					// Dispatch is by receivr's type: c goes to SMS, v to the VK API, and anything
					// else, including f, to send().
					if(receivr.getUser_type().equalsIgnoreCase("c")){
						//write code for client sms sending......
						if(finalmsg.length()>0){

							// SMS is sent only when sms_inte is "on"; an empty message does
							// nothing and shows no toast.
							if(settingPreference.getString("sms_inte","")!=null
									&&settingPreference.getString("sms_inte","").equalsIgnoreCase("on")){
								sendSMS(receivr.getId(),finalmsg);
							}else{
								ToastUtil.toastLong(ChatHere.this, "Yet you have not permission to SMS integration");
							}
						}
					}else if(receivr.getUser_type().equalsIgnoreCase("v")){
						if(settingPreference.getString("vk_sync","").equalsIgnoreCase("on")){
						if(finalmsg.length()>0){
							String msg = finalmsg;
							// The VK client is built from the stored vk_token and vk_AppId.
							Api api=new Api(vkPreference.getString("vk_token",""),	vkPreference.getString("vk_AppId",""));
							ControllerUtil n =new ControllerUtil();
							try{

								// A non-numeric contact id makes Long.parseLong throw
								// NumberFormatException, so the message is recorded with status
								// "0" like a failed send.
								String response=api.sendMessage(Long.parseLong(receivr.getId()),0L,msg,null,null,null,null,null,null,null,null);
								// A response that parses as an int counts as success and records
								// status "1"; any other response records "0".
								if(isInteger_Vksendtest(response)){
									// there we are show sent message.
									//show_sentSuccessfully here.
									n.message_HalderContacts(ChatHere.this, me.getId(), receivr.getId(), receivr.getId(), "1", "out", msg, list, w, h,receivr,me,"v");

								}else{
									//show failour here.
									n.message_HalderContacts(ChatHere.this, me.getId(), receivr.getId(), receivr.getId(), "0", "out", msg, list, w, h,receivr,me,"v");

								}
							}catch (NumberFormatException e) {
								n.message_HalderContacts(ChatHere.this, me.getId(), receivr.getId(), receivr.getId(), "0", "out", msg, list, w, h,receivr,me,"v");
								e.printStackTrace();
							} catch (IOException e) {
								n.message_HalderContacts(ChatHere.this, me.getId(), receivr.getId(), receivr.getId(), "0", "out", msg, list, w, h,receivr,me,"v");
								e.printStackTrace();
							} catch (JSONException e) {
								n.message_HalderContacts(ChatHere.this, me.getId(), receivr.getId(), receivr.getId(), "0", "out", msg, list, w, h,receivr,me,"v");
								e.printStackTrace();
							} catch (KException e) { 
								n.message_HalderContacts(ChatHere.this, me.getId(), receivr.getId(), receivr.getId(), "0", "out", msg, list, w, h,receivr,me,"v");
								e.printStackTrace();
							}


						}}else{
							ToastUtil.toastLong(ChatHere.this, "Yet you have not permission to vk sync.");
						}

					}
					else{
						try{
							// The Facebook path requires fb_sync "on". When ImageGetService has no
							// connection it starts that task and calls send() straight after.
							if(settingPreference.getString("fb_sync","").equalsIgnoreCase("on")){
								if(ImageGetService.connection!=null){
									send(finalmsg);
								}else{
									try{
										new ImageGetService(ChatHere.this, 1).execute();
										send(finalmsg);
									}catch(Exception e){
										e.printStackTrace();
										ToastUtil.toastLong(ChatHere.this, "Xmpp chat server not initialize yet!");
									}

								}
							}else{
								ToastUtil.toastLong(ChatHere.this, "Yet you have not permission to facebook sync.");
							}

						}catch(Exception e){
							Log.d("Button click","error");
							e.printStackTrace();

						}					
					}

				}
			});



			break;


		// Menu rows pass their position, 1 to 6, to SlidingMenu.MenuItemCall, which handles the
		// navigation.
		case R.id.first_menu_item:
			SlidingMenu.MenuItemCall(ChatHere.this, 1);
			break;
		case R.id.second_menu_item:
			SlidingMenu.MenuItemCall(ChatHere.this, 2);
			break;
		case R.id.third_menu_item:
			SlidingMenu.MenuItemCall(ChatHere.this, 3);
			break;
		case R.id.fourth_menu_item:
			SlidingMenu.MenuItemCall(ChatHere.this, 4);
			break;
		case R.id.fifth_menu_item:
			SlidingMenu.MenuItemCall(ChatHere.this, 5);
			break;
		case R.id.sixth_menu_item:
			SlidingMenu.MenuItemCall(ChatHere.this, 6);
			
			break;	
		default:
			break;
		}

	}

	@Override 
	protected void onRestart() {
		super.onRestart();
		// Restores the static hooks cleared by nothing else than onBackPressed when the activity
		// comes back to the foreground.
		App.chathere=ChatHere.this;
		
		Constant.user_idFor_UpdateListCheck_Chat=""+chat_perosn_id.getText().toString().trim();
	}

	//chat method and send message.......
	@SuppressWarnings("deprecation")
	public void send(String finalmsg){
		// Without a connection a toast is shown and the text, already cleared from the field, is
		// not sent.
		if(netChecker.isConnectingToInternet()){
			if (finalmsg.length() > 0) {
				String idhere="";
				// For f contacts the address is the id plus the Facebook chat domain; for v, or
				// any other type, it stays empty.
				if(chathere_peroson_type.getText().toString().trim().equalsIgnoreCase("f")){
					idhere=chat_perosn_id.getText().toString().trim()+"@chat.facebook.com";
				}else if(chathere_peroson_type.getText().toString().trim().equalsIgnoreCase("v")){

				}
				// Hands the static ImageGetService connection, this screen's views and the current
				// first_latesend to ConnectionMethods, which sends and records the message.
				ConnectionMethods.sentListnerForMessages(ImageGetService.connection,ChatHere.this,idhere,chat_perosn_id.getText().toString().trim(),me_id,
						"out",finalmsg,sendmessage, list,w,h,receivr,me,first_latesend,"f");
				// Only the first send in the first 8 seconds can pass 0; every later call passes
				// 1.
				first_latesend=1;
			}
		}else{
			ToastUtil.toastLong(ChatHere.this, "Internet not available, Cross check your internet connectivity and try again");

		}

	}
	//on backpress soft key motion
	@Override
	public void onBackPressed() {
		// shutdown and conUpdate share one try, so an exception from tts.shutdown skips the
		// conversation-list rebuild.
		try{

			tts.shutdown();

			conUpdate();
		}catch(Exception e){

		}
		try{
			// Clears the static hooks before finish so other classes stop treating this chat as
			// open.
			Constant.user_idFor_UpdateListCheck_Chat="";

			App.chathere=null;
			App.forsliderChat=null;
			finish();

		}catch(Exception s){

		}
	}	

	/**
	 * Rebuilds the conversation list from the database. For each conversation id it reads the
	 * friend row, the pending count as the unread counter and the last message, then replaces
	 * Constant.friendconversattion_list and builds a ConversationAdapter on App.logoutcase. An
	 * empty conversation table leaves the static list unchanged.
	 */
	public  void conUpdate() {


		ArrayList<FriendConversationModel> refresh_con_list=new ArrayList<FriendConversationModel>();
		FriendConversationModel f =null;

		Cursor clastmsg=null,record=null,listconversation=null;
		//get Conversations list
		listconversation =db.getConversationList();
		Log.d("database enter records","yes"+listconversation.getCount());

		if(listconversation.getCount()>0){
			if(listconversation.moveToFirst()){
				do
				{
					// Conversation ids with no matching friend row are skipped and only their
					// cursor is closed.
					record=db.getFrined_info(listconversation.getString(0));
					if(record.getCount()>0){
						record.moveToFirst();
						f=new FriendConversationModel();
						clastmsg=db.getLastMessaget(record.getString(0));

						Cursor countNoti;


						try {

							// The unread counter is the row count of pending records for this
							// friend id, e.g. 3 rows gives 3. A failure leaves the counter unset.
							countNoti=db.getpanding_IdCounts(record.getString(0));
							if(countNoti!=null){

								if(countNoti.getCount()>0){
									Log.d("count",""+countNoti.getCount());
									f.setCounter(countNoti.getCount());
								}else{
									Log.d("count",""+0);
									f.setCounter(0);
								}
								countNoti.close();
							}
						} catch (Exception e) {

						}



						// Outgoing last messages show column 7. Incoming ones prefer column 8 when
						// it is non-empty and fall back to column 7.
						if(clastmsg.getCount()>0){
							clastmsg.moveToFirst();
							//checking out goind 
							if(clastmsg.getString(6).equalsIgnoreCase("out")){

								f.setLastmessage(clastmsg.getString(7));
							}else{
								if(clastmsg.getString(8).length()>0){
									f.setLastmessage(clastmsg.getString(8));
								}else{
									f.setLastmessage(clastmsg.getString(7));
								}
							}
						}
						f.setId(record.getString(0));
						f.setUser_id(record.getString(1));
						f.setName(record.getString(2));
						f.setImageUrl(record.getString(3));
						// Column 4 must be an integer string. A non-numeric value throws out of
						// conUpdate, and onBackPressed's catch ignores it.
						f.setMode(Integer.parseInt(record.getString(4)));
						f.setSocial_friend(record.getString(5));
						refresh_con_list.add(f);
						clastmsg.close();
					}
					record.close();
				}
				while (listconversation.moveToNext());
			}
			// The static list is replaced only when at least one friend row was found.
			if(refresh_con_list.size()>0){
				Constant.friendconversattion_list=new ArrayList<FriendConversationModel>();
				Constant.friendconversattion_list=refresh_con_list;
			
				ConversationAdapter objadapter_refresh = new ConversationAdapter(App.logoutcase, Constant.friendconversattion_list, w, h);
				objadapter_refresh.notifyDataSetChanged();
			}
		}
		listconversation.close();
	}

	/**
	 * Starts the VK then the Facebook receive service under the same conditions as onCreate, each
	 * in its own try so one failure does not stop the other.
	 */
	public  void startBothService(){

		//if run vk 
		if(vkPreference.getString("v_fullname","")!=null && 
				vkPreference.getString("v_fullname","").length()>0){
			try{
				if(!netChecker.isMyVkServiceRunning(this)){
					Intent receivemessages= new Intent(this,VkReceivedMessagesService.class);
					startService(receivemessages);
				}
			}catch(Exception e){

			}
		}

		//if run facebook
		if(facebookPreference.getString("f_fullname","")!=null && 
				facebookPreference.getString("f_fullname","").length()>0){
			try{
				if(!netChecker.isMyServiceRunning(this)){
					// start receive messages service.
					Intent receivemessages= new Intent(this,ReceiveMessagesService.class);
					startService(receivemessages);
				}
			}catch(Exception e){

			}
		}
	}

	//message sending section
	private void sendSMS(String mobNo,final String message)
	{  	SmsManager sm = SmsManager.getDefault();
	// divideMessage splits the text into parts within one SMS's length; each part gets one sent
	// intent and one delivery intent below.
	ArrayList<String> parts = sm.divideMessage(message);

	// These action strings tie the PendingIntents to the two receivers registered next; both must
	// match exactly.
	String smsSent1= "SMS_SENT";
	String smsDelivered1= "SMS_DELIVERED";

	// The receiver is also kept in field c, and d below. Each receiver removes itself (this, not
	// the field, which the next send replaces) after the first result code that matches one of
	// its cases, so one registration serves one call.
	registerReceiver(c = new BroadcastReceiver(){
		@Override
		public void onReceive(Context context, Intent intent) {
			// getResultCode carries the radio's outcome. RESULT_OK records the message through
			// ControllerUtil with status "1", and each error code shows a toast and records
			// nothing.
			switch (getResultCode())
			{
			case Activity.RESULT_OK:  
				try{
					ControllerUtil n =new ControllerUtil();
					// The sender id is the literal "me", matching the id onCreate gives the local
					// user for c contacts.
					n.message_HalderContacts(ChatHere.this, "me", receivr.getId(),receivr.getId(), "1", "out", message, list, w, h,receivr,me,"c");
					unregisterReceiver(this);
				}catch(Exception e){


				}
				break;

			case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
				Toast.makeText(getBaseContext(), "Generic failure", Toast.LENGTH_SHORT).show();
				try{
					unregisterReceiver(this);

				}catch(Exception e){


				}
				break;

			case SmsManager.RESULT_ERROR_NO_SERVICE:
				Toast.makeText(getBaseContext(), "No service", Toast.LENGTH_SHORT).show();
				try{
					unregisterReceiver(this);	
				}catch(Exception e){	
				}
				break;

			case SmsManager.RESULT_ERROR_NULL_PDU:
				Toast.makeText(getBaseContext(), "Null PDU", Toast.LENGTH_SHORT).show(); 
				try{
					unregisterReceiver(this);
				} catch(Exception e){
				}
				break;

			case SmsManager.RESULT_ERROR_RADIO_OFF:
				Toast.makeText(getBaseContext(), "Radio off", Toast.LENGTH_SHORT).show();
				try{
					unregisterReceiver(this);
				}catch(Exception e){
				}
				break;
			} 
		}
	}, new IntentFilter(smsSent1));

	registerReceiver(d = new BroadcastReceiver(){
		@Override
		public void onReceive(Context context, Intent intent) {
			// RESULT_OK means the recipient's device got it and RESULT_CANCELED means it did not;
			// either result only shows a toast.
			switch (getResultCode())
			{
			case Activity.RESULT_OK:
				Toast.makeText(getBaseContext(), "SMS  delivered", Toast.LENGTH_SHORT).show();	
				try{
					unregisterReceiver(this);
				}catch(Exception e){ 
				}
				break;

			case Activity.RESULT_CANCELED:
				Toast.makeText(getBaseContext(), "SMS not delivered", Toast.LENGTH_SHORT).show();
				try{
					unregisterReceiver(this);
				}catch(Exception e){

				}
				break;   
			}
		} 
	},new IntentFilter(smsDelivered1));




	ArrayList<PendingIntent> sentIntents = new ArrayList<PendingIntent>();
	ArrayList<PendingIntent> deliveryIntents = new ArrayList<PendingIntent>();

	for (int i = 0; i < parts.size(); i++) {
		// Equal intents with request code 0 resolve to one shared PendingIntent. A message divided
		// into 2 parts therefore fires SMS_SENT twice, and the second broadcast arrives after the
		// receiver has removed itself, so the message is recorded once.
		sentIntents.add(PendingIntent.getBroadcast(this, 0, new Intent(smsSent1), 0));
		deliveryIntents.add(PendingIntent.getBroadcast(this, 0, new Intent(smsDelivered1), 0));}
	this.check=0;

	try{
		// The destination is receivr's id used as a phone number; a null service center uses the
		// device default.
		sm.sendMultipartTextMessage(mobNo, null, parts, sentIntents, deliveryIntents);
	}catch(Exception e){

	}


	}

	BroadcastReceiver br=null;
	BroadcastReceiver br1;
	BroadcastReceiver c=null;
	BroadcastReceiver d=null;
	String checkMultipart="";
	int check=0;

	//speech output
	private void speakOut(String text) {
		try{
			// QUEUE_FLUSH drops anything still being spoken, so tapping a new message interrupts
			// the previous one.
			tts.speak(text, TextToSpeech.QUEUE_FLUSH, null);
		}catch(Exception e){
			e.printStackTrace();
			Log.d("yes","speechAfter");
		}

	}


	/**
	 * True only when the whole string parses as an int: "12345" gives true, while "", null, "12a"
	 * and "3000000000" (past the int range) give false.
	 */
	public static boolean isInteger_Vksendtest( String input )  {  
		boolean f=false ;
		try  
		{  
			Integer.parseInt( input );  
			f=true;
		}  
		catch( NumberFormatException e )  
		{  
			f=false;
		}  
		return f;
	}  

	/**
	 * Set to 1 by the 8-second timer in onCreate and after each send(); its value is passed to
	 * ConnectionMethods.
	 */
	int first_latesend=0;
	/**
	 * Default 1 selects the last row when the chat_listcounter_set extra is missing or fails to
	 * parse.
	 */
	int oncreateListBottomSet=1 ;

	@Override
	public void onInit(int status) {
		if (status == TextToSpeech.SUCCESS) {
			String languagespin=settingPreference.getString("speechlanguage","");
			// Maps the speechlanguage setting to a Locale, with "Default" meaning English. An
			// unmatched or empty value keeps the engine's default, and the result of setLanguage
			// is not checked.
			if(languagespin.equalsIgnoreCase("Default")){
				tts.setLanguage(Locale.ENGLISH);
			}else if(languagespin.equalsIgnoreCase("CANADA")){
				tts.setLanguage(Locale.CANADA);
			}else if(languagespin.equalsIgnoreCase("CHINA")){
				tts.setLanguage(Locale.CHINA);
			}else if(languagespin.equalsIgnoreCase("FRANCE")){
				tts.setLanguage(Locale.FRANCE);
			}else if(languagespin.equalsIgnoreCase("GERMAN")){
				tts.setLanguage(Locale.GERMAN);
			}else if(languagespin.equalsIgnoreCase("ITALY")){
				tts.setLanguage(Locale.ITALY);
			}else if(languagespin.equalsIgnoreCase("JAPAN")){
				tts.setLanguage(Locale.JAPAN);
			}else if(languagespin.equalsIgnoreCase("KOREA")){
				tts.setLanguage(Locale.KOREA);
			}else if(languagespin.equalsIgnoreCase("TAIWAN")){
				tts.setLanguage(Locale.TAIWAN);
			}else if(languagespin.equalsIgnoreCase("UK")){
				tts.setLanguage(Locale.UK);
			}else if(languagespin.equalsIgnoreCase("US")){
				tts.setLanguage(Locale.US);
			}

		} else {

			Log.e("TTS", "Initilization Failed!");
		}
	}
}

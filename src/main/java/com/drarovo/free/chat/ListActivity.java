/*
 * Shows a contacts tab and a conversations tab built from the local database. Friend rows become
 * Constant.friendlist, and conversation rows, each joined with its friend record, last message and
 * pending-message count, become Constant.friendconversattion_list. onCreate fills both lists,
 * picks the tab from the launching intent, wires the drawer menu and search box, then starts a
 * friend refresh through face. The static tabcheck (0 contacts, 1 conversations) decides which
 * adapter the search filter uses and whether refresh is allowed. onResume merges refreshed friend
 * and message data into the live tables when flags in Constant and SplashMessagesSync are set,
 * then rebuilds the conversation list.
 */
package com.drarovo.free.chat;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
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

import com.facebook.android.Facebook;
import com.image.handler.ImageLoader;
import com.drarovo.free.ModelAdapter.ConversationAdapter;
import com.drarovo.free.ModelAdapter.FriendConversationModel;
import com.drarovo.free.ModelAdapter.FriendModel;
import com.drarovo.free.ModelAdapter.HomeAdapter;
import com.drarovo.free.R;
import com.drarovo.free.async.ReceiveMessagesService;
import com.drarovo.free.async.RefeshList;
import com.drarovo.free.async.SplashMessagesSync;
import com.drarovo.free.async.VkReceivedMessagesService;
import com.drarovo.free.database.DatabaseHandler;
import com.drarovo.free.util.App;
import com.drarovo.free.util.Constant;
import com.drarovo.free.util.IndexableListView;
import com.drarovo.free.util.NetworkChecker;
import com.drarovo.free.util.SlidingMenu;
import com.drarovo.free.util.ToastUtil;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class ListActivity extends Activity implements View.OnClickListener {

    /**
     * editsearch runs the search filter when tapped; listreferesh starts a friend refresh, but
     * only on the contacts tab.
     */
    LinearLayout editsearch, listreferesh;
    /**
     * Container made visible together with the search box and hidden whenever the search box is
     * hidden.
     */
    RelativeLayout editvisi;
    /**
     * limenu is the drawer panel opened and closed through mDrawerLayout; lisdim is an overlay
     * shown while the drawer is open and hidden when it closes.
     */
    LinearLayout listslider, lisdim, limenu;


    /**
     * Static so that other classes can reach the conversation ListView without a reference to this
     * activity.
     */
    public static ListView conversation_list;
    /**
     * 0 means the contacts tab is showing and 1 means the conversations tab is showing. It is
     * static, so the value outlives this instance and is read again by onRestart and onResume.
     */
    public static int tabcheck = 0;
    /**
     * Set to 1 when a tab button is pressed and reset to 0 by search, back and onRestart.
     */
    public static int clickcheck = 0;

    DisplayMetrics metrics;
    int w, h;
    SharedPreferences spLoginTest;


    LinearLayout listsearch;
    ProgressBar refreshprogress;

    ImageLoader imageloader;

    DatabaseHandler db;

    ImageView image_mefrind;
    TextView name_me, email_me;
    /**
     * Contacts list with fast scrolling enabled in onCreate; its rows carry HomeAdapter.ViewHolder
     * tags read by the item click handler.
     */
    public static IndexableListView list;
    /**
     * listada and conada are the adapters the search filter runs on; each is rebuilt in onCreate
     * and onRestart from the current Constant lists.
     */
    HomeAdapter listada;
    ConversationAdapter conada;
    SharedPreferences facebookPreference;
    SharedPreferences vkPreference;

    Button conversations, contacts;
    RelativeLayout contactslist_Layout;


    /**
     * Decoded once per onCreate from the userimg drawable and shared statically.
     */
    public static Bitmap defaultListBitmap;

    public static TextView conversationtext_not;
    /**
     * Set to 1 when the intent names no known tab or reading it throws; the conversations tab is
     * then selected after both lists are built.
     */
    int chectconTabData = 0;
    // sliding menu vars..............
    ImageButton refreshbutton, list_menuslide;
    EditText searchedittext;
    /**
     * Conversation cursor opened early in onCreate because the notification branch checks its
     * count before the list is built; it is closed once the list is built.
     */
    Cursor listconversation;

    ImageButton searchicon;
    DrawerLayout mDrawerLayout;
    ActionBarDrawerToggle mDrawerToggle;
    ListView menulist;
    /**
     * When true, the refresh and search clicks first collapse the sliding menu through
     * SlidingMenu.SlidingMenuCall and then reset this flag to false.
     */
    private boolean isExpanded;
    RelativeLayout menuPanel, slidingPanel;
    FrameLayout.LayoutParams menuPanelParameters;
    FrameLayout.LayoutParams slidingPanelParameters;
    int panelWidth;
    GestureDetector mGestureDetector;
    /**
     * Filled only from the facebook preference key f_me_id; the vkontakte branch leaves it empty.
     */
    String me_id = "";
    NetworkChecker netChecker;

    @Override
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.listactivity);

        // Publishes this instance in the static App fields. Opening a chat and onBackPressed clear
        // App.listactivity, and onRestart sets it again.
        App.listactivity = this;
        App.logoutcase = this;

        // Starts each creation with an empty refresh list before any refresh task runs.
        Constant.refreshlist = new ArrayList<FriendModel>();


        // get h, w for cureent device
        Display display = getWindowManager().getDefaultDisplay();
        // Screen size in pixels from the older Display getters; it is copied into App and passed
        // to every adapter built here.
        w = display.getWidth();
        h = display.getHeight();

        App.w = w;
        App.h = h;

        // One DatabaseHandler serves every query, delete and merge in this activity.
        db = new DatabaseHandler(this);

        imageloader = new ImageLoader(this);

        defaultListBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.userimg);

        netChecker = new NetworkChecker(this);

        facebookPreference = this.getSharedPreferences("facebook", Context.MODE_PRIVATE);

        vkPreference = this.getSharedPreferences("vk", Context.MODE_PRIVATE);

        spLoginTest = this.getSharedPreferences("loginstatus", Context.MODE_PRIVATE);
        // Read before the tab selection below, which needs the conversation count for the
        // notification case.
        listconversation = db.getConversationList();

        // sliding menu code

        metrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Menu panel width is 82% of the screen width, truncated to an int: for a screen 720
        // pixels wide that is 590.4, which becomes 590.
        panelWidth = (int) ((metrics.widthPixels * 0.82));

        editvisi = (RelativeLayout) findViewById(R.id.editvisi);
        lisdim = (LinearLayout) findViewById(R.id.lisdim);
        limenu = (LinearLayout) findViewById(R.id.lismenu);
        list = (IndexableListView) findViewById(R.id.tractor_lv);


        conversation_list = (ListView) findViewById(R.id.conversation_list);
        conversations = (Button) findViewById(R.id.conversations);
        conversations.setOnClickListener(this);
        contacts = (Button) findViewById(R.id.contacts);
        contacts.setOnClickListener(this);


        listslider = (LinearLayout) findViewById(R.id.listslider);
        listslider.setOnClickListener(this);
        listreferesh = (LinearLayout) findViewById(R.id.listreferesh);
        listreferesh.setOnClickListener(this);

        list_menuslide = (ImageButton) findViewById(R.id.list_menuslide);
        list_menuslide.setOnClickListener(this);
        refreshbutton = (ImageButton) findViewById(R.id.refreshbutton);

        refreshprogress = (ProgressBar) findViewById(R.id.refreshprogress);

        conversationtext_not = (TextView) findViewById(R.id.conversationtext_not);

        searchedittext = (EditText) findViewById(R.id.searchedittext_one);
        listsearch = (LinearLayout) findViewById(R.id.listsearch);
        // The tag records the search box state: "0" means hidden and "1" means shown. onClick
        // toggles it, and every tab switch resets it to "0".
        listsearch.setTag("0");
        listsearch.setOnClickListener(this);

        editsearch = (LinearLayout) findViewById(R.id.editsearch);
        editsearch.setOnClickListener(this);

        contactslist_Layout = (RelativeLayout) findViewById(R.id.contactslist_Layout);

        //-----------------
        // select the tab requested by the launching intent
        try {

            Intent in = getIntent();
            in.getIntExtra("NotifID", 0);
            // A value of "1" opens the conversations tab and "2" opens the contacts tab, compared
            // without case. Any other value, a missing extra or an exception sets chectconTabData
            // so that conversations are shown once the lists are loaded.
            String check = in.getStringExtra("notitycation");
            if (check != null && check.equalsIgnoreCase("1")) {
                try {
                    String ns = Context.NOTIFICATION_SERVICE;
                    NotificationManager nMgr = (NotificationManager) getSystemService(ns);
                    // Removes the notification posted with id 0; any failure is ignored so that
                    // tab selection still runs.
                    nMgr.cancel(0);
                } catch (Exception e) {
                }
                // Without a stored login status this starts MainActivity and finishes. finish()
                // does not return from onCreate, so the rest of the setup still runs on this
                // instance.
                boolean haslogin = spLoginTest.getBoolean("loginstatus", false);

                if (!haslogin) {
                    Intent logpage = new Intent(ListActivity.this, MainActivity.class);

                    startActivity(logpage);
                    finish();
                }


                conversations.setBackgroundResource(R.drawable.hovertab);
                contacts.setBackgroundResource(R.drawable.tab);
                tabcheck = 1;
                contactslist_Layout.setVisibility(View.GONE);
                // An empty conversation table shows the placeholder text in place of the list.
                if (listconversation.getCount() == 0) {
                    conversation_list.setVisibility(View.GONE);
                    conversationtext_not.setVisibility(View.VISIBLE);
                } else {
                    conversation_list.setVisibility(View.VISIBLE);
                    conversationtext_not.setVisibility(View.GONE);
                }
            } else if (check != null && check.equalsIgnoreCase("2")) {
                contacts.setBackgroundResource(R.drawable.hovertab);
                tabcheck = 0;
                conversations.setBackgroundResource(R.drawable.tab);

                // The contacts tab hides both the conversation list and its placeholder text.
                conversation_list.setVisibility(View.GONE);
                conversationtext_not.setVisibility(View.GONE);
                contactslist_Layout.setVisibility(View.VISIBLE);
            } else {
                chectconTabData = 1;
            }
        } catch (Exception e) {
            chectconTabData = 1;
        }

        //-------------------
        // code for user image, name and email id..................
        image_mefrind = (ImageView) findViewById(R.id.image_mefrind);
        name_me = (TextView) findViewById(R.id.name_me);
        email_me = (TextView) findViewById(R.id.email_me);


        // The profile source is chosen by the facebook image URL: if it is longer than 2
        // characters the facebook name, email and id are shown, otherwise the vkontakte values.
        // The inner check repeats the outer one, so that image is always loaded in this branch.
        if (facebookPreference.getString("f_meimage", "") != null && facebookPreference.getString("f_meimage", "").length() > 2) {
            Log.d("list", "fb");
            // for facebook
            if (facebookPreference.getString("f_meimage", "") != null && facebookPreference.getString("f_meimage", "").length() > 2) {
                Log.d("url", facebookPreference.getString("f_meimage", ""));
                // The last argument, 1, is passed unchanged to ImageLoader.DisplayImage.
                imageloader.DisplayImage(facebookPreference.getString("f_meimage", ""), image_mefrind, 1);
            }
            if (facebookPreference.getString("f_fullname", "") != null && facebookPreference.getString("f_fullname", "").length() > 0) {
                name_me.setText("" + facebookPreference.getString("f_fullname", ""));
            }
            if (facebookPreference.getString("f_me_email", "") != null && facebookPreference.getString("f_me_email", "").length() > 0) {
                email_me.setText("" + facebookPreference.getString("f_me_email", ""));
            }
            if (facebookPreference.getString("f_me_id", "") != null && facebookPreference.getString("f_me_id", "").length() > 0) {
                me_id = "" + facebookPreference.getString("f_me_id", "");
            }
        } else {
            // for vkontakte
            if (vkPreference.getString("v_meimage", "") != null && vkPreference.getString("v_meimage", "").length() > 2) {
                imageloader.DisplayImage(vkPreference.getString("v_meimage", ""), image_mefrind, 1);
            }
            if (vkPreference.getString("v_fullname", "") != null && vkPreference.getString("v_fullname", "").length() > 0) {
                name_me.setText("" + vkPreference.getString("v_fullname", ""));
            }
            if (vkPreference.getString("v_me_email", "") != null && vkPreference.getString("v_me_email", "").length() > 0) {
                email_me.setText("" + vkPreference.getString("v_me_email", ""));

            }
        }
        //------------------------
        // get friend list from sql list
        Cursor listc = db.getFrindListTable();

        // Cursor columns 0 to 5 map to id, user id, name, image URL, mode and social type. Mode
        // goes through Integer.parseInt, so a non-numeric value throws and stops onCreate. With an
        // empty table Constant.friendlist keeps its earlier value, no adapter is set here, and a
        // refresh starts at once; the end of onCreate starts face again either way.
        if (listc.getCount() > 0) {
            Constant.friendlist = new ArrayList<FriendModel>();
            if (listc.moveToFirst()) {
                do {
                    FriendModel f = new FriendModel();

                    f.setId(listc.getString(0));
                    f.setUser_id(listc.getString(1));
                    f.setName(listc.getString(2));
                    // String concatenation turns a null URL column into the text "null" instead of
                    // null.
                    f.setImageUrl("" + listc.getString(3));
                    f.setMode(Integer.parseInt(listc.getString(4)));
                    f.setSocial_friend(listc.getString(5));
                    Constant.friendlist.add(f);

                } while (listc.moveToNext());
            }
            listc.close();
            list.setAdapter(new HomeAdapter(this, Constant.friendlist, w, h));
        } else {
            listc.close();
            try {
                refreshbutton.setVisibility(View.GONE);
                refreshprogress.setVisibility(View.VISIBLE);
                // Errors while starting the refresh are only printed, so activity setup continues.
                this.face(refreshprogress, refreshbutton);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        list.setFastScrollEnabled(true);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View v, int arg2, long arg3) {
                // The chat extras come from the TextViews in the clicked row's ViewHolder, not
                // from Constant.friendlist by position, so they match the row as drawn even while
                // the list is filtered.
                HomeAdapter.ViewHolder holder = (HomeAdapter.ViewHolder) v.getTag();
                Intent intent = new Intent(ListActivity.this, ChatHere.class);
                intent.putExtra("chat_user_id", "" + holder.id.getText().toString().trim());
                // Contacts carry no unread count, so the chat always receives "0" from this list.
                intent.putExtra("chat_listcounter_set", "0");
                intent.putExtra("chat_name", "" + holder.name.getText().toString().trim());
                intent.putExtra("chat_user_image", "" + holder.list_imageurl.getText().toString().trim());
                intent.putExtra("chat_user_mode", "" + holder.mode.getText().toString().trim());
                intent.putExtra("chat_user_type", "" + holder.user_type.getText().toString().trim());

                startActivity(intent);
                // Clears the static reference when leaving for a chat; onRestart sets it again
                // when the user returns.
                App.listactivity = null;
            }
        });


        //-------------------------------------
        // get conversation of data
        Log.d("database enter records", "yes" + listconversation.getCount());
        // Each conversation row's column 0 is used as the key to fetch the friend record.
        // Conversations without a matching friend record are skipped, so the list can be shorter
        // than the cursor. When the table is empty Constant.friendconversattion_list is not
        // replaced and keeps its earlier value.
        if (listconversation.getCount() > 0) {
            Constant.friendconversattion_list = new ArrayList<FriendConversationModel>();
            // get the conversation list
            if (listconversation.moveToFirst()) {
                do {
                    // get friend record
                    Cursor record = db.getFrined_info(listconversation.getString(0));

                    if (record.getCount() > 0) {
                        record.moveToFirst();
                        // create class
                        FriendConversationModel f = new FriendConversationModel();
                        // get last message
                        Cursor clastmsg = db.getLastMessaget(record.getString(0));

                        try {
                            // The unread badge equals the number of pending-message rows for this
                            // friend. Errors are ignored, which leaves the model's default
                            // counter.
                            Cursor countNoti = db.getpanding_IdCounts(record.getString(0));

                            if (countNoti != null) {
                                if (countNoti.getCount() > 0) {
                                    f.setCounter(countNoti.getCount());
                                } else {
                                    f.setCounter(0);
                                }
                                countNoti.close();
                            }
                        } catch (Exception e) {
                        }

                        if (clastmsg.getCount() > 0) {
                            clastmsg.moveToFirst();
                            // The preview text depends on direction. A row whose column 6 is "out"
                            // shows column 7. Any other row shows column 8 when it is non-empty
                            // and otherwise falls back to column 7, so an incoming row with an
                            // empty column 8 still shows column 7.
                            if (clastmsg.getString(6).equalsIgnoreCase("out")) {
                                f.setLastmessage(clastmsg.getString(7));
                            } else {
                                if (clastmsg.getString(8).length() > 0) {
                                    f.setLastmessage(clastmsg.getString(8));
                                } else {
                                    f.setLastmessage(clastmsg.getString(7));
                                }
                            }
                        } else {
                            // A conversation with no messages shows an empty preview.
                            f.setLastmessage("");
                        }

                        f.setId(record.getString(0));
                        f.setUser_id(record.getString(1));
                        f.setName(record.getString(2));
                        f.setImageUrl(record.getString(3));
                        f.setMode(Integer.parseInt(record.getString(4)));
                        f.setSocial_friend(record.getString(5));

                        Constant.friendconversattion_list.add(f);
                        clastmsg.close();
                    }
                    record.close();
                } while (listconversation.moveToNext());
            }
        }
        // Closes the cursor opened before the tab selection, after it has been used both for the
        // tab choice and for this build.
        listconversation.close();

        // -----------------------
        conversation_list.setAdapter(new ConversationAdapter(this, Constant.friendconversattion_list, w, h));

        // -------------------
        conversation_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View v, int arg2, long arg3) {
                // Opening a conversation first deletes its pending-message rows, then zeroes the
                // badge and rebuilds the list through updateConListUI. Both steps ignore errors so
                // that the chat always opens.
                ConversationAdapter.ViewHolder holder = (ConversationAdapter.ViewHolder) v.getTag();
                // delete counter
                try {
                    db.deletePandingmsg_IdRecords(holder.id.getText().toString().trim());
                } catch (Exception e) {
                }
                try {

                    // This runs before the extras are filled, so chat_listcounter_set carries "0"
                    // unless this setText throws. For example, a badge showing 3 is reset to "0"
                    // and "0" is passed on.
                    holder.noti_count.setText("0");
                    holder.conversation_notificationcount.setVisibility(View.GONE);
                    updateConListUI();

                } catch (Exception e) {
                }

                Intent intent = new Intent(ListActivity.this, ChatHere.class);
                intent.putExtra("chat_user_id", "" + holder.id.getText().toString().trim());
                intent.putExtra("chat_listcounter_set", "" + holder.noti_count.getText().toString());
                intent.putExtra("chat_name", "" + holder.name.getText().toString().trim());
                intent.putExtra("chat_user_image", "" + holder.list_imageurl.getText().toString().trim());
                intent.putExtra("chat_user_mode", "" + holder.mode.getText().toString().trim());
                intent.putExtra("chat_user_type", "" + holder.user_type.getText().toString().trim());

                startActivity(intent);
                App.listactivity = null;
            }
        });
        // for delete item

        conversation_list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(final AdapterView<?> arg0, View v, final int i, long arg3) {
                final ConversationAdapter.ViewHolder holder = (ConversationAdapter.ViewHolder) v.getTag();
                // The row position is used as the index into Constant.friendconversattion_list
                // when deleting, so the adapter's row order must match that list.
                final int pos = i;
                final AlertDialog alertDialog = new AlertDialog.Builder(ListActivity.this).create();
                alertDialog.setTitle("Delete Conversation");
                alertDialog.setMessage("Do you want to delete conversation with " + holder.name.getText().toString().trim() + ".");
                alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Delete", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Deletion runs only when netChecker reports a connection. Otherwise a
                        // "Network error" toast is shown and nothing is deleted.
                        if (netChecker.isConnectingToInternet()) {
                            final String con_id = holder.id.getText().toString().trim();

                            // delete msg and  conversation messages
                            db.deleteConversationRecord(con_id);
                            db.deleteConversationsMessages(con_id);

                            // remove item from list
                            Constant.friendconversattion_list.remove(pos);
                            ConversationAdapter v = new ConversationAdapter(ListActivity.this, Constant.friendconversattion_list, w, h);
                            v.notifyDataSetChanged();

                            try {
                                //  refresh list
                                conversation_list.invalidateViews();
                                contactslist_Layout.requestLayout();
                            } catch (Exception e1) {
                            }

                            // Removing the last conversation swaps the list for the placeholder
                            // text.
                            if (Constant.friendconversattion_list.size() == 0) {
                                conversation_list.setVisibility(View.GONE);
                                conversationtext_not.setVisibility(View.VISIBLE);
                            }

                        } else {
                            ToastUtil.toastLong(ListActivity.this, "Network error");
                        }
                    }
                });
                alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        alertDialog.dismiss();
                    }
                });

                alertDialog.show();

                // Returning true marks the long press as consumed, so the normal item click does
                // not also fire.
                return true;
            }
        });

        // These filter adapters are separate instances from the adapters attached to the two
        // lists, both built from the current Constant lists.
        listada = new HomeAdapter(ListActivity.this, Constant.friendlist, w, h);
        conada = new ConversationAdapter(ListActivity.this, Constant.friendconversattion_list, w, h);
        // ------------------
        if (chectconTabData == 1) {
            contacts.setBackgroundResource(R.drawable.tab);
            tabcheck = 1;
            conversations.setBackgroundResource(R.drawable.hovertab);
            contactslist_Layout.setVisibility(View.GONE);
            if (Constant.friendconversattion_list.size() == 0) {
                conversation_list.setVisibility(View.GONE);
                conversationtext_not.setVisibility(View.VISIBLE);
            } else {
                conversation_list.setVisibility(View.VISIBLE);
                conversationtext_not.setVisibility(View.GONE);
            }
        }

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Opening and closing the drawer shows and hides the lisdim overlay.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.drawable.navicon, R.string.opne, R.string.close) {

            @Override
            public void onDrawerClosed(View view) {

                lisdim.setVisibility(View.GONE);
            }

            @Override
            public void onDrawerOpened(View drawerView) {

                lisdim.setVisibility(View.VISIBLE);
            }
        };
        mDrawerLayout.setDrawerListener(mDrawerToggle);

        // With the drawer's own scrim transparent, lisdim is the only dimming shown.
        mDrawerLayout.setScrimColor(Color.TRANSPARENT);

        // The six menu rows all go to onClick, which passes their position, 1 to 6, to
        // SlidingMenu.MenuItemCall.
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

        // ----------------------------------------
        // auto refresh friend list
        refreshbutton.setVisibility(View.GONE);
        refreshprogress.setVisibility(View.VISIBLE);
        Constant.refreshlist = new ArrayList<FriendModel>();

        // onCreate already runs on the UI thread, so runOnUiThread runs face immediately rather
        // than posting it.
        runOnUiThread(new Runnable() {
            public void run() {
                face(refreshprogress, refreshbutton);
            }
        });
    }

    /**
     * Leaving the list resets the refresh list and clickcheck, calls App.close and clears the
     * static reference before finishing; any exception is swallowed.
     */
    @Override
    public void onBackPressed() {
        try {
            Constant.refreshlist = new ArrayList<FriendModel>();
            clickcheck = 0;

            App.close();

            if (App.listactivity != null) {
                App.listactivity = null;
            }
            finish();
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View v) {
        // Every click listener registered in onCreate is dispatched here by view id.
        switch (v.getId()) {
            // The slider and the menu button behave the same way: both hide the search box, reset
            // its tag, and toggle the drawer together with the dim overlay.
            case R.id.listslider:
                listsearch.setTag("0");
                searchedittext.setVisibility(View.GONE);
                editvisi.setVisibility(View.GONE);
                if (mDrawerLayout.isDrawerOpen(limenu)) {
                    mDrawerLayout.closeDrawer(limenu);

                    lisdim.setVisibility(View.GONE);
                } else {
                    mDrawerLayout.openDrawer(limenu);
                    lisdim.setVisibility(View.VISIBLE);
                }

                break;


            case R.id.list_menuslide:
                listsearch.setTag("0");
                searchedittext.setVisibility(View.GONE);
                editvisi.setVisibility(View.GONE);
                if (mDrawerLayout.isDrawerOpen(limenu)) {
                    mDrawerLayout.closeDrawer(limenu);

                    lisdim.setVisibility(View.GONE);
                } else {
                    mDrawerLayout.openDrawer(limenu);
                    lisdim.setVisibility(View.VISIBLE);
                }

                break;

            // Friend refresh is allowed only on the contacts tab (tabcheck 0); on the
            // conversations tab a toast is shown instead.
            case R.id.listreferesh:
                try {
                    if (isExpanded) {
                        SlidingMenu.SlidingMenuCall(ListActivity.this, isExpanded, metrics, menuPanel, slidingPanel, menuPanelParameters, slidingPanelParameters);
                        isExpanded = false;
                    }
                    if (tabcheck == 0) {

                        // read the friends from facebook or vkontakte

                        Constant.refreshlist = new ArrayList<FriendModel>();

                        refreshbutton.setVisibility(View.GONE);
                        refreshprogress.setVisibility(View.VISIBLE);
                        this.face(refreshprogress, refreshbutton);
                    } else {
                        ToastUtil.toastLong(ListActivity.this, "Refresh have scope with Contact tab.");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Each tap clears the search text and flips the box between shown and hidden according
            // to the tag, "0" to "1" or "1" to "0".
            case R.id.listsearch:
                if (isExpanded) {
                    SlidingMenu.SlidingMenuCall(ListActivity.this, isExpanded, metrics, menuPanel, slidingPanel, menuPanelParameters, slidingPanelParameters);
                    isExpanded = false;
                }
                try {
                    searchedittext.setText("");

                    if (((String) listsearch.getTag()).equalsIgnoreCase("0")) {
                        searchedittext.setVisibility(View.VISIBLE);
                        editvisi.setVisibility(View.VISIBLE);
                        listsearch.setTag("1");
                    } else {
                        searchedittext.setVisibility(View.GONE);
                        editvisi.setVisibility(View.GONE);
                        listsearch.setTag("0");
                    }
                } catch (Exception e) {
                    ToastUtil.toastLong(ListActivity.this, e.getMessage());
                }
                break;

            // Hides the keyboard, then filters the contacts adapter on the contacts tab or the
            // conversations adapter otherwise, using the typed text.
            case R.id.editsearch:
                try {
                    Constant.keyboarDown(ListActivity.this, searchedittext);
                } catch (Exception e) {
                }
                try {
                    clickcheck = 0;
                    if (tabcheck == 0) {
                        listada.getFilter().filter(searchedittext.getText().toString());
                    } else {
                        conada.getFilter().filter(searchedittext.getText().toString());
                    }
                } catch (Exception e) {
                }
                break;
            // Switching tabs first clears the search and applies an empty filter. Because this
            // runs before tabcheck changes, it resets the adapter of the tab being left. Only then
            // is tabcheck set to 1.
            case R.id.conversations:

                listsearch.setTag("0");
                searchedittext.setText("");
                searchedittext.setVisibility(View.GONE);
                editvisi.setVisibility(View.GONE);

                try {
                    if (tabcheck == 0) {
                        listada.getFilter().filter(searchedittext.getText().toString());
                    } else {
                        conada.getFilter().filter(searchedittext.getText().toString());
                    }
                } catch (Exception e) {
                }
                tabcheck = 1;
                clickcheck = 1;

                try {
                    conversations.setBackgroundResource(R.drawable.hovertab);
                    contacts.setBackgroundResource(R.drawable.tab);
                    contactslist_Layout.setVisibility(View.GONE);
                    // check the conversation
                    Cursor listconversation = db.getConversationList();
                    if (listconversation.getCount() == 0) {
                        conversation_list.setVisibility(View.GONE);
                        conversationtext_not.setVisibility(View.VISIBLE);
                    } else {
                        conversation_list.setVisibility(View.VISIBLE);
                        conversationtext_not.setVisibility(View.GONE);
                    }
                    listconversation.close();
                } catch (Exception e) {
                }
                break;
            // Mirrors the conversations case: the empty filter is applied to the tab being left
            // before tabcheck becomes 0, and then the contacts layout replaces the conversation
            // views.
            case R.id.contacts:
                clickcheck = 1;
                //  set empty the edittext

                searchedittext.setText("");
                listsearch.setTag("0");
                searchedittext.setVisibility(View.GONE);
                editvisi.setVisibility(View.GONE);

                try {
                    if (tabcheck == 0) {
                        listada.getFilter().filter(searchedittext.getText().toString());
                    } else {
                        conada.getFilter().filter(searchedittext.getText().toString());
                    }
                } catch (Exception e) {
                }
                tabcheck = 0;


                try {
                    contacts.setBackgroundResource(R.drawable.hovertab);
                    conversations.setBackgroundResource(R.drawable.tab);
                    conversation_list.setVisibility(View.GONE);
                    conversationtext_not.setVisibility(View.GONE);
                    contactslist_Layout.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    Log.d("run..", "contact");
                }
                break;

            case R.id.first_menu_item:
                SlidingMenu.MenuItemCall(ListActivity.this, 1);
                break;
            case R.id.second_menu_item:
                SlidingMenu.MenuItemCall(ListActivity.this, 2);
                break;
            case R.id.third_menu_item:
                SlidingMenu.MenuItemCall(ListActivity.this, 3);
                break;
            case R.id.fourth_menu_item:
                SlidingMenu.MenuItemCall(ListActivity.this, 4);
                break;
            case R.id.fifth_menu_item:
                SlidingMenu.MenuItemCall(ListActivity.this, 5);
                break;
            case R.id.sixth_menu_item:
                SlidingMenu.MenuItemCall(ListActivity.this, 6);
                break;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();

        //------------
        try {
            // The whole method shares one try block, so an exception in any step silently skips
            // the later steps, including the final updateConListUI.
            Cursor c_frnd = db.getRefreshfrindCount();

            // The friend merge runs only when there are refreshed friend rows and
            // Constant.friend_refreshcode_end is 1. Old rows are removed per source: "v" and "f"
            // only when their flags are set, and "c" always. The flags reset afterwards, so each
            // refresh is merged once.
            if (c_frnd.getCount() > 0 && Constant.friend_refreshcode_end == 1) {
                if (Constant.refresh_friendvk.equalsIgnoreCase("v")) {
                    db.deletePhoneContacts("v");
                }
                if (Constant.refresh_friendFacebook.equalsIgnoreCase("f")) {
                    db.deletePhoneContacts("f");
                }

                Constant.refresh_friendvk = "";
                Constant.refresh_friendFacebook = "";

                db.deletePhoneContacts("c");

                // insert the data in to friends tanle
                db.replachfrindtanlestable();


                // update the list view

                updateRefreshFrind();


                // Cleared last, so a failure earlier in the merge leaves it at 1 and the merge is
                // tried again on the next resume.
                Constant.friend_refreshcode_end = 0;
            }
            c_frnd.close();

            Cursor c = db.getRefreshMessageCount();
            Log.d("delete count", "" + c.getCount());
            // The message merge follows the same pattern: the SplashMessagesSync flags pick which
            // sources' old messages are deleted before replachMessagestable runs, and each flag is
            // cleared as it is used.
            if (c.getCount() > 0 && Constant.message_refreshcode_end == 1) {
                if (SplashMessagesSync.f_deletecheck.equalsIgnoreCase("f")) {
                    db.deletesocial_msg("f");
                    SplashMessagesSync.f_deletecheck = "";

                }

                if (SplashMessagesSync.v_deletecheck.equalsIgnoreCase("v")) {
                    db.deletesocial_msg("v");
                    SplashMessagesSync.v_deletecheck = "";

                }

                db.replachMessagestable();


                Constant.message_refreshcode_end = 0;
            }
            c.close();
            // --------------
            updateConListUI();
        } catch (Exception e) {
        }
    }


    //--------------
    // reads friends from facebook when a session is available, otherwise refreshes the list
    public void face(ProgressBar prob, ImageButton refreshclick) {
        // face prefers a Facebook read. It uses the session if it is already valid; otherwise it
        // restores fb_token (used when longer than 2 characters) and its expiry from preferences
        // and checks again. Without a valid session, or on any exception, it runs a RefeshList
        // task with the same button and progress bar.
        try {

            // facebookRead is called on an instance, so a Constant object is created for it.
            Constant ok = new Constant();

            // Emptied before every read.
            Constant.refreshlistfacebook = new ArrayList<FriendModel>();

            Facebook facebook = new Facebook(MainActivity.APP_ID);

            if (facebook.isSessionValid()) {
                ok.facebookRead(facebook, prob, refreshclick, this);

            } else {
                SharedPreferences facebookPreference = getSharedPreferences("facebook", Context.MODE_PRIVATE);
                if (facebookPreference.getString("fb_token", "") != null && facebookPreference.getString("fb_token", "").length() > 2) {
                    facebook.setAccessToken(facebookPreference.getString("fb_token", ""));
                    facebook.setAccessExpires(facebookPreference.getLong("expire", 0));

                    if (facebook.isSessionValid()) {
                        ok.facebookRead(facebook, prob, refreshclick, this);
                    } else {
                        new RefeshList(ListActivity.this, refreshclick, prob).execute();
                    }
                } else {
                    new RefeshList(ListActivity.this, refreshclick, prob).execute();
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
            new RefeshList(ListActivity.this, refreshclick, prob).execute();
        }
    }


    @Override
    protected void onRestart() {
        super.onRestart();


        try {
            // Restarts the Facebook message service when a token is stored and the service is not
            // already running. Each service check has its own try, so a failure in one does not
            // stop the other.
            if (facebookPreference.getString("fb_token", null) != null && !netChecker.
                    isMyServiceRunning(ListActivity.this)) {
                // start service  to receive messages
                Intent receivemessages = new Intent(ListActivity.this, ReceiveMessagesService.class);
                startService(receivemessages);
            }
        } catch (Exception e) {
        }

        try {
            // Same check for the vkontakte token and service.
            if (vkPreference.getString("vk_token", null) != null && !netChecker.isMyVkServiceRunning(ListActivity.this)) {
                // start service  to receive messages from vkontakte
                Intent receivemessages = new Intent(ListActivity.this, VkReceivedMessagesService.class);
                startService(receivemessages);
            }
        } catch (Exception e) {
        }


        // The Constant lists can be replaced by updateRefreshFrind and updateConListUI while the
        // activity is away, so the filter adapters are rebuilt over the current lists.
        listada = new HomeAdapter(ListActivity.this, Constant.friendlist, w, h);
        conada = new ConversationAdapter(ListActivity.this, Constant.friendconversattion_list, w, h);

        clickcheck = 0;
        App.listactivity = this;

        // Returning to the list hides and clears the search, then applies an empty filter to the
        // current tab's adapter.
        searchedittext.setVisibility(View.GONE);
        searchedittext.setText("");
        editvisi.setVisibility(View.GONE);
        listsearch.setTag("0");

        try {
            if (tabcheck == 0) {
                listada.getFilter().filter(searchedittext.getText().toString());
            } else {
                conada.getFilter().filter(searchedittext.getText().toString());
            }
        } catch (Exception e) {
        }
    }

    /**
     * Rebuilds Constant.friendlist from the friend table with the same column mapping as onCreate
     * and attaches a new HomeAdapter.
     */
    public void updateRefreshFrind() {
        // get friend list from sql list
        Cursor listc = db.getFrindListTable();

        // With an empty table the previous Constant.friendlist is kept and still attached below.
        if (listc.getCount() > 0) {
            Constant.friendlist = new ArrayList<FriendModel>();
            if (listc.moveToFirst()) {
                do {
                    FriendModel f = new FriendModel();

                    f.setId(listc.getString(0));
                    f.setUser_id(listc.getString(1));
                    f.setName(listc.getString(2));
                    f.setImageUrl("" + listc.getString(3));
                    f.setMode(Integer.parseInt(listc.getString(4)));
                    f.setSocial_friend(listc.getString(5));
                    Log.d("c_frnd", "" + listc.getString(2) + "/" + listc.getString(3));
                    Constant.friendlist.add(f);

                } while (listc.moveToNext());
            }
            listc.close();
        }

        HomeAdapter obj = new HomeAdapter(ListActivity.this, Constant.friendlist, w, h);
        list.setAdapter(obj);

        list.invalidateViews();
        list.requestLayout();
    }

    /**
     * Rebuilds the conversation list into a local list using the same joins as onCreate. The
     * shared list and the adapter are replaced only when at least one conversation has a friend
     * record, so an empty result leaves the old rows showing.
     */
    public void updateConListUI() {
        ArrayList<FriendConversationModel> refresh_con_list = new ArrayList<FriendConversationModel>();
        Cursor listconversation = db.getConversationList();

        Log.d("database enter records", "yes" + listconversation.getCount());
        if (listconversation.getCount() > 0) {

            // get the conversation list
            if (listconversation.moveToFirst()) {
                do {
                    // get friend record
                    Cursor record = db.getFrined_info(listconversation.getString(0));

                    if (record.getCount() > 0) {
                        record.moveToFirst();
                        // create class
                        FriendConversationModel f = new FriendConversationModel();
                        // get last message
                        Cursor clastmsg = db.getLastMessaget(record.getString(0));

                        try {
                            Cursor countNoti = db.getpanding_IdCounts(record.getString(0));
                            if (countNoti != null) {
                                if (countNoti.getCount() > 0) {
                                    Log.d("count", "" + countNoti.getCount());
                                    f.setCounter(countNoti.getCount());
                                } else {
                                    Log.d("count", "0");
                                    f.setCounter(0);
                                }
                                countNoti.close();

                            }
                        } catch (Exception e) {
                        }
                        // Unlike onCreate, a conversation without messages gets no preview text
                        // here and keeps the model's default.
                        if (clastmsg.getCount() > 0) {
                            clastmsg.moveToFirst();
                            if (clastmsg.getString(6).equalsIgnoreCase("out")) {
                                f.setLastmessage(clastmsg.getString(7));
                            } else {
                                if (clastmsg.getString(8).length() > 0) {
                                    f.setLastmessage(clastmsg.getString(8));
                                } else {
                                    f.setLastmessage(clastmsg.getString(7));
                                }
                            }
                        }

                        f.setId(record.getString(0));
                        f.setUser_id(record.getString(1));
                        f.setName(record.getString(2));
                        f.setImageUrl(record.getString(3));
                        f.setMode(Integer.parseInt(record.getString(4)));
                        f.setSocial_friend(record.getString(5));

                        refresh_con_list.add(f);
                        clastmsg.close();
                    }
                    record.close();
                } while (listconversation.moveToNext());
            }
            listconversation.close();

            // base on the list count update the ListView
            if (refresh_con_list.size() > 0) {
                // The list is shown only while the conversations tab is active; on the contacts
                // tab only the data is updated.
                if (tabcheck == 1) {
                    conversation_list.setVisibility(View.VISIBLE);
                    conversationtext_not.setVisibility(View.GONE);
                }
                Constant.friendconversattion_list = new ArrayList<FriendConversationModel>();
                Constant.friendconversattion_list = refresh_con_list;

                // A new adapter over the new list is attached, and the list views are redrawn.
                if (Constant.friendconversattion_list.size() == 1) {
                    conversation_list.setAdapter(new ConversationAdapter(ListActivity.this, Constant.friendconversattion_list, w, h));
                } else {
                    ConversationAdapter objadapter_refresh = new ConversationAdapter(ListActivity.this, Constant.friendconversattion_list, w, h);

                    conversation_list.setAdapter(objadapter_refresh);

                    conversation_list.invalidateViews();
                    conversation_list.requestLayout();
                }

            }

        }

    }


}

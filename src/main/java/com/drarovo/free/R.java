package com.drarovo.free;

public final class R {
    public static final class array {
        public static final int CountryCodes=0x7f090000;
    }
    public static final class attr {
        public static final int confirm_logout=0x7f01000c;
        public static final int done_button_background=0x7f010006;
        public static final int done_button_text=0x7f010004;
        public static final int extra_fields=0x7f010001;
        public static final int fetch_user_info=0x7f01000d;
        public static final int is_cropped=0x7f010011;
        public static final int login_text=0x7f01000e;
        public static final int logout_text=0x7f01000f;
        public static final int multi_select=0x7f010007;
        public static final int preset_size=0x7f010010;
        public static final int radius_in_meters=0x7f010008;
        public static final int results_limit=0x7f010009;
        public static final int search_text=0x7f01000a;
        public static final int show_pictures=0x7f010000;
        public static final int show_search_box=0x7f01000b;
        public static final int show_title_bar=0x7f010002;
        public static final int title_bar_background=0x7f010005;
        public static final int title_text=0x7f010003;
    }
    public static final class color {
        public static final int ForgetPassword_headertext=0x7f060014;
        public static final int Login_button_color=0x7f060011;
        public static final int Login_button_color_Inactive=0x7f060012;
        public static final int backgroundcolor=0x7f060010;
        public static final int black=0x7f060008;
        public static final int bluecolor=0x7f060015;
        public static final int color_grey=0x7f06000d;
        public static final int com_facebook_blue=0x7f060002;
        public static final int com_facebook_loginview_text_color=0x7f060006;
        public static final int com_facebook_picker_search_bar_background=0x7f060000;
        public static final int com_facebook_picker_search_bar_text=0x7f060001;
        public static final int com_facebook_usersettingsfragment_connected_shadow_color=0x7f060004;
        public static final int com_facebook_usersettingsfragment_connected_text_color=0x7f060003;
        public static final int com_facebook_usersettingsfragment_not_connected_text_color=0x7f060005;
        public static final int datecolor=0x7f06000c;
        public static final int featurecolor=0x7f06000b;
        public static final int floorbottomlinecolor=0x7f06000f;
        public static final int floorheadercolor=0x7f06000e;
        public static final int forgotpassword_text_color=0x7f060013;
        public static final int green=0x7f060017;
        public static final int headerbg=0x7f060009;
        public static final int red=0x7f060016;
        public static final int viewcolor=0x7f06000a;
        public static final int white=0x7f060007;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f05000d;
        public static final int activity_vertical_margin=0x7f05000e;
        public static final int com_facebook_loginview_compound_drawable_padding=0x7f050008;
        public static final int com_facebook_loginview_padding_bottom=0x7f050007;
        public static final int com_facebook_loginview_padding_left=0x7f050004;
        public static final int com_facebook_loginview_padding_right=0x7f050005;
        public static final int com_facebook_loginview_padding_top=0x7f050006;
        public static final int com_facebook_loginview_text_size=0x7f050009;
        public static final int com_facebook_picker_divider_width=0x7f050001;
        public static final int com_facebook_picker_place_image_size=0x7f050000;
        public static final int com_facebook_profilepictureview_preset_size_large=0x7f05000c;
        public static final int com_facebook_profilepictureview_preset_size_normal=0x7f05000b;
        public static final int com_facebook_profilepictureview_preset_size_small=0x7f05000a;
        public static final int com_facebook_usersettingsfragment_profile_picture_height=0x7f050003;
        public static final int com_facebook_usersettingsfragment_profile_picture_width=0x7f050002;
    }
    public static final class drawable {
        public static final int add=0x7f020000;
        public static final int addicon=0x7f020001;
        public static final int appicon=0x7f020002;
        public static final int bg=0x7f020003;
        public static final int border=0x7f020004;
        public static final int bubblerec=0x7f020005;
        public static final int bubblerec_org=0x7f020006;
        public static final int bubblesend=0x7f020007;
        public static final int button_green_bg=0x7f020008;
        public static final int button_tranzlat=0x7f020009;
        public static final int buy_pro_version_btn=0x7f02000a;
        public static final int buysecond=0x7f02000b;
        public static final int chaticon=0x7f02000c;
        public static final int clockanimantion=0x7f02000d;
        public static final int com_facebook_button_blue=0x7f02000e;
        public static final int com_facebook_button_blue_focused=0x7f02000f;
        public static final int com_facebook_button_blue_normal=0x7f020010;
        public static final int com_facebook_button_blue_pressed=0x7f020011;
        public static final int com_facebook_button_check=0x7f020012;
        public static final int com_facebook_button_check_off=0x7f020013;
        public static final int com_facebook_button_check_on=0x7f020014;
        public static final int com_facebook_button_grey_focused=0x7f020015;
        public static final int com_facebook_button_grey_normal=0x7f020016;
        public static final int com_facebook_button_grey_pressed=0x7f020017;
        public static final int com_facebook_close=0x7f020018;
        public static final int com_facebook_inverse_icon=0x7f020019;
        public static final int com_facebook_list_divider=0x7f02001a;
        public static final int com_facebook_list_section_header_background=0x7f02001b;
        public static final int com_facebook_loginbutton_silver=0x7f02001c;
        public static final int com_facebook_logo=0x7f02001d;
        public static final int com_facebook_picker_default_separator_color=0x7f020061;
        public static final int com_facebook_picker_item_background=0x7f02001e;
        public static final int com_facebook_picker_list_focused=0x7f02001f;
        public static final int com_facebook_picker_list_longpressed=0x7f020020;
        public static final int com_facebook_picker_list_pressed=0x7f020021;
        public static final int com_facebook_picker_list_selector=0x7f020022;
        public static final int com_facebook_picker_list_selector_background_transition=0x7f020023;
        public static final int com_facebook_picker_list_selector_disabled=0x7f020024;
        public static final int com_facebook_picker_magnifier=0x7f020025;
        public static final int com_facebook_picker_top_button=0x7f020026;
        public static final int com_facebook_place_default_icon=0x7f020027;
        public static final int com_facebook_profile_default_icon=0x7f020028;
        public static final int com_facebook_profile_picture_blank_portrait=0x7f020029;
        public static final int com_facebook_profile_picture_blank_square=0x7f02002a;
        public static final int com_facebook_top_background=0x7f02002b;
        public static final int com_facebook_top_button=0x7f02002c;
        public static final int com_facebook_usersettingsfragment_background_gradient=0x7f02002d;
        public static final int contacticon=0x7f02002e;
        public static final int continue_btn=0x7f02002f;
        public static final int continue_button=0x7f020030;
        public static final int custombutton=0x7f020031;
        public static final int customlayout=0x7f020032;
        public static final int dailoglogo=0x7f020033;
        public static final int delivered=0x7f020034;
        public static final int edit=0x7f020035;
        public static final int faqicon=0x7f020036;
        public static final int fb_sign=0x7f020037;
        public static final int fbicon=0x7f020038;
        public static final int fbiconhome=0x7f020039;
        public static final int hovertab=0x7f02003a;
        public static final int ic_launcher=0x7f02003b;
        public static final int languagedroparrow=0x7f02003c;
        public static final int lisitingseperator=0x7f02003d;
        public static final int logo=0x7f02003e;
        public static final int logouticon=0x7f02003f;
        public static final int my_chat_separator=0x7f020040;
        public static final int navicon=0x7f020041;
        public static final int noteicon=0x7f020042;
        public static final int notificationicon=0x7f020043;
        public static final int off_icon=0x7f020044;
        public static final int on_icon=0x7f020045;
        public static final int projecticon=0x7f020046;
        public static final int refresh=0x7f020047;
        public static final int refreshicon=0x7f020048;
        public static final int search=0x7f020049;
        public static final int search_selected=0x7f02004a;
        public static final int search_textbox=0x7f02004b;
        public static final int searchicon=0x7f02004c;
        public static final int selector=0x7f02004d;
        public static final int sendicon=0x7f02004e;
        public static final int seperator=0x7f02004f;
        public static final int seperator_white=0x7f020050;
        public static final int seperatorsmall=0x7f020051;
        public static final int settingsicon=0x7f020052;
        public static final int settingsspinner=0x7f020053;
        public static final int shape2=0x7f020054;
        public static final int sidenav=0x7f020055;
        public static final int splashscreen=0x7f020056;
        public static final int tab=0x7f020057;
        public static final int transbg=0x7f020058;
        public static final int trnslte_icon=0x7f020059;
        public static final int trnslte_icon_orange=0x7f02005a;
        public static final int typeinput=0x7f02005b;
        public static final int userimg=0x7f02005c;
        public static final int userimgslide=0x7f02005d;
        public static final int vk_sign=0x7f02005e;
        public static final int vkicon=0x7f02005f;
        public static final int vkimg=0x7f020060;
    }
    public static final class id {
        public static final int About_chat_listslider=0x7f040007;
        public static final int About_chattop=0x7f040005;
        public static final int LinearLayout1=0x7f04000b;
        public static final int SpeechText=0x7f0400ac;
        public static final int about_chat_name_layout=0x7f040009;
        public static final int about_chat_slidingPanel=0x7f040004;
        public static final int about_menu_img=0x7f040008;
        public static final int about_txt=0x7f04000a;
        public static final int aboutchat_icon=0x7f04008f;
        public static final int aboutchat_txt=0x7f040090;
        public static final int aboutdim=0x7f04000d;
        public static final int action_settings=0x7f0400b8;
        public static final int button1_lay=0x7f040055;
        public static final int buy_first=0x7f040057;
        public static final int buysecond=0x7f040058;
        public static final int chat_icon=0x7f040083;
        public static final int chat_list_me_name=0x7f040031;
        public static final int chat_list_receiver_name=0x7f040037;
        public static final int chat_listslider=0x7f040016;
        public static final int chat_listtop=0x7f040015;
        public static final int chat_menuslid=0x7f040017;
        public static final int chat_messages_list=0x7f040028;
        public static final int chat_name_layout=0x7f040018;
        public static final int chat_perosn_id=0x7f04001b;
        public static final int chat_perosn_image=0x7f04001c;
        public static final int chat_perosn_name=0x7f04001a;
        public static final int chat_refresh=0x7f040019;
        public static final int chat_slidingPanel=0x7f040014;
        public static final int chat_txt=0x7f040084;
        public static final int chatbottom=0x7f040024;
        public static final int chatdim=0x7f04002c;
        public static final int chathere_peroson_type=0x7f04001d;
        public static final int chatloadprogress=0x7f040027;
        public static final int chatperosn_onlinestatus=0x7f04001e;
        public static final int chatrefreshbutton=0x7f040022;
        public static final int chatrefreshprogress=0x7f040023;
        public static final int check_in_out=0x7f04002f;
        public static final int com_facebook_login_activity_progress_bar=0x7f04003f;
        public static final int com_facebook_picker_activity_circle=0x7f04003e;
        public static final int com_facebook_picker_checkbox=0x7f040041;
        public static final int com_facebook_picker_checkbox_stub=0x7f040045;
        public static final int com_facebook_picker_divider=0x7f040049;
        public static final int com_facebook_picker_done_button=0x7f040048;
        public static final int com_facebook_picker_image=0x7f040042;
        public static final int com_facebook_picker_list_section_header=0x7f040046;
        public static final int com_facebook_picker_list_view=0x7f04003d;
        public static final int com_facebook_picker_profile_pic_stub=0x7f040043;
        public static final int com_facebook_picker_row_activity_circle=0x7f040040;
        public static final int com_facebook_picker_search_text=0x7f04004e;
        public static final int com_facebook_picker_title=0x7f040044;
        public static final int com_facebook_picker_title_bar=0x7f04004b;
        public static final int com_facebook_picker_title_bar_stub=0x7f04004a;
        public static final int com_facebook_picker_top_bar=0x7f040047;
        public static final int com_facebook_search_bar_view=0x7f04004d;
        public static final int com_facebook_usersettingsfragment_login_button=0x7f040051;
        public static final int com_facebook_usersettingsfragment_logo_image=0x7f04004f;
        public static final int com_facebook_usersettingsfragment_profile_name=0x7f040050;
        public static final int contacts=0x7f040069;
        public static final int contactslist_Layout=0x7f04006a;
        public static final int continue_dialog=0x7f040056;
        public static final int conversation_list=0x7f04006c;
        public static final int conversation_notificationcount=0x7f040071;
        public static final int conversations=0x7f040068;
        public static final int conversationtext_not=0x7f04006d;
        public static final int cpy=0x7f040020;
        public static final int delivered_status=0x7f040035;
        public static final int dialog_main_lay=0x7f040053;
        public static final int drawer_layout=0x7f040003;
        public static final int edit=0x7f040080;
        public static final int editsearch=0x7f040066;
        public static final int editvisi=0x7f040064;
        public static final int email_me=0x7f04007f;
        public static final int facebook=0x7f04000f;
        public static final int fifth_menu_item=0x7f04008e;
        public static final int first_menu_item=0x7f040082;
        public static final int fourth_menu_item=0x7f04008b;
        public static final int frmaeabout=0x7f040006;
        public static final int frmaesetting=0x7f040098;
        public static final int id=0x7f040078;
        public static final int image_edit=0x7f040081;
        public static final int image_frind=0x7f040070;
        public static final int image_mefrind=0x7f04007d;
        public static final int la=0x7f04000e;
        public static final int lachat=0x7f04002d;
        public static final int language_opt=0x7f04009e;
        public static final int language_txt=0x7f04009d;
        public static final int language_txt1=0x7f04009f;
        public static final int language_txt2spineer=0x7f0400a0;
        public static final int large=0x7f040002;
        public static final int lasetting=0x7f0400b5;
        public static final int lastmsgtextview=0x7f040074;
        public static final int lisdim=0x7f04006e;
        public static final int lismenu=0x7f04006f;
        public static final int list_imageurl=0x7f040079;
        public static final int list_menuslide=0x7f04005c;
        public static final int listadd=0x7f040062;
        public static final int listbutton=0x7f040063;
        public static final int listchat_refresh=0x7f040021;
        public static final int listchat_refresh_1=0x7f04001f;
        public static final int listreferesh=0x7f04005e;
        public static final int listsearch=0x7f040061;
        public static final int listslider=0x7f04005b;
        public static final int listtop=0x7f04005a;
        public static final int load=0x7f040026;
        public static final int loadmore_layout=0x7f040025;
        public static final int logout_icon=0x7f040092;
        public static final int main=0x7f040052;
        public static final int me_chat_image=0x7f040032;
        public static final int me_chat_time=0x7f040033;
        public static final int me_msg=0x7f040034;
        public static final int me_send_layout=0x7f040030;
        public static final int menu_list=0x7f040094;
        public static final int menupanel=0x7f04007b;
        public static final int menuuserprofile_layout=0x7f04007c;
        public static final int mode=0x7f040076;
        public static final int monthchatset=0x7f04002e;
        public static final int name=0x7f040073;
        public static final int name_me=0x7f04007e;
        public static final int normal=0x7f040001;
        public static final int notes_icon=0x7f040086;
        public static final int notes_txt=0x7f040087;
        public static final int noti_count=0x7f040072;
        public static final int notification_id=0x7f0400a2;
        public static final int notification_id2=0x7f0400a3;
        public static final int picker_subtitle=0x7f04004c;
        public static final int project_icon=0x7f040089;
        public static final int project_txt=0x7f04008a;
        public static final int rec_chat_time=0x7f040039;
        public static final int rec_layout=0x7f040036;
        public static final int rec_msg=0x7f04003a;
        public static final int recebackground=0x7f040038;
        public static final int receiverTranslation=0x7f04003c;
        public static final int receiver_chat_image=0x7f04003b;
        public static final int refreshbutton=0x7f04005f;
        public static final int refreshprogress=0x7f040060;
        public static final int rightlayout=0x7f04005d;
        public static final int rltouchstop=0x7f040093;
        public static final int scroli=0x7f04009c;
        public static final int searchclose=0x7f040067;
        public static final int searchedittext_one=0x7f040065;
        public static final int second_menu_item=0x7f040085;
        public static final int sendbutton=0x7f04002b;
        public static final int sendiconlayout=0x7f04002a;
        public static final int sendmessage=0x7f040029;
        public static final int setcount=0x7f040054;
        public static final int setting_chat_listslider=0x7f040099;
        public static final int setting_chat_listtop=0x7f040097;
        public static final int setting_chat_slidingPanel=0x7f040096;
        public static final int setting_fb=0x7f0400af;
        public static final int setting_fb_txt=0x7f0400ae;
        public static final int setting_icon=0x7f04008c;
        public static final int setting_noti_light=0x7f0400a9;
        public static final int setting_noti_light_txt=0x7f0400a8;
        public static final int setting_noti_sms_txt=0x7f0400aa;
        public static final int setting_noti_sound=0x7f0400a5;
        public static final int setting_noti_sound_txt=0x7f0400a4;
        public static final int setting_noti_txt=0x7f0400a1;
        public static final int setting_noti_vibrate=0x7f0400a7;
        public static final int setting_noti_vibrate_txt=0x7f0400a6;
        public static final int setting_sms=0x7f0400b3;
        public static final int setting_sms_txt=0x7f0400b2;
        public static final int setting_translate_sms=0x7f0400ab;
        public static final int setting_txt=0x7f04008d;
        public static final int setting_vk=0x7f0400b1;
        public static final int setting_vk_txt=0x7f0400b0;
        public static final int settingdim=0x7f0400b4;
        public static final int settting_txt=0x7f04009b;
        public static final int sign_up_fb=0x7f040011;
        public static final int sign_up_vk=0x7f040012;
        public static final int sixth_menu_item=0x7f040091;
        public static final int skipText=0x7f040013;
        public static final int slide_menu_img=0x7f04009a;
        public static final int slidingpanel=0x7f040059;
        public static final int small=0x7f040000;
        public static final int social_image=0x7f04007a;
        public static final int speechimage=0x7f0400ad;
        public static final int splashscreen=0x7f0400b6;
        public static final int textView1=0x7f040095;
        public static final int third_menu_item=0x7f040088;
        public static final int tractor_lv=0x7f04006b;
        public static final int user_id=0x7f040075;
        public static final int user_type=0x7f040077;
        public static final int vk=0x7f040010;
        public static final int vkontakteview=0x7f0400b7;
        public static final int webview=0x7f04000c;
    }
    public static final class layout {
        public static final int abouttanzlate=0x7f030000;
        public static final int activity_main=0x7f030001;
        public static final int chathere=0x7f030002;
        public static final int chatlistdesing=0x7f030003;
        public static final int com_facebook_friendpickerfragment=0x7f030004;
        public static final int com_facebook_login_activity_layout=0x7f030005;
        public static final int com_facebook_picker_activity_circle_row=0x7f030006;
        public static final int com_facebook_picker_checkbox=0x7f030007;
        public static final int com_facebook_picker_image=0x7f030008;
        public static final int com_facebook_picker_list_row=0x7f030009;
        public static final int com_facebook_picker_list_section_header=0x7f03000a;
        public static final int com_facebook_picker_search_box=0x7f03000b;
        public static final int com_facebook_picker_title_bar=0x7f03000c;
        public static final int com_facebook_picker_title_bar_stub=0x7f03000d;
        public static final int com_facebook_placepickerfragment=0x7f03000e;
        public static final int com_facebook_placepickerfragment_list_row=0x7f03000f;
        public static final int com_facebook_search_bar_layout=0x7f030010;
        public static final int com_facebook_usersettingsfragment=0x7f030011;
        public static final int dialog_demo=0x7f030012;
        public static final int dialog_demo1=0x7f030013;
        public static final int listactivity=0x7f030014;
        public static final int listdesign=0x7f030015;
        public static final int mechatlayout=0x7f030016;
        public static final int menulayout=0x7f030017;
        public static final int menulayoutlist=0x7f030018;
        public static final int receiverchatuserlayout=0x7f030019;
        public static final int row_section=0x7f03001a;
        public static final int settingscreen=0x7f03001b;
        public static final int splashscreen=0x7f03001c;
        public static final int vklogin=0x7f03001d;
    }
    public static final class menu {
        public static final int main=0x7f0a0000;
    }
    public static final class string {
        public static final int action_settings=0x7f07001a;
        public static final int app_name=0x7f070019;
        public static final int close=0x7f07001d;
        public static final int com_facebook_choose_friends=0x7f07000f;
        public static final int com_facebook_dialogloginactivity_ok_button=0x7f070000;
        public static final int com_facebook_internet_permission_error_message=0x7f070013;
        public static final int com_facebook_internet_permission_error_title=0x7f070012;
        public static final int com_facebook_loading=0x7f070011;
        public static final int com_facebook_loginview_cancel_action=0x7f070006;
        public static final int com_facebook_loginview_log_in_button=0x7f070002;
        public static final int com_facebook_loginview_log_out_action=0x7f070005;
        public static final int com_facebook_loginview_log_out_button=0x7f070001;
        public static final int com_facebook_loginview_logged_in_as=0x7f070003;
        public static final int com_facebook_loginview_logged_in_using_facebook=0x7f070004;
        public static final int com_facebook_logo_content_description=0x7f070007;
        public static final int com_facebook_nearby=0x7f070010;
        public static final int com_facebook_picker_done_button_text=0x7f07000e;
        public static final int com_facebook_placepicker_subtitle_catetory_only_format=0x7f07000c;
        public static final int com_facebook_placepicker_subtitle_format=0x7f07000b;
        public static final int com_facebook_placepicker_subtitle_were_here_only_format=0x7f07000d;
        public static final int com_facebook_requesterror_password_changed=0x7f070016;
        public static final int com_facebook_requesterror_permissions=0x7f070018;
        public static final int com_facebook_requesterror_reconnect=0x7f070017;
        public static final int com_facebook_requesterror_relogin=0x7f070015;
        public static final int com_facebook_requesterror_web_login=0x7f070014;
        public static final int com_facebook_usersettingsfragment_log_in_button=0x7f070008;
        public static final int com_facebook_usersettingsfragment_logged_in=0x7f070009;
        public static final int com_facebook_usersettingsfragment_not_logged_in=0x7f07000a;
        public static final int hello_world=0x7f07001b;
        public static final int opne=0x7f07001c;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f080002;
        public static final int AppTheme=0x7f080003;
        public static final int com_facebook_loginview_default_style=0x7f080000;
        public static final int com_facebook_loginview_silver_style=0x7f080001;
    }
    public static final class styleable {
        public static final int com_facebook_friend_picker_fragment_multi_select=0;
        public static final int com_facebook_login_view_confirm_logout=0;
        public static final int com_facebook_login_view_fetch_user_info=1;
        public static final int com_facebook_login_view_login_text=2;
        public static final int com_facebook_login_view_logout_text=3;
        public static final int com_facebook_picker_fragment_done_button_background=6;
        public static final int com_facebook_picker_fragment_done_button_text=4;
        public static final int com_facebook_picker_fragment_extra_fields=1;
        public static final int com_facebook_picker_fragment_show_pictures=0;
        public static final int com_facebook_picker_fragment_show_title_bar=2;
        public static final int com_facebook_picker_fragment_title_bar_background=5;
        public static final int com_facebook_picker_fragment_title_text=3;
        public static final int com_facebook_place_picker_fragment_radius_in_meters=0;
        public static final int com_facebook_place_picker_fragment_results_limit=1;
        public static final int com_facebook_place_picker_fragment_search_text=2;
        public static final int com_facebook_place_picker_fragment_show_search_box=3;
        public static final int com_facebook_profile_picture_view_is_cropped=1;
        public static final int com_facebook_profile_picture_view_preset_size=0;
        public static final int[] com_facebook_friend_picker_fragment={
            0x7f010007
        };
        public static final int[] com_facebook_login_view={
            0x7f01000c,
            0x7f01000d,
            0x7f01000e,
            0x7f01000f
        };
        public static final int[] com_facebook_picker_fragment={
            0x7f010000,
            0x7f010001,
            0x7f010002,
            0x7f010003,
            0x7f010004,
            0x7f010005,
            0x7f010006
        };
        public static final int[] com_facebook_place_picker_fragment={
            0x7f010008,
            0x7f010009,
            0x7f01000a,
            0x7f01000b
        };
        public static final int[] com_facebook_profile_picture_view={
            0x7f010010,
            0x7f010011
        };
    }
}

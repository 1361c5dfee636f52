package jp.ac.lormeza.android.retogecamera;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class array {
        public static final int color_list=0x7f050000;
        public static final int color_list_values=0x7f050001;
        public static final int list1_entries=0x7f050002;
        public static final int list1_entryValues=0x7f050003;
        public static final int list2_entries=0x7f050004;
        public static final int list2_entryValues=0x7f050005;
    }
    public static final class attr {
    }
    public static final class drawable {
        public static final int camera_frame0=0x7f020000;
        public static final int camera_frame1=0x7f020001;
        public static final int camera_frame10=0x7f020002;
        public static final int camera_frame11=0x7f020003;
        public static final int camera_frame2=0x7f020004;
        public static final int camera_frame3=0x7f020005;
        public static final int camera_frame4=0x7f020006;
        public static final int camera_frame5=0x7f020007;
        public static final int camera_frame6=0x7f020008;
        public static final int camera_frame7=0x7f020009;
        public static final int camera_frame8=0x7f02000a;
        public static final int camera_frame9=0x7f02000b;
        public static final int edit1=0x7f02000c;
        public static final int edit2=0x7f02000d;
        public static final int edit3=0x7f02000e;
        public static final int edit4=0x7f02000f;
        public static final int edit5=0x7f020010;
        public static final int edit6=0x7f020011;
        public static final int edit7=0x7f020012;
        public static final int edit8=0x7f020013;
        public static final int frame1=0x7f020014;
        public static final int frame10=0x7f020015;
        public static final int frame11=0x7f020016;
        public static final int frame2=0x7f020017;
        public static final int frame3=0x7f020018;
        public static final int frame4=0x7f020019;
        public static final int frame5=0x7f02001a;
        public static final int frame6=0x7f02001b;
        public static final int frame7=0x7f02001c;
        public static final int frame8=0x7f02001d;
        public static final int frame9=0x7f02001e;
        public static final int ic_action_search=0x7f02001f;
        public static final int ic_launcher=0x7f020020;
        public static final int pic_icon1=0x7f020021;
        public static final int pic_icon2=0x7f020022;
        public static final int pic_icon3=0x7f020023;
        public static final int pic_icon4=0x7f020024;
        public static final int sozai1=0x7f020025;
        public static final int title=0x7f020026;
    }
    public static final class id {
        public static final int HorizontalScrollView1=0x7f09000d;
        public static final int RelativeLayout1=0x7f09000c;
        public static final int button=0x7f09001a;
        public static final int button1=0x7f09000e;
        public static final int button2=0x7f09000f;
        public static final int button3=0x7f090013;
        public static final int button4=0x7f090014;
        public static final int button5=0x7f090010;
        public static final int button6=0x7f090011;
        public static final int button7=0x7f090015;
        public static final int button8=0x7f090012;
        public static final int button_view=0x7f090018;
        public static final int camera_frame0=0x7f090008;
        public static final int camera_frame1=0x7f090000;
        public static final int camera_frame10=0x7f090009;
        public static final int camera_frame11=0x7f090007;
        public static final int camera_frame2=0x7f09000b;
        public static final int camera_frame3=0x7f090001;
        public static final int camera_frame4=0x7f090002;
        public static final int camera_frame5=0x7f090003;
        public static final int camera_frame6=0x7f090004;
        public static final int camera_frame7=0x7f090005;
        public static final int camera_frame8=0x7f090006;
        public static final int camera_frame9=0x7f09000a;
        public static final int image=0x7f090019;
        public static final int linearLayout1=0x7f090017;
        public static final int menu_settings=0x7f09001b;
        public static final int sd_view=0x7f090016;
    }
    public static final class layout {
        public static final int camera_shooting=0x7f030000;
        public static final int camera_shooting_frame1=0x7f030001;
        public static final int camera_shooting_frame2=0x7f030002;
        public static final int camera_suface=0x7f030003;
        public static final int color_picture_callback=0x7f030004;
        public static final int dot_picture_callback=0x7f030005;
        public static final int frame_select=0x7f030006;
        public static final int image=0x7f030007;
        public static final int image_utils=0x7f030008;
        public static final int my_suface_view=0x7f030009;
        public static final int normal_picture_callback=0x7f03000a;
        public static final int over_lay_view=0x7f03000b;
        public static final int photo_edit=0x7f03000c;
        public static final int picture=0x7f03000d;
        public static final int retoge_camera=0x7f03000e;
        public static final int set_up=0x7f03000f;
        public static final int title=0x7f030010;
    }
    public static final class menu {
        public static final int camera_shooting=0x7f080000;
        public static final int camera_shooting_frame1=0x7f080001;
        public static final int camera_shooting_frame2=0x7f080002;
        public static final int camera_suface=0x7f080003;
        public static final int color_picture_callback=0x7f080004;
        public static final int dot_picture_callback=0x7f080005;
        public static final int frame_select=0x7f080006;
        public static final int image=0x7f080007;
        public static final int image_utils=0x7f080008;
        public static final int my_suface_view=0x7f080009;
        public static final int normal_picture_callback=0x7f08000a;
        public static final int over_lay_view=0x7f08000b;
        public static final int photo_edit=0x7f08000c;
        public static final int picture=0x7f08000d;
        public static final int retoge_camera=0x7f08000e;
        public static final int set_up=0x7f08000f;
        public static final int sns=0x7f080010;
        public static final int test=0x7f080011;
        public static final int title=0x7f080012;
        public static final int tweet=0x7f080013;
    }
    public static final class string {
        public static final int app_name=0x7f060000;
        public static final int button_preview=0x7f06000a;
        public static final int button_take=0x7f06000b;
        public static final int hello_world=0x7f060001;
        public static final int menu_settings=0x7f060002;
        public static final int sns_comment=0x7f060013;
        public static final int text1=0x7f06000c;
        public static final int text2=0x7f06000d;
        public static final int text3=0x7f06000e;
        public static final int text4=0x7f06000f;
        public static final int title_activity_cam=0x7f06001e;
        public static final int title_activity_camera=0x7f060009;
        public static final int title_activity_camera01=0x7f060020;
        public static final int title_activity_camera__sample=0x7f06001f;
        public static final int title_activity_camera__setting=0x7f060008;
        public static final int title_activity_camera__shooting=0x7f060006;
        public static final int title_activity_camera__shots=0x7f06001b;
        public static final int title_activity_camera__suface=0x7f06003c;
        public static final int title_activity_camera_ex=0x7f06001c;
        public static final int title_activity_camera_preview=0x7f060018;
        public static final int title_activity_camera_shooting=0x7f060017;
        public static final int title_activity_camera_shooting_frame1=0x7f06002b;
        public static final int title_activity_camera_shooting_frame10=0x7f060038;
        public static final int title_activity_camera_shooting_frame11=0x7f060039;
        public static final int title_activity_camera_shooting_frame2=0x7f060030;
        public static final int title_activity_camera_shooting_frame3=0x7f060031;
        public static final int title_activity_camera_shooting_frame4=0x7f060032;
        public static final int title_activity_camera_shooting_frame5=0x7f060033;
        public static final int title_activity_camera_shooting_frame6=0x7f060034;
        public static final int title_activity_camera_shooting_frame7=0x7f060035;
        public static final int title_activity_camera_shooting_frame8=0x7f060036;
        public static final int title_activity_camera_shooting_frame9=0x7f060037;
        public static final int title_activity_camera_sufave=0x7f06003b;
        public static final int title_activity_camera_surface=0x7f06003a;
        public static final int title_activity_camera_view=0x7f06001d;
        public static final int title_activity_color_picture_callback=0x7f060042;
        public static final int title_activity_dot_picture_callback=0x7f06003f;
        public static final int title_activity_frame_select=0x7f060015;
        public static final int title_activity_frame_select_main=0x7f060016;
        public static final int title_activity_image=0x7f06002e;
        public static final int title_activity_image_adapter=0x7f060011;
        public static final int title_activity_image_helper=0x7f060028;
        public static final int title_activity_image_utils=0x7f06003d;
        public static final int title_activity_main=0x7f060021;
        public static final int title_activity_mosaic=0x7f060027;
        public static final int title_activity_mozaic_kakou=0x7f06002a;
        public static final int title_activity_my_suface_view=0x7f06002f;
        public static final int title_activity_normal_picture_callback=0x7f060040;
        public static final int title_activity_over_lay_view=0x7f060043;
        public static final int title_activity_photo=0x7f060019;
        public static final int title_activity_photo_edit=0x7f060014;
        public static final int title_activity_photo_processing=0x7f060007;
        public static final int title_activity_photo_sakusei=0x7f06002c;
        public static final int title_activity_picture=0x7f060025;
        public static final int title_activity_reflect=0x7f06001a;
        public static final int title_activity_retoge_camera=0x7f060003;
        public static final int title_activity_screen28=0x7f060010;
        public static final int title_activity_set_up=0x7f060041;
        public static final int title_activity_sns=0x7f060005;
        public static final int title_activity_social__networking__service=0x7f060012;
        public static final int title_activity_test=0x7f060022;
        public static final int title_activity_test01=0x7f06003e;
        public static final int title_activity_test2=0x7f060023;
        public static final int title_activity_test_app=0x7f060024;
        public static final int title_activity_title=0x7f060004;
        public static final int title_activity_tweet=0x7f06002d;
        public static final int title_activity_twitter_login_oauth=0x7f060029;
        public static final int title_activity_twitter_test=0x7f060026;
    }
    public static final class style {
        public static final int AppTheme=0x7f070000;
    }
    public static final class xml {
        public static final int setup=0x7f040000;
    }
}

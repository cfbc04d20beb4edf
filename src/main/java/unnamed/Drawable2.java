/*
 * Holds Drawable2, a table of named int constants with values that begin with 0x7f02. The fields
 * are declared in alphabetical order of name. Most values follow that order in steps of one from
 * 0x7f020000. Three entries are set apart at 0x7f0200f9 to 0x7f0200fb, after zhushou_shoufa at
 * 0x7f0200f8. Most fields are set at their declaration. The seventeen blank ones get their values
 * in the static block that closes the class. The values are never changed after class
 * initialization, so lookups by field name need no ordering or locking.
 */
package unnamed;

/**
 * The class is final and declares no fields other than these static ones. It has no constructor of
 * its own, so the default public one exists, but an instance holds nothing. Callers use names such
 * as Drawable2.dialog_bg directly.
 */
public final class Drawable2 {
    /**
     * This is the lowest value in the class. Fields set to a literal here are compile-time
     * constants that javac inlines into each reading class. Changing a number therefore takes a
     * recompile of every class that uses it.
     */
    public static final int aaaa_placeholder=0x7f020000;
    public static final int auto_package_arrow=0x7f020001;
    public static final int bg_appwidget_error=0x7f020002;
    public static final int btn_check=0x7f020003;
    public static final int btn_check_off=0x7f020004;
    public static final int btn_check_on=0x7f020005;
    /**
     * This field is blank and gets 0x7f020006 in the static block. That is one below
     * btn_dialog_left_normal at 0x7f020007 and two below the pressed entry at 0x7f020008. As a
     * blank final it is read at run time, and it cannot be a switch case label.
     */
    public static final int btn_dialog_left;
    public static final int btn_dialog_left_normal=0x7f020007;
    public static final int btn_dialog_left_pressed=0x7f020008;
    /**
     * This one is also blank. The static block sets it to 0x7f020009, just before its normal and
     * pressed siblings at 0x7f02000a and 0x7f02000b.
     */
    public static final int btn_dialog_middle;
    public static final int btn_dialog_middle_normal=0x7f02000a;
    public static final int btn_dialog_middle_pressed=0x7f02000b;
    /**
     * Set in the static block to 0x7f02000c. That is the slot between btn_dialog_middle_pressed at
     * 0x7f02000b and btn_dialog_right_normal at 0x7f02000d.
     */
    public static final int btn_dialog_right;
    public static final int btn_dialog_right_normal=0x7f02000d;
    public static final int btn_dialog_right_pressed=0x7f02000e;
    /**
     * Set in the static block to 0x7f02000f. Its normal and pressed siblings follow at 0x7f020010
     * and 0x7f020011.
     */
    public static final int btn_dialog_single;
    public static final int btn_dialog_single_normal=0x7f020010;
    public static final int btn_dialog_single_pressed=0x7f020011;
    public static final int btn_radio=0x7f020012;
    public static final int btn_radio_off=0x7f020013;
    public static final int btn_radio_on=0x7f020014;
    public static final int button_bar_bg=0x7f020015;
    public static final int button_divider=0x7f020016;
    public static final int clock_preview=0x7f020017;
    public static final int clockweather_initializing=0x7f020018;
    public static final int clockweather_preview=0x7f020019;
    public static final int clockweather_querycity_clear=0x7f02001a;
    /**
     * The names sort as text, so the numbered entries do not follow numeric order. w1 is
     * 0x7f02001b and w12 is 0x7f02001c, but w1_night lands at 0x7f02001f, after w17. An entry's
     * value cannot be found by adding a number to clockweather_w1.
     */
    public static final int clockweather_w1=0x7f02001b;
    public static final int clockweather_w12=0x7f02001c;
    public static final int clockweather_w16=0x7f02001d;
    public static final int clockweather_w17=0x7f02001e;
    public static final int clockweather_w1_night=0x7f02001f;
    public static final int clockweather_w2=0x7f020020;
    public static final int clockweather_w2_night=0x7f020021;
    public static final int clockweather_w3=0x7f020022;
    public static final int clockweather_w5=0x7f020023;
    public static final int clockweather_w_nodata_3_0=0x7f020024;
    public static final int custom_wallpaper=0x7f020025;
    public static final int default_clockweather_city_bg=0x7f020026;
    public static final int default_indicator=0x7f020027;
    public static final int default_indicator_current=0x7f020028;
    public static final int default_set_launcher_step_first=0x7f020029;
    public static final int default_set_launcher_step_oncemore=0x7f02002a;
    public static final int default_set_launcher_step_second=0x7f02002b;
    public static final int default_weather_detail_aq_bg=0x7f02002c;
    public static final int default_workspace_bg=0x7f02002d;
    public static final int delete_zone_bg_selector=0x7f02002e;
    public static final int delete_zone_release_folder=0x7f02002f;
    public static final int delete_zone_release_folder_hover=0x7f020030;
    public static final int delete_zone_release_folder_normal=0x7f020031;
    public static final int delete_zone_trash=0x7f020032;
    public static final int delete_zone_trash_hover=0x7f020033;
    public static final int delete_zone_trash_normal=0x7f020034;
    public static final int dialog_bg=0x7f020035;
    public static final int dialog_list_divider_seperator=0x7f020036;
    /**
     * This blank field gets 0x7f020037 in the static block. That fills the gap between
     * dialog_list_divider_seperator at 0x7f020036 and dialog_select_item at 0x7f020038.
     */
    public static final int dialog_list_seperator;
    public static final int dialog_select_item=0x7f020038;
    public static final int dialog_select_item_pressed=0x7f020039;
    public static final int dialog_title_bar_bg=0x7f02003a;
    public static final int dotted_application_background=0x7f02003b;
    public static final int edit_text_bg=0x7f02003c;
    public static final int folder_add=0x7f02003d;
    public static final int folder_content_bg=0x7f02003e;
    public static final int folder_icon_bg=0x7f02003f;
    public static final int folder_promotion=0x7f020040;
    public static final int folder_promotion_icon=0x7f020041;
    public static final int gd_menu_dropdown_divider=0x7f020042;
    public static final int getting_start_btn_bg=0x7f020043;
    public static final int getting_start_btn_bg_normal=0x7f020044;
    public static final int getting_start_btn_bg_pressed=0x7f020045;
    public static final int global_error=0x7f020046;
    public static final int ic_launcher_home=0x7f020047;
    public static final int icon_appstore=0x7f020048;
    public static final int icon_in_loading=0x7f020049;
    public static final int icon_themes=0x7f02004a;
    public static final int in_using=0x7f02004b;
    public static final int indicator=0x7f02004c;
    public static final int indicator_applist_bg=0x7f02004d;
    public static final int indicator_applist_ex_bg=0x7f02004e;
    public static final int indicator_applist_ex_selected=0x7f02004f;
    public static final int indicator_applist_selected=0x7f020050;
    public static final int indicator_bg=0x7f020051;
    public static final int input_pad_bg=0x7f020052;
    public static final int input_pad_bg_normal=0x7f020053;
    public static final int input_pad_bg_pressed=0x7f020054;
    public static final int input_pad_del=0x7f020055;
    /**
     * The digit entries follow the spelled-out names, not numeric order: eight is 0x7f020056, five
     * 0x7f020058, zero 0x7f020060. Arithmetic from one digit does not reach another. For example,
     * input_pad_zero plus one is 0x7f020061, which is item_background, not input_pad_one at
     * 0x7f02005b.
     */
    public static final int input_pad_eight=0x7f020056;
    public static final int input_pad_exit=0x7f020057;
    public static final int input_pad_five=0x7f020058;
    public static final int input_pad_four=0x7f020059;
    public static final int input_pad_nine=0x7f02005a;
    public static final int input_pad_one=0x7f02005b;
    public static final int input_pad_seven=0x7f02005c;
    public static final int input_pad_six=0x7f02005d;
    public static final int input_pad_three=0x7f02005e;
    public static final int input_pad_two=0x7f02005f;
    public static final int input_pad_zero=0x7f020060;
    public static final int item_background=0x7f020061;
    public static final int launcher_about_name=0x7f020062;
    public static final int launcher_info_logo=0x7f020063;
    public static final int launcher_info_name=0x7f020064;
    public static final int list_select_item=0x7f020065;
    public static final int listview_background=0x7f020066;
    public static final int live_wallpaper=0x7f020067;
    public static final int loading=0x7f020068;
    public static final int menu_dropdown_panel_holo_dark=0x7f020069;
    public static final int menu_edit_mode=0x7f02006a;
    public static final int menu_feedback=0x7f02006b;
    public static final int menu_launcher_settings=0x7f02006c;
    public static final int menu_manage_screens=0x7f02006d;
    public static final int menu_settings=0x7f02006e;
    public static final int menu_wallpaper_theme=0x7f02006f;
    public static final int mfloat_float_item_selector=0x7f020070;
    public static final int mfloat_ic_close=0x7f020071;
    public static final int mfloat_ic_search=0x7f020072;
    public static final int mfloat_ic_up=0x7f020073;
    public static final int mfloat_quick_msearch_corner=0x7f020074;
    public static final int mfloat_quick_msearch_suggest_title_corner=0x7f020075;
    public static final int mfloat_setting_item_opposite_selector=0x7f020076;
    public static final int mfloat_sugesstion_selector=0x7f020077;
    public static final int mfloat_suggestion_quick_search=0x7f020078;
    public static final int move_to_left_screen_bar_bg=0x7f020079;
    public static final int move_to_right_screen_bar_bg=0x7f02007a;
    public static final int msearch_box=0x7f02007b;
    public static final int msearch_hotword_box=0x7f02007c;
    public static final int msearch_hotword_selector=0x7f02007d;
    public static final int msearch_search_btn=0x7f02007e;
    public static final int new_install_app=0x7f02007f;
    public static final int notification_bg=0x7f020080;
    public static final int notification_download_icon=0x7f020081;
    public static final int notification_text_bg=0x7f020082;
    public static final int picture_placeholder=0x7f020083;
    /**
     * This field and the next are blank. The static block gives them 0x7f020084 and 0x7f020085,
     * between picture_placeholder at 0x7f020083 and preference_checkbox_off at 0x7f020086.
     */
    public static final int preference_category_bg_has_title;
    public static final int preference_category_bg_no_title;
    public static final int preference_checkbox_off=0x7f020086;
    public static final int preference_checkbox_on=0x7f020087;
    public static final int preference_checkbox_selector=0x7f020088;
    /**
     * Each item group takes three values in a row: a base and its normal entry, both set in the
     * static block, then the pressed entry set here. For example, first is 0x7f020089, 0x7f02008a
     * and 0x7f02008b. Last takes 0x7f02008c to 0x7f02008e and middle takes 0x7f02008f to
     * 0x7f020091. preference_screen_button at 0x7f020092 sits just before single at 0x7f020093 to
     * 0x7f020095.
     */
    public static final int preference_first_item_bg;
    public static final int preference_first_item_bg_normal;
    public static final int preference_first_item_bg_pressed=0x7f02008b;
    public static final int preference_last_item_bg;
    public static final int preference_last_item_bg_normal;
    public static final int preference_last_item_bg_pressed=0x7f02008e;
    public static final int preference_middle_item_bg;
    public static final int preference_middle_item_bg_normal;
    public static final int preference_middle_item_bg_pressed=0x7f020091;
    public static final int preference_screen_button=0x7f020092;
    public static final int preference_single_item_bg;
    public static final int preference_single_item_bg_normal;
    public static final int preference_single_item_bg_pressed=0x7f020095;
    public static final int progressdialog_bg=0x7f020096;
    /**
     * This field and the next are blank. They get 0x7f020097 and 0x7f020098 in the static block,
     * between progressdialog_bg at 0x7f020096 and quick_access_loading at 0x7f020099.
     */
    public static final int progressdialog_icon_bg;
    public static final int progressdialog_rotate_icon;
    public static final int quick_access_loading=0x7f020099;
    public static final int quick_access_loading_rotate=0x7f02009a;
    public static final int quick_access_logo=0x7f02009b;
    public static final int quick_access_section_indicator=0x7f02009c;
    public static final int refresh_icon_small=0x7f02009d;
    public static final int screen_add=0x7f02009e;
    public static final int screen_add_background=0x7f02009f;
    public static final int screen_edit_add_screen=0x7f0200a0;
    public static final int screen_edit_add_shortcut_inwidget=0x7f0200a1;
    public static final int screen_edit_add_syswidget=0x7f0200a2;
    public static final int screen_edit_bottom_bg=0x7f0200a3;
    public static final int screen_edit_delete_screen_icon=0x7f0200a4;
    public static final int screen_edit_icon_selection=0x7f0200a5;
    public static final int screen_edit_item_bg=0x7f0200a6;
    public static final int screen_edit_system_theme=0x7f0200a7;
    public static final int screen_edit_system_wallpaper=0x7f0200a8;
    public static final int screen_home_btn=0x7f0200a9;
    public static final int screen_home_btn_light=0x7f0200aa;
    public static final int screen_manager_add_screen_bg=0x7f0200ab;
    public static final int screen_preview=0x7f0200ac;
    public static final int screen_preview_light=0x7f0200ad;
    public static final int scrollbar_thumb_white=0x7f0200ae;
    public static final int scrollbar_track_white=0x7f0200af;
    public static final int scrollbar_vertical_thumb=0x7f0200b0;
    public static final int scrollbar_vertical_track=0x7f0200b1;
    public static final int seasons_widget_btn_normal=0x7f0200b2;
    public static final int seasons_widget_btn_pressed=0x7f0200b3;
    /**
     * This field and the next break the alphabetical value sequence. They hold 0x7f0200fa and
     * 0x7f0200fb at the very top of the range, while seasons_widget_city_locate_btn right after
     * them resumes at 0x7f0200b4, the slot after seasons_widget_btn_pressed.
     */
    public static final int seasons_widget_city_list_city_text_color_normal=0x7f0200fa;
    public static final int seasons_widget_city_list_province_text_color_normal=0x7f0200fb;
    public static final int seasons_widget_city_locate_btn=0x7f0200b4;
    public static final int seasons_widget_query_city_input_bg=0x7f0200b5;
    public static final int seasons_widget_query_city_item_bg_pressed_w720=0x7f0200b6;
    /**
     * This is the third entry set apart at the top of the range, with value 0x7f0200f9. Its
     * neighbours keep the run going: the pressed item background is 0x7f0200b6 and the split entry
     * after it is 0x7f0200b7.
     */
    public static final int seasons_widget_query_city_item_text_color_normal=0x7f0200f9;
    public static final int seasons_widget_recent_weather_horizontal_split=0x7f0200b7;
    /**
     * The on and off switcher entries pair up in consecutive values, off first: air mode is
     * 0x7f0200b8 and 0x7f0200b9. The sound group has three states, from 0x7f0200c6 to 0x7f0200c8.
     * The four brightness entries run from auto at 0x7f0200bf to on at 0x7f0200c2.
     */
    public static final int switcher_air_mode_state_off=0x7f0200b8;
    public static final int switcher_air_mode_state_on=0x7f0200b9;
    public static final int switcher_apn_state_off=0x7f0200ba;
    public static final int switcher_apn_state_on=0x7f0200bb;
    public static final int switcher_bluetooth_state_off=0x7f0200bc;
    public static final int switcher_bluetooth_state_on=0x7f0200bd;
    public static final int switcher_boost=0x7f0200be;
    public static final int switcher_brightness_auto=0x7f0200bf;
    public static final int switcher_brightness_mid=0x7f0200c0;
    public static final int switcher_brightness_off=0x7f0200c1;
    public static final int switcher_brightness_on=0x7f0200c2;
    public static final int switcher_camera=0x7f0200c3;
    public static final int switcher_flash_light_state_off=0x7f0200c4;
    public static final int switcher_flash_light_state_on=0x7f0200c5;
    public static final int switcher_sound_state_off=0x7f0200c6;
    public static final int switcher_sound_state_on=0x7f0200c7;
    public static final int switcher_sound_state_vibrate=0x7f0200c8;
    public static final int switcher_wifi_state_off=0x7f0200c9;
    public static final int switcher_wifi_state_on=0x7f0200ca;
    public static final int tab_bottom_bar_bg=0x7f0200cb;
    public static final int tab_bottom_bar_tab_bg=0x7f0200cc;
    public static final int taskmanager_background=0x7f0200cd;
    public static final int taskmanager_circle_full=0x7f0200ce;
    public static final int taskmanager_circle_mid=0x7f0200cf;
    public static final int taskmanager_circle_min=0x7f0200d0;
    public static final int taskmanager_preview=0x7f0200d1;
    public static final int taskmanager_water_top=0x7f0200d2;
    public static final int template_btn_bg=0x7f0200d3;
    /**
     * Unlike the dialog and preference groups, the template_btn_bg base at 0x7f0200d3 is set at
     * its declaration. So are its disabled, normal and pressed siblings, which follow at
     * 0x7f0200d4 to 0x7f0200d6.
     */
    public static final int template_btn_bg_disabled=0x7f0200d4;
    public static final int template_btn_bg_normal=0x7f0200d5;
    public static final int template_btn_bg_pressed=0x7f0200d6;
    public static final int template_custom_title_back_btn=0x7f0200d7;
    public static final int template_custom_title_back_btn_light=0x7f0200d8;
    public static final int template_custom_title_delete_btn=0x7f0200d9;
    public static final int template_custom_title_delete_btn_light=0x7f0200da;
    public static final int template_custom_title_more_btn=0x7f0200db;
    public static final int template_custom_title_more_btn_light=0x7f0200dc;
    public static final int template_custom_title_share_btn=0x7f0200dd;
    public static final int template_custom_title_share_btn_light=0x7f0200de;
    public static final int theme_detail_apply_download_btn=0x7f0200df;
    public static final int theme_detail_apply_download_btn_progress=0x7f0200e0;
    public static final int theme_download_progressbar_style=0x7f0200e1;
    public static final int theme_item_bg_v2=0x7f0200e2;
    public static final int theme_item_fg_v2=0x7f0200e3;
    public static final int theme_menu_font=0x7f0200e4;
    public static final int theme_menu_font_selected=0x7f0200e5;
    public static final int theme_menu_theme=0x7f0200e6;
    public static final int theme_menu_theme_selected=0x7f0200e7;
    public static final int theme_menu_wallpaper=0x7f0200e8;
    public static final int theme_menu_wallpaper_selected=0x7f0200e9;
    public static final int theme_update_icon=0x7f0200ea;
    public static final int title_bar_bg=0x7f0200eb;
    public static final int toast_bg=0x7f0200ec;
    public static final int top_delete_zone_hover=0x7f0200ed;
    public static final int translucent_btn=0x7f0200ee;
    public static final int translucent_btn_normal=0x7f0200ef;
    public static final int translucent_btn_pressed=0x7f0200f0;
    public static final int transparent=0x7f0200f1;
    public static final int user_folder_scrollbar=0x7f0200f2;
    public static final int wallpaper_slider_bg=0x7f0200f3;
    public static final int wallpaper_slider_handle_normal=0x7f0200f4;
    public static final int wallpaper_slider_handle_pressed=0x7f0200f5;
    public static final int widget_quickaccess=0x7f0200f6;
    public static final int widget_search_preview=0x7f0200f7;
    /**
     * This is the last entry of the alphabetical run, at 0x7f0200f8. The three entries set apart
     * above take 0x7f0200f9 to 0x7f0200fb, so 0x7f0200fc is the first value no field here holds.
     */
    public static final int zhushou_shoufa=0x7f0200f8;

    static {
        // The block runs once, when Drawable2 is initialized, and sets all seventeen blank finals
        // before any read through the class can see them. Each one must be assigned exactly once
        // here. A missing or repeated line is a compile error.
        btn_dialog_left=0x7f020006;
        btn_dialog_middle=0x7f020009;
        btn_dialog_right=0x7f02000c;
        btn_dialog_single=0x7f02000f;
        dialog_list_seperator=0x7f020037;
        preference_category_bg_has_title=0x7f020084;
        preference_category_bg_no_title=0x7f020085;
        preference_first_item_bg=0x7f020089;
        preference_first_item_bg_normal=0x7f02008a;
        preference_last_item_bg=0x7f02008c;
        preference_last_item_bg_normal=0x7f02008d;
        preference_middle_item_bg=0x7f02008f;
        preference_middle_item_bg_normal=0x7f020090;
        preference_single_item_bg=0x7f020093;
        preference_single_item_bg_normal=0x7f020094;
        progressdialog_icon_bg=0x7f020097;
        progressdialog_rotate_icon=0x7f020098;
    }
}

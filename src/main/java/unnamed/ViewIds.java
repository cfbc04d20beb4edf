/*
 * Maps view names to int ids through public static final fields and has no methods, so code reads
 * it by name as a lookup table. Most fields carry an inline literal between 2131427328 (spacing)
 * and 2131427597 (add_screen_btn), all above every LayoutIds value. Ten quick-search and
 * suggestion fields are left blank and filled in the static block at the end, and nine sign-in
 * fields copy values from another class. Neither group can be counted on as a compile-time
 * constant the way the inline literals can.
 */
package unnamed;

/**
 * Some names here also exist in LayoutIds with other numbers, so the class name must be written
 * out. delete_zone is 2131427373 here and 2130903050 there, and both are plain int, so the
 * compiler cannot catch one passed where the other belongs.
 */
public final class ViewIds {
  /**
   * Both sit in the run 2131427486 to 2131427492 with tab_btn, sub_tab_container, tabs_layout,
   * theme_sub_tab_indicator and pager. TabIndicatorContainer takes 2131427488 and
   * TabIndicatorSeperator takes 2131427491.
   */
  public static final int TabIndicatorContainer = 2131427488;
  public static final int TabIndicatorSeperator = 2131427491;
  public static final int action_outer = 2131427453;
  public static final int action_sector = 2131427451;
  public static final int add_screen_btn = 2131427597;
  /**
   * Part of the run from parentPanel (2131427375) to buttonPanel (2131427381), which holds
   * topPanel, title_template, icon, alertTitle and contentPanel in that order. scrollView,
   * message, customPanel and custom follow later at 2131427387 to 2131427390.
   */
  public static final int alertTitle = 2131427379;
  public static final int app_icon = 2131427347;
  public static final int app_label = 2131427455;
  public static final int app_name = 2131427349;
  public static final int appwidget_error_text = 2131427590;
  public static final int bottom_area = 2131427409;
  public static final int bottom_bar = 2131427528;
  public static final int bottom_item_text = 2131427418;
  public static final int bottomview = 2131427560;
  public static final int btn_container = 2131427531;
  public static final int btn_icon = 2131427406;
  /**
   * The digits in these names do not follow the numbers: button2 is 2131427393 and button3 is
   * 2131427392. Adding 1 to button1 lands on button3, not button2.
   */
  public static final int button1 = 2131427391;
  public static final int button2 = 2131427393;
  public static final int button3 = 2131427392;
  public static final int buttonPanel = 2131427381;
  /**
   * The labelled buttons alternate with the dividers: button_negative 2131427382, view_divider1
   * 2131427383, button_neutral 2131427384, view_divider2 2131427385, button_positive 2131427386.
   */
  public static final int button_negative = 2131427382;
  public static final int button_neutral = 2131427384;
  public static final int button_positive = 2131427386;
  public static final int buttons = 2131427344;
  public static final int cancel = 2131427483;
  public static final int chart = 2131427589;
  public static final int chart_container = 2131427586;
  public static final int chart_dates = 2131427587;
  public static final int chart_weather_icons = 2131427588;
  public static final int checkbox = 2131427331;
  public static final int cityList = 2131427443;
  public static final int city_name = 2131427437;
  /**
   * The clockWeather_ ids fill every number from 2131427360 to 2131427372. The exception is
   * clockWeather_weatherText2, which holds 2131427438, next to title_layout at 2131427439.
   */
  public static final int clockWeather_airQuality = 2131427372;
  public static final int clockWeather_ampm = 2131427362;
  public static final int clockWeather_city = 2131427368;
  public static final int clockWeather_dateText = 2131427363;
  public static final int clockWeather_lunarText = 2131427366;
  public static final int clockWeather_refresh = 2131427367;
  public static final int clockWeather_temperatureInfo = 2131427370;
  public static final int clockWeather_time = 2131427361;
  public static final int clockWeather_weatherForcastInfo = 2131427364;
  public static final int clockWeather_weatherInfo = 2131427360;
  public static final int clockWeather_weatherInfooo = 2131427371;
  public static final int clockWeather_weatherText = 2131427369;
  public static final int clockWeather_weatherText2 = 2131427438;
  public static final int clockWeather_weekText = 2131427365;
  /**
   * clock_time1, clock_time2 and clock_date take 2131427356 to 2131427358. They come just after
   * radioText1 to radioText3 at 2131427353 to 2131427355, whose digits do match their order.
   */
  public static final int clock_date = 2131427358;
  public static final int clock_time1 = 2131427356;
  public static final int clock_time2 = 2131427357;
  public static final int contact_content = 2131427402;
  public static final int contacts_listitem_texts = 2131427352;
  public static final int container = 2131427399;
  public static final int content = 2131427329;
  public static final int contentPanel = 2131427380;
  public static final int current_weather_view = 2131427359;
  public static final int custom = 2131427390;
  public static final int customPanel = 2131427389;
  public static final int delete_zone = 2131427373;
  public static final int delete_zone_trash = 2131427374;
  public static final int desc = 2131427534;
  public static final int desc1 = 2131427584;
  public static final int desc2 = 2131427585;
  public static final int dialog_container = 2131427394;
  public static final int dialog_scrollview = 2131427395;
  public static final int dialog_text = 2131427396;
  public static final int drag_layer = 2131427407;
  public static final int entrance = 2131427332;
  public static final int feedback = 2131427338;
  public static final int feedback_content = 2131427401;
  public static final int file_downloading_message = 2131427404;
  public static final int file_downloading_progress = 2131427405;
  public static final int first_toast_text = 2131427413;
  /**
   * Apart from folder_icon (2131427348) and folder_name (2131427350), every folder_ id lies
   * between folder_main (2131427566) and folder_prompt_fake_title (2131427583).
   */
  public static final int folder_add = 2131427570;
  public static final int folder_content = 2131427569;
  public static final int folder_content_grid = 2131427574;
  public static final int folder_desc = 2131427567;
  public static final int folder_group = 2131427571;
  public static final int folder_icon = 2131427348;
  public static final int folder_logo = 2131427568;
  public static final int folder_main = 2131427566;
  public static final int folder_name = 2131427350;
  public static final int folder_page_grid_divider = 2131427575;
  public static final int folder_page_grid_footer = 2131427578;
  public static final int folder_page_grid_seperator1 = 2131427579;
  public static final int folder_page_grid_seperator2 = 2131427580;
  public static final int folder_pager_strip = 2131427573;
  public static final int folder_prompt = 2131427581;
  public static final int folder_prompt_fake_refresh = 2131427582;
  public static final int folder_prompt_fake_title = 2131427583;
  public static final int folder_prompt_refresh = 2131427576;
  public static final int folder_prompt_title = 2131427577;
  public static final int folder_title_bar = 2131427572;
  /**
   * The numbers 2131427592 to 2131427596 go to bg, logo, name, slogan and then btn, while the
   * field lines list bg, btn, logo, name, slogan.
   */
  public static final int getting_start_bg = 2131427592;
  public static final int getting_start_btn = 2131427596;
  public static final int getting_start_logo = 2131427593;
  public static final int getting_start_name = 2131427594;
  public static final int getting_start_slogan = 2131427595;
  public static final int grade = 2131427339;
  public static final int gridGallery = 2131427454;
  public static final int home_dockbar = 2131427410;
  public static final int horizontal = 2131427334;
  public static final int hotCityGrid = 2131427446;
  public static final int hotword_left = 2131427471;
  public static final int hotword_right = 2131427472;
  public static final int icon = 2131427378;
  /**
   * Each of the three numbered slots owns four consecutive ids:
   * local_theme_list_detail_second_containerN, theme_font_list_detail_second_imgN,
   * icon_is_in_usingN, local_font_list_detail_second_nameN. So slot n's in-use icon is 2131427495
   * + 4(n - 1), giving 2131427499 for slot 2.
   */
  public static final int icon_is_in_using1 = 2131427495;
  public static final int icon_is_in_using2 = 2131427499;
  public static final int icon_is_in_using3 = 2131427503;
  public static final int icon_layer1 = 2131427449;
  public static final int icon_layer2 = 2131427450;
  public static final int icon_outer = 2131427448;
  public static final int icon_sector = 2131427447;
  public static final int image = 2131427473;
  public static final int image_left = 2131427557;
  public static final int image_panel = 2131427533;
  public static final int image_right = 2131427558;
  public static final int img = 2131427480;
  public static final int indicator = 2131427345;
  public static final int item1 = 2131427535;
  public static final int item2 = 2131427536;
  public static final int item3 = 2131427537;
  public static final int launcher_app_version = 2131427335;
  public static final int launcher_info_detail = 2131427336;
  public static final int list = 2131427346;
  public static final int ll_download1 = 2131427403;
  public static final int loadingimg = 2131427564;
  public static final int loadingparent = 2131427563;
  public static final int loadingtextview = 2131427565;
  public static final int local_font_list_detail_second_name1 = 2131427496;
  public static final int local_font_list_detail_second_name2 = 2131427500;
  public static final int local_font_list_detail_second_name3 = 2131427504;
  /**
   * Each local_theme_list_detail_first_containerN is followed by
   * theme_wallpaper_list_detail_first_txtN: 2131427551 then 2131427552 for slot 1, and 2131427553
   * then 2131427554 for slot 2.
   */
  public static final int local_theme_list_detail_first_container1 = 2131427551;
  public static final int local_theme_list_detail_first_container2 = 2131427553;
  public static final int local_theme_list_detail_second_container1 = 2131427493;
  public static final int local_theme_list_detail_second_container2 = 2131427497;
  public static final int local_theme_list_detail_second_container3 = 2131427501;
  /**
   * img and name alternate, so each numbered pair is adjacent: img1 2131427517, name1 2131427518,
   * img2 2131427519, up to name3 at 2131427522.
   */
  public static final int local_theme_list_detail_second_img1 = 2131427517;
  public static final int local_theme_list_detail_second_img2 = 2131427519;
  public static final int local_theme_list_detail_second_img3 = 2131427521;
  public static final int local_theme_list_detail_second_name1 = 2131427518;
  public static final int local_theme_list_detail_second_name2 = 2131427520;
  public static final int local_theme_list_detail_second_name3 = 2131427522;
  public static final int menu = 2131427417;
  public static final int menu_more_btn = 2131427562;
  public static final int message = 2131427388;
  public static final int midLine = 2131427435;
  /**
   * These share their names with two LayoutIds fields but not their values: here 2131427432 and
   * 2131427433, there 2130903075 and 2130903076.
   */
  public static final int move_to_left_screen_bar = 2131427432;
  public static final int move_to_right_screen_bar = 2131427433;
  public static final int msearch_search_widget = 2131427470;
  public static final int msg = 2131427341;
  public static final int name = 2131427351;
  public static final int noCityText = 2131427444;
  public static final int normal = 2131427330;
  public static final int ok = 2131427484;
  /**
   * The online_ loading and error views take 2131427506 to 2131427514 in the order loading_view,
   * error, error_refresh_button, reloading, setting_button, reloading_button, loading,
   * loadingimage, loadingtext. online_moreloading stands apart at 2131427516, with top_area at
   * 2131427515 between them.
   */
  public static final int online_error = 2131427507;
  public static final int online_error_refresh_button = 2131427508;
  public static final int online_list_item_in_using_icon1 = 2131427547;
  public static final int online_list_item_in_using_icon2 = 2131427550;
  public static final int online_loading = 2131427512;
  public static final int online_loading_view = 2131427506;
  public static final int online_loadingimage = 2131427513;
  public static final int online_loadingtext = 2131427514;
  public static final int online_moreloading = 2131427516;
  public static final int online_reloading = 2131427509;
  public static final int online_reloading_button = 2131427511;
  public static final int online_setting_button = 2131427510;
  public static final int pager = 2131427492;
  public static final int parentPanel = 2131427375;
  public static final int progress = 2131427340;
  public static final int progressBar1 = 2131427538;
  public static final int queryCityDivider = 2131427445;
  public static final int queryCityExit = 2131427441;
  public static final int queryCitySearch = 2131427440;
  public static final int queryCityText = 2131427442;
  public static final int quick_button_split = 2131427425;
  /**
   * Left blank and filled by the static block, so it is not inlined into callers and cannot be a
   * switch case label. The quick-search numbers mix both kinds: quick_search_view_edit_layout
   * (2131427421) and quick_search_view_right_layout (2131427422) are inline, between the blank
   * quick_suggestion_listview (2131427420) and quick_search_view_edit (2131427423).
   */
  public static final int quick_search_cancel_btn;
  public static final int quick_search_view;
  public static final int quick_search_view_btn;
  public static final int quick_search_view_clean;
  public static final int quick_search_view_edit;
  public static final int quick_search_view_edit_layout = 2131427421;
  public static final int quick_search_view_right_layout = 2131427422;
  public static final int quick_suggestion_listview;
  public static final int quick_suggestion_title_text;
  public static final int radioText1 = 2131427353;
  public static final int radioText2 = 2131427354;
  public static final int radioText3 = 2131427355;
  public static final int root = 2131427591;
  public static final int rootLayout = 2131427555;
  public static final int scroller = 2131427556;
  public static final int screen_add = 2131427469;
  public static final int screen_delete_btn = 2131427467;
  public static final int screen_edit_menu = 2131427457;
  public static final int screen_home_btn = 2131427468;
  public static final int screen_manager_layout = 2131427462;
  public static final int screen_manager_tip = 2131427461;
  public static final int screen_thumbnail = 2131427466;
  public static final int screen_wrapper = 2131427465;
  public static final int screens_container = 2131427464;
  public static final int screens_slideview = 2131427463;
  public static final int scrollView = 2131427387;
  public static final int search_content = 2131427477;
  public static final int search_content_hint = 2131427478;
  public static final int search_hint = 2131427476;
  public static final int search_input = 2131427474;
  public static final int search_result = 2131427475;
  public static final int search_result_list = 2131427479;
  public static final int second_toast_back_text = 2131427415;
  public static final int second_toast_front_text = 2131427414;
  public static final int section = 2131427452;
  public static final int select_dialog_listview = 2131427397;
  /**
   * The lowest value in the class. content, normal, checkbox, entrance, vertical and horizontal
   * follow it at 2131427329 to 2131427334.
   */
  public static final int spacing = 2131427328;
  public static final int sub_tab_container = 2131427487;
  /**
   * These three receive 2131427429 to 2131427431 in the static block. That is the top of the
   * 2131427419 to 2131427431 run, which the block shares with three inline fields, including
   * quick_button_split at 2131427425.
   */
  public static final int sugess_clean_text;
  public static final int sugesstion_list_img;
  public static final int sugesstion_list_title;
  public static final int tab = 2131427456;
  public static final int tabs_layout = 2131427489;
  public static final int tab_btn = 2131427486;
  public static final int tab_line = 2131427459;
  public static final int tab_lines = 2131427458;
  public static final int tabs = 2131427460;
  public static final int text = 2131427400;
  public static final int text1 = 2131427398;
  public static final int theme_apply = 2131427530;
  public static final int theme_bottom_bar = 2131427529;
  public static final int theme_delete = 2131427532;
  public static final int theme_detail_bottom_bar = 2131427539;
  public static final int theme_detail_bottom_download_button = 2131427542;
  public static final int theme_detail_image_container = 2131427541;
  public static final int theme_detail_slideview_indicator = 2131427540;
  public static final int theme_download_button = 2131427543;
  public static final int theme_font_list_detail_second_img1 = 2131427494;
  public static final int theme_font_list_detail_second_img2 = 2131427498;
  public static final int theme_font_list_detail_second_img3 = 2131427502;
  public static final int theme_image_container = 2131427527;
  public static final int theme_listview = 2131427505;
  public static final int theme_preview = 2131427523;
  public static final int theme_progressBar = 2131427544;
  public static final int theme_slider_container = 2131427525;
  public static final int theme_slider_indicator = 2131427526;
  /**
   * Two numbered slots of three ids each: theme_store_online_list_item_containerN,
   * theme_store_online_list_item_imgN, then online_list_item_in_using_iconN. Slot 1 gets
   * 2131427545 to 2131427547 and slot 2 gets 2131427548 to 2131427550.
   */
  public static final int theme_store_online_list_item_container1 = 2131427545;
  public static final int theme_store_online_list_item_container2 = 2131427548;
  public static final int theme_store_online_list_item_img1 = 2131427546;
  public static final int theme_store_online_list_item_img2 = 2131427549;
  public static final int theme_sub_tab_indicator = 2131427490;
  public static final int theme_top_bar = 2131427524;
  public static final int theme_wallpaper_list_detail_first_txt1 = 2131427552;
  public static final int theme_wallpaper_list_detail_first_txt2 = 2131427554;
  public static final int third_toast_text = 2131427416;
  public static final int title = 2131427343;
  public static final int title_area = 2131427342;
  public static final int title_bar = 2131427561;
  public static final int title_btn = 2131427485;
  public static final int title_layout = 2131427439;
  public static final int title_template = 2131427377;
  public static final int toast_txt1 = 2131427481;
  public static final int toast_txt2 = 2131427482;
  public static final int topPanel = 2131427376;
  public static final int top_area = 2131427515;
  public static final int top_view = 2131427434;
  public static final int update = 2131427337;
  public static final int vertical = 2131427333;
  public static final int view_divider1 = 2131427383;
  public static final int view_divider2 = 2131427385;
  public static final int wallpaper_slider = 2131427559;
  public static final int weather_info_area = 2131427436;
  public static final int workspace = 2131427408;
  // The sign-in pages' ids have no pinned number: they take the resource table's own.
  public static final int add_accounts_dialog_error_cancel_btn = com.qihoo360.minilauncher.R.id.add_accounts_dialog_error_cancel_btn;
  /**
   * Like the line above and the seven below, this copies the field of the same name under the path
   * on its line. If that field is a constant variable the compiler inlines it; otherwise the value
   * is read when ViewIds is initialized.
   */
  public static final int add_accounts_dialog_error_ok_btn = com.qihoo360.minilauncher.R.id.add_accounts_dialog_error_ok_btn;
  public static final int add_accounts_dialog_error_title_icon = com.qihoo360.minilauncher.R.id.add_accounts_dialog_error_title_icon;
  public static final int qihoo_accounts_reg_down_sms_captcha_layout = com.qihoo360.minilauncher.R.id.qihoo_accounts_reg_down_sms_captcha_layout;
  public static final int register_down_sms_captcha_commit = com.qihoo360.minilauncher.R.id.register_down_sms_captcha_commit;
  public static final int register_down_sms_captcha_delete = com.qihoo360.minilauncher.R.id.register_down_sms_captcha_delete;
  public static final int register_down_sms_captcha_send_click = com.qihoo360.minilauncher.R.id.register_down_sms_captcha_send_click;
  public static final int register_down_sms_captcha_text = com.qihoo360.minilauncher.R.id.register_down_sms_captcha_text;
  public static final int register_email_submit = com.qihoo360.minilauncher.R.id.register_email_submit;

  static {
    // Runs once at class initialization. It must assign each of the ten blank finals exactly once:
    // a missing or repeated assignment is a compile error, and any read of these fields goes
    // through this initialization.
    quick_search_cancel_btn = 2131427427;
    quick_search_view = 2131427419;
    quick_search_view_btn = 2131427426;
    quick_search_view_clean = 2131427424;
    quick_search_view_edit = 2131427423;
    quick_suggestion_listview = 2131427420;
    quick_suggestion_title_text = 2131427428;
    sugess_clean_text = 2131427429;
    sugesstion_list_img = 2131427430;
    sugesstion_list_title = 2131427431;
  }
}

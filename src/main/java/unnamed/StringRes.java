/*
 * Holds int identifiers for the program's string resources as named public static final fields, so
 * other code can refer to a string by name instead of repeating a number. Each field except ok and
 * cancel has a literal initializer, which makes it a constant variable: reading it from another
 * class does not start this class's initialization, and the value is fixed into that class when it
 * is compiled. The class has no methods and no mutable state. Fields are grouped by name prefix,
 * and several indexed series carry consecutive values that can be worked out from their index.
 */
package unnamed;

/**
 *
 * 一些字符串资源，常量
 *
 */
public final class StringRes {

    /**
     * global_commit and the three global_delete fields below share one run of values with the
     * global_* fields declared much further down, from global_add at 2131296467 to global_free at
     * 2131296492. Declaration order is not value order: global_delete_success is 2131296473, but
     * global_delete_fail, declared above it, is 2131296474.
     */
    public static final int global_commit = 2131296491;

    /**
     * global_delete is 2131296472, one above global_uninstall (2131296471) in the later global_*
     * block. That places it next to the uninstall field by value even though it is declared near
     * the top of the class.
     */
    public static final int global_delete = 2131296472;

    public static final int global_delete_fail = 2131296474;

    public static final int global_delete_success = 2131296473;

    /**
     * 下载出错，请重试.
     */
    public static final int download_error_please_retry = 2131296726;

    /**
     * 主题不存在.
     */
    public static final int theme_not_found = 2131296706;

    /**
     * 检测主题包校验信息时遇到网络错误.
     */
    public static final int theme_detail_check_network_error_title = 2131296709;

    /**
     * Each title and message pair in this group takes adjacent values, title first: the
     * network-error title is 2131296709 and this message is 2131296710. A lookup table that pairs
     * titles with messages therefore cannot assume the field declared next has the next value.
     */
    public static final int theme_detail_check_network_error_msg = 2131296710;

    /**
     * 主题包校验失败.
     */
    public static final int theme_detail_check_validate_fail_title = 2131296707;

    /**
     * The validate-fail pair (2131296707, 2131296708) is lower than the network-error pair
     * declared above it. theme_not_found (2131296706) sits just below both, so these five theme
     * fields form one contiguous run from 706 to 710.
     */
    public static final int theme_detail_check_validate_fail_msg = 2131296708;

    /**
     * 在线网络错误提示.
     */
    public static final int online_loading_neterror_title = 2131296713;

    /**
     * The online loading title, message and settingnetwork fields take 2131296713 to 2131296715.
     * They come directly after the font validate-fail pair (2131296711, 2131296712), although that
     * pair is declared after them.
     */
    public static final int online_loading_neterror_message = 2131296714;

    public static final int online_loading_settingnetwork = 2131296715;

    /**
     * The font validate-fail pair mirrors the theme validate-fail pair by name but not by value.
     * The theme pair is 2131296707 and 2131296708, while this pair is 2131296711 and 2131296712.
     */
    public static final int font_detail_check_validate_fail_title = 2131296711;

    public static final int font_detail_check_validate_fail_msg = 2131296712;

    /**
     * 画廊壁纸.
     */
    public static final int gallery_wallpaper = 2131296717;

    /**
     * Activity Not Found.
     */
    public static final int activity_not_found = 2131296412;

    /**
     * custom_shortcut_action_app_store is 2131296716, one below gallery_wallpaper (2131296717),
     * which is declared above it. activity_not_found, declared between the two, is 2131296412 and
     * belongs by value to the launcher block that starts with sharedUserId.
     */
    public static final int custom_shortcut_action_app_store = 2131296716;

    /**
     * 浏览器默认地址.
     */
    public static final int browser_default_url = 2131296718;

    /**
     * 首次启动页面描述.
     */
    public static final int getting_start_slogan = 2131296719;

    /**
     * The getting_start pair is slogan 2131296719 and button text 2131296720. browser_default_url
     * (2131296718) comes just before them by value.
     */
    public static final int getting_start_btn_txt = 2131296720;

    /**
     * 字体转换依赖库提示
     * 需要下载相关依赖库到本地.
     */
    public static final int tiny_typeface_need_download_extra_lib_msg = 2131296721;

    /**
     * 正在转换字体格式.
     */
    public static final int tiny_typeface_converting = 2131296722;

    /**
     * 字体格式转换成功.
     */
    public static final int tiny_typeface_convert_success = 2131296723;

    /**
     * 字体格式转换失败.
     */
    public static final int tiny_typeface_convert_error = 2131296724;

    /**
     * The tiny_typeface fields take 2131296721 to 2131296725 in declaration order. The next value,
     * 2131296726, belongs to download_error_please_retry, which is declared at the top of the
     * class.
     */
    public static final int tiny_typeface_connot_use_now = 2131296725;

    /**
     * The five quick_access fields run from 2131296727 (name) to 2131296731 (empty_section)
     * without gaps, in the order declared.
     */
    public static final int quick_access_name = 2131296727;

    public static final int quick_access_newly_installed = 2131296728;

    public static final int quick_access_mostly_used = 2131296729;

    public static final int quick_access_switcher = 2131296730;

    public static final int quick_access_empty_section = 2131296731;

    public static final int qihoo_zhushou_shortcut_title = 2131296733;

    public static final int qihoo_zhushou_download_text = 2131296734;

    /**
     * auto_package_tip_middle is 2131296732, below the two fields declared just above it
     * (2131296733 and 2131296734). Its name is not a guide to where its value falls.
     */
    public static final int auto_package_tip_middle = 2131296732;

    public static final int theme_splash_txt = 2131296735;

    public static final int theme_splash_desc = 2131296736;

    /**
     * The four menu_debug fields take 2131296737 to 2131296740 in order, just after the two
     * theme_splash values (2131296735, 2131296736).
     */
    public static final int menu_debug_clear_data = 2131296737;

    public static final int menu_debug_uninstall = 2131296738;

    public static final int menu_debug_getting_start_first_start = 2131296739;

    public static final int menu_debug_getting_start_upgrade_start = 2131296740;

    /**
     * clockweather_integrate_name, at 2131296741, holds the highest value in the class. The next
     * field drops back to 2131296322, where the clock, weather and date block begins.
     */
    public static final int clockweather_integrate_name = 2131296741;

    /**
     * date_unit_month, day and week are 2131296322 to 2131296324. They continue from lunar_leap
     * (2131296321), which is declared near the end of the class.
     */
    public static final int date_unit_month = 2131296322;

    public static final int date_unit_day = 2131296323;

    public static final int date_unit_week = 2131296324;

    public static final int clockweather_oc = 2131296325;

    public static final int clockweather_time_3_0 = 2131296326;

    public static final int clockweather_date_3_0 = 2131296327;

    public static final int clockweather_temperature_3_0 = 2131296328;

    public static final int clockweather_default_country = 2131296329;

    public static final int widget_error_text = 2131296330;

    public static final int widget_loading_text = 2131296331;

    /**
     * The clockweather_error fields run from updateFailed at 2131296332 through DATE_OUT_OF_RANGE
     * at 2131296341, then noWeatherDataShort at 2131296342. The upper-case suffixes are part of
     * the field names and must be matched exactly by callers.
     */
    public static final int clockweather_error_updateFailed = 2131296332;

    public static final int clockweather_error_UPDATE_NETWORK_NOT_AVAILABLE = 2131296333;

    public static final int clockweather_error_UPDATE_RESPONSE_RETURN_IO_ERROR = 2131296334;

    public static final int clockweather_error_UPDATE_RESPONSE_STATUS_CODE_ERROR = 2131296335;

    public static final int clockweather_error_UPDATE_PARSER_BUILDER_ERROR = 2131296336;

    public static final int clockweather_error_UPDATE_PARSE_RETURN_STREAM_NULL_ERROR = 2131296337;

    public static final int clockweather_error_UPDATE_PARSE_DATA_FORMAT_ERROR = 2131296338;

    public static final int clockweather_error_UPDATE_PARSE_DATA_DATE_ERROR = 2131296339;

    public static final int clockweather_error_UPDATE_PARSE_DATA_IO_ERROR = 2131296340;

    public static final int clockweather_error_DATE_OUT_OF_RANGE = 2131296341;

    public static final int clockweather_error_noWeatherDataShort = 2131296342;

    /**
     * clockweather_w_desc0 to clockweather_w_desc43 are 44 fields with consecutive values. So
     * w_descN equals 2131296343 + N: for example, w_desc10 is 2131296353 and w_desc43 is
     * 2131296386. Inserting or renumbering one field would break this pattern for every later
     * index.
     */
    public static final int clockweather_w_desc0 = 2131296343;

    public static final int clockweather_w_desc1 = 2131296344;

    public static final int clockweather_w_desc2 = 2131296345;

    public static final int clockweather_w_desc3 = 2131296346;

    public static final int clockweather_w_desc4 = 2131296347;

    public static final int clockweather_w_desc5 = 2131296348;

    public static final int clockweather_w_desc6 = 2131296349;

    public static final int clockweather_w_desc7 = 2131296350;

    public static final int clockweather_w_desc8 = 2131296351;

    public static final int clockweather_w_desc9 = 2131296352;

    public static final int clockweather_w_desc10 = 2131296353;

    public static final int clockweather_w_desc11 = 2131296354;

    public static final int clockweather_w_desc12 = 2131296355;

    public static final int clockweather_w_desc13 = 2131296356;

    public static final int clockweather_w_desc14 = 2131296357;

    public static final int clockweather_w_desc15 = 2131296358;

    public static final int clockweather_w_desc16 = 2131296359;

    public static final int clockweather_w_desc17 = 2131296360;

    public static final int clockweather_w_desc18 = 2131296361;

    public static final int clockweather_w_desc19 = 2131296362;

    /**
     * For example, w_desc20 is 2131296343 + 20 = 2131296363, which matches its literal.
     */
    public static final int clockweather_w_desc20 = 2131296363;

    public static final int clockweather_w_desc21 = 2131296364;

    public static final int clockweather_w_desc22 = 2131296365;

    public static final int clockweather_w_desc23 = 2131296366;

    public static final int clockweather_w_desc24 = 2131296367;

    public static final int clockweather_w_desc25 = 2131296368;

    public static final int clockweather_w_desc26 = 2131296369;

    public static final int clockweather_w_desc27 = 2131296370;

    public static final int clockweather_w_desc28 = 2131296371;

    public static final int clockweather_w_desc29 = 2131296372;

    public static final int clockweather_w_desc30 = 2131296373;

    public static final int clockweather_w_desc31 = 2131296374;

    public static final int clockweather_w_desc32 = 2131296375;

    public static final int clockweather_w_desc33 = 2131296376;

    public static final int clockweather_w_desc34 = 2131296377;

    public static final int clockweather_w_desc35 = 2131296378;

    public static final int clockweather_w_desc36 = 2131296379;

    public static final int clockweather_w_desc37 = 2131296380;

    public static final int clockweather_w_desc38 = 2131296381;

    public static final int clockweather_w_desc39 = 2131296382;

    public static final int clockweather_w_desc40 = 2131296383;

    public static final int clockweather_w_desc41 = 2131296384;

    public static final int clockweather_w_desc42 = 2131296385;

    /**
     * w_desc43 is the last of the series at 2131296386. The next value, 2131296387, goes to
     * clockweather_city_not_set.
     */
    public static final int clockweather_w_desc43 = 2131296386;

    public static final int clockweather_city_not_set = 2131296387;

    public static final int clockweather_chooseCity_searchHint = 2131296388;

    public static final int clockweather_noCity = 2131296389;

    /**
     * The field name spells updateing as written, and callers must use that exact spelling.
     */
    public static final int clockweather_widget_data_error_text_updateing = 2131296390;

    public static final int clockweather_date_error = 2131296391;

    public static final int clockweather_apply_defaulttheme_for_unsupported_theme_specification = 2131296392;

    /**
     * The four date_format fields take 2131296393 to 2131296396: yesterday, today, tomorrow, then
     * the plain date_format.
     */
    public static final int date_format_yesterday = 2131296393;

    public static final int date_format_today = 2131296394;

    public static final int date_format_tomorrow = 2131296395;

    public static final int date_format = 2131296396;

    /**
     * clockweather_week0 to clockweather_week6 are consecutive, so weekN is 2131296397 + N. For
     * example, week3 is 2131296400 and week6 is 2131296403.
     */
    public static final int clockweather_week0 = 2131296397;

    public static final int clockweather_week1 = 2131296398;

    public static final int clockweather_week2 = 2131296399;

    public static final int clockweather_week3 = 2131296400;

    public static final int clockweather_week4 = 2131296401;

    public static final int clockweather_week5 = 2131296402;

    public static final int clockweather_week6 = 2131296403;

    /**
     * From sharedUserId at 2131296404 onward, the launcher fields mostly follow declaration order.
     * The one value skipped here, 2131296412, is activity_not_found, declared near the top.
     */
    public static final int sharedUserId = 2131296404;

    public static final int process = 2131296405;

    public static final int application_name = 2131296406;

    public static final int home_name = 2131296407;

    public static final int uid_name = 2131296408;

    public static final int folder_name = 2131296409;

    public static final int chooser_wallpaper = 2131296410;

    public static final int pick_wallpaper = 2131296411;

    public static final int group_home_shortcuts = 2131296413;

    public static final int out_of_space = 2131296414;

    public static final int shortcut_installed = 2131296415;

    public static final int shortcut_uninstalled = 2131296416;

    public static final int shortcut_duplicate = 2131296417;

    public static final int title_select_shortcut = 2131296418;

    public static final int title_select_sys_widget = 2131296419;

    public static final int menu_edit_mode = 2131296420;

    public static final int menu_wallpaper_theme = 2131296421;

    public static final int menu_manage_screens = 2131296422;

    public static final int menu_launcher_settings = 2131296423;

    public static final int menu_settings = 2131296424;

    public static final int menu_feedback = 2131296425;

    public static final int menu_change_wallpaper = 2131296426;

    public static final int menu_change_theme = 2131296427;

    /**
     * Each permlab/permdesc pair takes adjacent values, label first: install is 2131296428 and
     * 2131296429, uninstall is 2131296430 and 2131296431.
     */
    public static final int permlab_install_shortcut = 2131296428;

    public static final int permdesc_install_shortcut = 2131296429;

    public static final int permlab_uninstall_shortcut = 2131296430;

    public static final int permdesc_uninstall_shortcut = 2131296431;

    public static final int gadget_error_text = 2131296432;

    public static final int screen_manager_tip = 2131296433;

    public static final int screen_manager_screen_deletable = 2131296434;

    public static final int screen_manager_screen_not_deletable_non_empty = 2131296435;

    public static final int screen_manager_screen_not_deletable_at_least_one = 2131296436;

    public static final int feedback = 2131296437;

    public static final int feedback_sending = 2131296438;

    public static final int feedback_tip = 2131296439;

    public static final int feedback_contact_tip = 2131296440;

    public static final int feedback_not_be_empty = 2131296441;

    public static final int feedback_msg_thanks = 2131296442;

    public static final int feedback_msg_network_disconnected = 2131296443;

    public static final int feedback_msg_send_failed = 2131296444;

    public static final int taskmanager_name = 2131296445;

    public static final int taskmanager_white_list_title = 2131296446;

    public static final int taskmanager_white_list_summary = 2131296447;

    public static final int taskmanager_cleanup_inprocess = 2131296448;

    /**
     * The taskmanager toast fields come in numbered pairs: the complete toasts are 2131296449 and
     * 2131296450, the nonprocess toasts 2131296451 and 2131296452.
     */
    public static final int taskmanager_cleanup_complete_toast1 = 2131296449;

    public static final int taskmanager_cleanup_complete_toast2 = 2131296450;

    public static final int taskmanager_cleanup_nonprocess_toast1 = 2131296451;

    public static final int taskmanager_cleanup_nonprocess_toast2 = 2131296452;

    /**
     * The switcher fields take 2131296453 to 2131296466 in declaration order, fourteen values with
     * no gaps.
     */
    public static final int switcher_turning_on = 2131296453;

    public static final int switcher_turning_off = 2131296454;

    public static final int switcher_sim_card_absent = 2131296455;

    public static final int switcher_air_mode = 2131296456;

    public static final int switcher_wifi = 2131296457;

    public static final int switcher_apn = 2131296458;

    public static final int switcher_bluetooth = 2131296459;

    public static final int switcher_brightness = 2131296460;

    public static final int switcher_ringer = 2131296461;

    public static final int switcher_flashlight = 2131296462;

    public static final int switcher_camera = 2131296463;

    public static final int switcher_boost = 2131296464;

    public static final int switcher_flashlight_too_frequently = 2131296465;

    public static final int switcher_longclick_not_to_detail = 2131296466;

    public static final int global_add = 2131296467;

    public static final int global_loading = 2131296468;

    public static final int global_install = 2131296469;

    public static final int global_installing = 2131296470;

    public static final int global_uninstall = 2131296471;

    /**
     * Here declaration order and value order differ: global_search is 2131296476 but
     * global_net_error, declared after it, is 2131296475. The same happens with global_downloading
     * (2131296478) and global_download (2131296477).
     */
    public static final int global_search = 2131296476;

    public static final int global_net_error = 2131296475;

    public static final int global_downloading = 2131296478;

    public static final int global_download = 2131296477;

    public static final int global_download_again = 2131296479;

    public static final int global_warmth_warning = 2131296480;

    public static final int global_wait = 2131296481;

    public static final int global_error_retry = 2131296482;

    public static final int global_sdcardmissing_dialog_title = 2131296483;

    public static final int global_sdcardmissing_dialog_message = 2131296484;

    public static final int global_share_method = 2131296485;

    public static final int global_share = 2131296486;

    public static final int global_update = 2131296487;

    public static final int global_apply = 2131296488;

    public static final int global_download_failed = 2131296489;

    public static final int global_system = 2131296490;

    /**
     * global_free is 2131296492, the top of the global_* run. global_commit (2131296491), declared
     * at the start of the class, fills the slot between global_system and this field.
     */
    public static final int global_free = 2131296492;

    public static final int invite_share_title = 2131296493;

    public static final int invite_share_message = 2131296494;

    public static final int loading_home_title = 2131296495;

    public static final int loading_home_message = 2131296496;

    public static final int launcher_reloading_title = 2131296497;

    public static final int launcher_reloading_message = 2131296498;

    public static final int settings_workspace_preferences = 2131296499;

    public static final int settings_home_apps_transformation_type = 2131296500;

    /**
     * The settings_backup fields take 2131296501 to 2131296520. Title and message pairs sit next
     * to each other, for example backup_title 2131296502 and backup_message 2131296503.
     */
    public static final int settings_backup_never_backup = 2131296501;

    public static final int settings_backup_backup_title = 2131296502;

    public static final int settings_backup_backup_message = 2131296503;

    public static final int settings_backup_restore_title = 2131296504;

    public static final int settings_backup_restore_message = 2131296505;

    public static final int settings_backup_backup_success = 2131296506;

    public static final int settings_backup_backup_fail = 2131296507;

    public static final int settings_backup_restore_success = 2131296508;

    public static final int settings_backup_restore_fail = 2131296509;

    public static final int settings_backup_restore_SDCard_not_available = 2131296510;

    public static final int settings_backup_lasttime = 2131296511;

    public static final int settings_backup_lasttime_never_backup = 2131296512;

    public static final int settings_backup_restore = 2131296513;

    public static final int settings_backup_start = 2131296514;

    public static final int settings_backup_backup_dialog_message_confirm = 2131296515;

    public static final int settings_backup_backup_note = 2131296516;

    public static final int settings_backup_restore_dialog_message_confirm = 2131296517;

    public static final int settings_backup_restore_note = 2131296518;

    public static final int settings_backup_restore_dialog_text = 2131296519;

    public static final int settings_backup_start_dialog_text = 2131296520;

    public static final int settings_launcher_restart = 2131296521;

    public static final int settings_launcher_share = 2131296522;

    public static final int notice_launcher_restart_title = 2131296523;

    public static final int notice_launcher_restart_message = 2131296524;

    public static final int settings_now_effect = 2131296525;

    /**
     * The twelve transformation_type fields run from classic at 2131296526 to extrusion at
     * 2131296537, consecutive in declaration order.
     */
    public static final int transformation_type_classic = 2131296526;

    public static final int transformation_type_random = 2131296527;

    public static final int transformation_type_cube_outside = 2131296528;

    public static final int transformation_type_roll_away = 2131296529;

    public static final int transformation_type_stack = 2131296530;

    public static final int transformation_type_icon_collection = 2131296531;

    public static final int transformation_type_chord = 2131296532;

    public static final int transformation_type_flippy = 2131296533;

    public static final int transformation_type_snake = 2131296534;

    public static final int transformation_type_cylinder = 2131296535;

    public static final int transformation_type_sphere = 2131296536;

    public static final int transformation_type_extrusion = 2131296537;

    public static final int settings_version_update = 2131296538;

    public static final int settings_version_name = 2131296539;

    public static final int settings_version_is_already_newest = 2131296540;

    public static final int settings_backup = 2131296541;

    public static final int settings_advanced = 2131296542;

    public static final int settings_about_feedback_desc = 2131296543;

    public static final int settings_about_grade = 2131296544;

    public static final int settings_about_grade_desc = 2131296545;

    public static final int settings_category_other = 2131296546;

    public static final int settings_category_boost = 2131296547;

    public static final int settings_category_layout = 2131296548;

    public static final int settings_category_recommend = 2131296549;

    public static final int settings_folder_promotion_title = 2131296550;

    public static final int settings_folder_promotion_summary = 2131296551;

    public static final int available_for_app = 2131296552;

    public static final int homescreen_available_for_app_alert = 2131296553;

    public static final int homescreen_added_for_app_alert = 2131296554;

    public static final int homescreen_ready_for_app_alert = 2131296555;

    public static final int user_folder_default_name = 2131296556;

    public static final int hide_applications_title = 2131296557;

    public static final int hide_applications_desc = 2131296558;

    public static final int merge_folder_message = 2131296559;

    public static final int uninstall_system_app_alert = 2131296560;

    public static final int uninstall_app_not_exist_alert = 2131296561;

    public static final int theme_wallpaper_title = 2131296562;

    public static final int theme_applying_theme_title = 2131296563;

    public static final int theme_applying_theme_message = 2131296564;

    public static final int theme_applying_wallpaper_title = 2131296565;

    public static final int theme_applying_wallpaper_message = 2131296566;

    public static final int theme_applying_font_title = 2131296567;

    public static final int theme_applying_font_message = 2131296568;

    public static final int theme_set_theme_success = 2131296569;

    public static final int theme_set_theme_fail = 2131296570;

    public static final int theme_set_wallpaper_success = 2131296571;

    public static final int theme_set_wallpaper_fail = 2131296572;

    public static final int theme_set_font_success = 2131296573;

    public static final int theme_set_font_fail = 2131296574;

    public static final int theme_confirm_remove = 2131296575;

    public static final int theme_wallpaper_remove = 2131296576;

    public static final int theme_attached_wallpaper_confirm_remove = 2131296577;

    public static final int theme_error_serviceunavailable = 2131296578;

    public static final int already_set_wallpaper = 2131296579;

    public static final int network_changed = 2131296580;

    public static final int wallpaper_local_res_undeletable = 2131296581;

    public static final int error_sdcard_no_space = 2131296582;

    public static final int theme_apply_theme = 2131296583;

    public static final int theme_apply_font = 2131296584;

    public static final int theme_remove_default_theme_alert = 2131296585;

    public static final int theme_remove_inusing_theme_alert = 2131296586;

    /**
     * The online_themetype fields are theme 2131296587, wallpaper 2131296588 and font 2131296589,
     * in that order.
     */
    public static final int online_themetype_theme = 2131296587;

    public static final int online_themetype_wallpaper = 2131296588;

    public static final int online_themetype_font = 2131296589;

    public static final int theme_name_default = 2131296590;

    public static final int theme_author_default = 2131296591;

    public static final int theme_store_app_name = 2131296592;

    public static final int theme_share_title = 2131296593;

    public static final int theme_share_message = 2131296594;

    public static final int wallpaper_share_title = 2131296595;

    public static final int wallpaper_share_message = 2131296596;

    public static final int folder_promotion_title = 2131296597;

    public static final int folder_promotion_tip_1 = 2131296598;

    public static final int folder_promotion_tip_2 = 2131296599;

    public static final int folder_promotion_no_data = 2131296600;

    public static final int screen_fail_to_add_to_home = 2131296601;

    public static final int screen_del_confirm_title = 2131296602;

    public static final int screen_del_confirm_message = 2131296603;

    public static final int folder_title_too_long = 2131296604;

    /**
     * The download_* fields from download_checking_title (2131296605) to download_isDownloading
     * (2131296628) are consecutive. download_error_please_retry is not part of this run: its value
     * is 2131296726.
     */
    public static final int download_checking_title = 2131296605;

    public static final int download_checking = 2131296606;

    public static final int download_checking_connection_failed = 2131296607;

    public static final int download_checking_connection_server_error = 2131296608;

    public static final int download_checking_error = 2131296609;

    public static final int download_download_start = 2131296610;

    public static final int download_download_finish = 2131296611;

    public static final int download_title_suffix = 2131296612;

    public static final int download_retry = 2131296613;

    public static final int download_no_checking_this_version = 2131296614;

    public static final int download_confirm_prefix = 2131296615;

    public static final int download_confirm_suffix = 2131296616;

    public static final int download_confirm_upgradeNow = 2131296617;

    public static final int download_confirm_seeyoutommorrow = 2131296618;

    public static final int download_confirm_noDownload = 2131296619;

    public static final int download_error_connection = 2131296620;

    public static final int download_error_connection_later_try_again = 2131296621;

    public static final int download_error_savefile = 2131296622;

    public static final int download_error_validatefile = 2131296623;

    public static final int download_error = 2131296624;

    public static final int download_error_message = 2131296625;

    public static final int download_error_noconnection = 2131296626;

    public static final int download_error_not_writeable = 2131296627;

    public static final int download_isDownloading = 2131296628;

    /**
     * feedback_input_overflow is 2131296629, far from the other feedback fields (2131296437 to
     * 2131296444). A shared prefix does not mean neighbouring values.
     */
    public static final int feedback_input_overflow = 2131296629;

    public static final int dockbar_not_acceptable = 2131296630;

    public static final int gallery_not_found_text = 2131296631;

    public static final int menu_details = 2131296632;

    public static final int settings_about_info = 2131296633;

    public static final int settings_gesture = 2131296634;

    /**
     * Gesture function and desc fields alternate, so each desc is its function's value plus one.
     * For example, up_function is 2131296635 and up_desc is 2131296636, and this runs through
     * managescreen_desc at 2131296648.
     */
    public static final int settings_gesture_up_function = 2131296635;

    public static final int settings_gesture_up_desc = 2131296636;

    public static final int settings_gesture_down_function = 2131296637;

    public static final int settings_gesture_down_desc = 2131296638;

    public static final int settings_gesture_doubleclick_function = 2131296639;

    public static final int settings_gesture_doubleclick_desc = 2131296640;

    public static final int settings_gesture_editmode_function = 2131296641;

    public static final int settings_gesture_editmode_desc = 2131296642;

    public static final int settings_gesture_quickaccess_function = 2131296643;

    public static final int settings_gesture_quickaccess_desc = 2131296644;

    public static final int settings_gesture_hideapp_function = 2131296645;

    public static final int settings_gesture_hideapp_desc = 2131296646;

    public static final int settings_gesture_managescreen_function = 2131296647;

    public static final int settings_gesture_managescreen_desc = 2131296648;

    public static final int loading_title = 2131296649;

    public static final int loading_text = 2131296650;

    public static final int app_delete_activity_not_found = 2131296651;

    public static final int screenedit_menu_add_shortcut = 2131296652;

    public static final int screenedit_menu_widget_system = 2131296653;

    public static final int screenedit_menu_wallpaper_store = 2131296654;

    public static final int screenedit_menu_theme_store = 2131296655;

    public static final int settings_quick_default_launcher = 2131296656;

    public static final int settings_quick_default_launcher_summary = 2131296657;

    public static final int settings_quick_default_launcher_suggest = 2131296658;

    public static final int set_default_launcher_success = 2131296659;

    public static final int set_default_launcher_clear_me_title = 2131296660;

    public static final int set_default_launcher_clear_me_msg = 2131296661;

    public static final int clear_default_launcher_for_coolpad = 2131296662;

    public static final int settings_default_launcher_failed = 2131296663;

    public static final int settings_default_launcher_failed_oncemore = 2131296664;

    public static final int settings_default_launcher_failed_cancel = 2131296665;

    /**
     * The launcher_select fields take 2131296666 to 2131296677 in declaration order. The suffixes
     * such as R8007 are part of the names and must be used as written.
     */
    public static final int launcher_select_guid_first_text = 2131296666;

    public static final int launcher_select_guid_second_text = 2131296667;

    public static final int launcher_select_guid_second_text_for_api_nineteen = 2131296668;

    public static final int launcher_select_guid_second_text_for_null = 2131296669;

    public static final int launcher_select_guid_second_text_for_individual = 2131296670;

    public static final int launcher_select_guid_check_first_step_text = 2131296671;

    public static final int launcher_select_guid_check_second_step_text = 2131296672;

    public static final int launcher_select_guid_select_first_step_text = 2131296673;

    public static final int launcher_select_first_step = 2131296674;

    public static final int launcher_select_second_step = 2131296675;

    public static final int launcher_select_guid_second_text_for_one_step = 2131296676;

    public static final int launcher_select_guid_check_first_step_text_R8007 = 2131296677;

    public static final int toolfolder_name = 2131296678;

    public static final int folder_already_contains_item = 2131296679;

    public static final int fail_to_drop_this_icon = 2131296680;

    public static final int widget_add_app_widget_failed = 2131296681;

    public static final int widget_loaded_app_widget_failed = 2131296682;

    public static final int live_wallpaper = 2131296683;

    public static final int clock_widget_name = 2131296684;

    public static final int deletezone_userfolder_release = 2131296685;

    public static final int deletezone_userfolder_release_title = 2131296686;

    public static final int deletezone_userfolder_release_msg = 2131296687;

    public static final int search_app_hint = 2131296688;

    public static final int search_app_searching = 2131296689;

    public static final int search_app_content_hint = 2131296690;

    public static final int widget_search = 2131296691;

    /**
     * The twelve packageapp_category fields take 2131296692 to 2131296703 in declaration order.
     * That order is neither alphabetical nor grouped by meaning, so do not sort by value to get a
     * display order.
     */
    public static final int packageapp_category_sys = 2131296692;

    public static final int packageapp_category_tool = 2131296693;

    public static final int packageapp_category_reading = 2131296694;

    public static final int packageapp_category_media = 2131296695;

    public static final int packageapp_category_edu = 2131296696;

    public static final int packageapp_category_theme = 2131296697;

    public static final int packageapp_category_social = 2131296698;

    public static final int packageapp_category_life = 2131296699;

    public static final int packageapp_category_game = 2131296700;

    public static final int packageapp_category_other = 2131296701;

    public static final int packageapp_category_shopping = 2131296702;

    public static final int packageapp_category_travel = 2131296703;

    /**
     * local is 2131296704 and online is 2131296705. theme_not_found (2131296706), declared at the
     * top, continues the sequence.
     */
    public static final int local = 2131296704;

    public static final int online = 2131296705;

    /**
     * ok is a blank final with no initializer. Java requires it to be assigned exactly once in the
     * static block below; the block assigns it 2131296261. Because it is not a constant variable,
     * it cannot be used as a switch case label, and any read of it makes sure this class has been
     * initialized first.
     */
    public static final int ok;

    /**
     * cancel follows the same rule as ok: it is assigned exactly once in the static block, with
     * 2131296262. Its value and ok's fill the gap between msearch_edit_hint (2131296260) and
     * airQuality_noprefix_keyword (2131296263).
     */
    public static final int cancel;

    /**
     * mfloat_cancel, at 2131296256, holds the lowest value in the class. The mfloat and msearch
     * fields run from there to 2131296260.
     */
    public static final int mfloat_cancel = 2131296256;

    public static final int mfloat_msearch_widget_clean_his = 2131296257;

    public static final int mfloat_quick_search = 2131296258;

    public static final int mfloat_no_function_can_open_this_file = 2131296259;

    public static final int msearch_edit_hint = 2131296260;

    public static final int airQuality_noprefix_keyword = 2131296263;

    public static final int airQuality_append_prefix = 2131296264;

    /**
     * clockweather_aqi_default_text is 2131296265 and the six aqi levels follow it, so aqi_level_N
     * is 2131296265 + N. For example, level_4 is 2131296269 and level_6 is 2131296271.
     */
    public static final int clockweather_aqi_default_text = 2131296265;

    public static final int clockweather_aqi_level_1 = 2131296266;

    public static final int clockweather_aqi_level_2 = 2131296267;

    public static final int clockweather_aqi_level_3 = 2131296268;

    public static final int clockweather_aqi_level_4 = 2131296269;

    public static final int clockweather_aqi_level_5 = 2131296270;

    public static final int clockweather_aqi_level_6 = 2131296271;

    /**
     * cn_num_1 to cn_num_10 are consecutive, so cn_num_N equals 2131296271 + N. For example,
     * cn_num_10 is 2131296281; cn_num_1 (2131296272) comes straight after aqi_level_6.
     */
    public static final int cn_num_1 = 2131296272;

    public static final int cn_num_2 = 2131296273;

    public static final int cn_num_3 = 2131296274;

    public static final int cn_num_4 = 2131296275;

    public static final int cn_num_5 = 2131296276;

    public static final int cn_num_6 = 2131296277;

    public static final int cn_num_7 = 2131296278;

    public static final int cn_num_8 = 2131296279;

    public static final int cn_num_9 = 2131296280;

    public static final int cn_num_10 = 2131296281;

    /**
     * lunar_date_prefix_0 to lunar_date_prefix_2 are 2131296282 to 2131296284, so prefix N is
     * 2131296282 + N.
     */
    public static final int lunar_date_prefix_0 = 2131296282;

    public static final int lunar_date_prefix_1 = 2131296283;

    public static final int lunar_date_prefix_2 = 2131296284;

    /**
     * Only months 1, 11 and 12 have lunar_monthname fields, and they take the consecutive values
     * 2131296285 to 2131296287. The suffix therefore cannot be used to compute the value;
     * lunar_monthname_11 is 2131296286, not base plus 11.
     */
    public static final int lunar_monthname_1 = 2131296285;

    public static final int lunar_monthname_11 = 2131296286;

    public static final int lunar_monthname_12 = 2131296287;

    /**
     * lunar_principle_N equals 2131296287 + N for N from 1 to 12. For example, principle_1 is
     * 2131296288 and principle_12 is 2131296299.
     */
    public static final int lunar_principle_1 = 2131296288;

    public static final int lunar_principle_2 = 2131296289;

    public static final int lunar_principle_3 = 2131296290;

    public static final int lunar_principle_4 = 2131296291;

    public static final int lunar_principle_5 = 2131296292;

    public static final int lunar_principle_6 = 2131296293;

    public static final int lunar_principle_7 = 2131296294;

    public static final int lunar_principle_8 = 2131296295;

    public static final int lunar_principle_9 = 2131296296;

    public static final int lunar_principle_10 = 2131296297;

    public static final int lunar_principle_11 = 2131296298;

    public static final int lunar_principle_12 = 2131296299;

    /**
     * lunar_sectional_N equals 2131296299 + N, so sectional_1 (2131296300) follows principle_12
     * directly and sectional_12 is 2131296311.
     */
    public static final int lunar_sectional_1 = 2131296300;

    public static final int lunar_sectional_2 = 2131296301;

    public static final int lunar_sectional_3 = 2131296302;

    public static final int lunar_sectional_4 = 2131296303;

    public static final int lunar_sectional_5 = 2131296304;

    public static final int lunar_sectional_6 = 2131296305;

    public static final int lunar_sectional_7 = 2131296306;

    public static final int lunar_sectional_8 = 2131296307;

    public static final int lunar_sectional_9 = 2131296308;

    public static final int lunar_sectional_10 = 2131296309;

    public static final int lunar_sectional_11 = 2131296310;

    public static final int lunar_sectional_12 = 2131296311;

    /**
     * The lunar_holiday suffixes are four-digit codes, and the values are not in suffix order:
     * holiday_1230 takes the first value, 2131296312, ahead of holiday_0101 at 2131296313. The
     * last one, holiday_1223, is 2131296320.
     */
    public static final int lunar_holiday_1230 = 2131296312;

    public static final int lunar_holiday_0101 = 2131296313;

    public static final int lunar_holiday_0115 = 2131296314;

    public static final int lunar_holiday_0505 = 2131296315;

    public static final int lunar_holiday_0707 = 2131296316;

    public static final int lunar_holiday_0815 = 2131296317;

    public static final int lunar_holiday_0909 = 2131296318;

    public static final int lunar_holiday_1208 = 2131296319;

    public static final int lunar_holiday_1223 = 2131296320;

    /**
     * lunar_leap, at 2131296321, ends the lunar run. The next value, 2131296322, is
     * date_unit_month, declared earlier in the class.
     */
    public static final int lunar_leap = 2131296321;

    // ok 和 cancel 在静态块中赋值，不是编译期常量
    static {
        // These assignments run once, when the class is initialized. Assigning cancel before ok
        // has no effect on the result, because neither assignment reads the other field. Removing
        // either line, or assigning a field a second time, stops the class from compiling, since a
        // blank final must be assigned exactly once.
        cancel = 2131296262;
        ok = 2131296261;
    }

}

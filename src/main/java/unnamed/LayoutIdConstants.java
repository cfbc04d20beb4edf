/*
 * Holds 105 int constants that let code name a number instead of writing it out. The values run
 * from 2130903040 to 2130903144, one higher on each line in the order declared. Each field is
 * static final and set from a literal, so Java treats it as a compile-time constant: a class that
 * reads one has the number copied into it when compiled, and a changed value here reaches that
 * class only after it is recompiled too. There are no methods, no shared state and no required
 * order of calls.
 */
package unnamed;

/**
 * Only static fields are declared and no constructor is written, so the default public constructor
 * exists but an instance carries nothing. Every use goes through the class name, as in
 * LayoutIdConstants.launcher, and because the fields are constants they can also serve as case
 * labels in a switch.
 */
public final class LayoutIdConstants {
    /**
     * The step-of-one run is kept by hand, not computed: each literal is typed out, so a value
     * follows from its position only while the lines stay in step. For example, launcher sits 24
     * lines below this one and holds 2130903040 + 24 = 2130903064.
     */
    public static final int about_layout = 2130903040;
    public static final int alert_dialog_progress = 2130903041;
    public static final int apps_grid_ex_layout = 2130903042;
    public static final int appwidget_error = 2130903043;
    public static final int auto_package_tip_layout = 2130903044;
    public static final int city_grid_item = 2130903045;
    public static final int city_list_item = 2130903046;
    public static final int clock_widget_view = 2130903047;
    public static final int default_widget_skin = 2130903048;
    public static final int default_widget_skin_content = 2130903049;
    /**
     * ViewIdConstants also has a delete_zone, holding 2131427373, so the two same-named constants
     * are different numbers and a reference must name the intended class.
     */
    public static final int delete_zone = 2130903050;
    public static final int dialog_activity = 2130903051;
    public static final int dialog_alert_dialog = 2130903052;
    public static final int dialog_launcher_upgrade = 2130903053;
    public static final int dialog_select_dialog = 2130903054;
    public static final int dialog_select_item = 2130903055;
    public static final int dialog_select_item_icon_and_text = 2130903056;
    public static final int dialog_select_item_multi_choice = 2130903057;
    public static final int dialog_select_item_single_choice = 2130903058;
    public static final int dynamic_widget_skin = 2130903059;
    public static final int feedback_layout = 2130903060;
    public static final int file_downloading = 2130903061;
    public static final int gd_popup_menu_item_layout = 2130903062;
    public static final int iconview = 2130903063;
    public static final int launcher = 2130903064;
    public static final int launcher_select_layout = 2130903065;
    public static final int launcher_select_toast = 2130903066;
    public static final int list_activity_message = 2130903067;
    /**
     * menu is another name shared with ViewIdConstants, where it is 2131427417. theme_preview and
     * the two move_to_*_screen_bar names are shared the same way, with different values in each
     * class.
     */
    public static final int menu = 2130903068;
    public static final int menu_item = 2130903069;
    public static final int mfloat_activity_quick_search = 2130903070;
    public static final int mfloat_quick_search_view_edit = 2130903071;
    public static final int mfloat_quick_suggestion_list_title = 2130903072;
    public static final int mfloat_sugesstion_list_clean = 2130903073;
    public static final int mfloat_sugesstion_list_item = 2130903074;
    public static final int move_to_left_screen_bar = 2130903075;
    public static final int move_to_right_screen_bar = 2130903076;
    public static final int popup_header_view = 2130903077;
    public static final int preference_dialog_select_item_multi_choice = 2130903078;
    public static final int preference_dialog_select_item_simple = 2130903079;
    public static final int preference_dialog_select_item_single_choice = 2130903080;
    public static final int preference_settings_main = 2130903081;
    public static final int preferences_category_layout = 2130903082;
    public static final int preferences_checkbox = 2130903083;
    public static final int preferences_layout = 2130903084;
    public static final int preferences_none_btn = 2130903085;
    public static final int preferences_screen_btn = 2130903086;
    public static final int preferences_screen_layout = 2130903087;
    public static final int query_city_view = 2130903088;
    public static final int quick_access_popup = 2130903089;
    public static final int screen_edit_content = 2130903090;
    public static final int screen_edit_icon = 2130903091;
    public static final int screen_edit_tab = 2130903092;
    public static final int screen_edit_view = 2130903093;
    public static final int screen_indicator_item = 2130903094;
    public static final int screen_manager = 2130903095;
    public static final int screen_manager_previewgridview = 2130903096;
    public static final int screen_preview = 2130903097;
    public static final int search_widget = 2130903098;
    public static final int shortcut = 2130903099;
    public static final int splash_view = 2130903100;
    public static final int sub_icon = 2130903101;
    public static final int t9_search_app_view = 2130903102;
    public static final int tab_activity_bottom_bar = 2130903103;
    public static final int taskmanager_default_content_view = 2130903104;
    public static final int taskmanager_toast = 2130903105;
    public static final int template_btn = 2130903106;
    public static final int template_buttons_group = 2130903107;
    public static final int template_custom_title = 2130903108;
    public static final int template_in_using = 2130903109;
    public static final int template_sub_tab_indicator = 2130903110;
    public static final int template_sub_tab_layout = 2130903111;
    public static final int template_tab_layout = 2130903112;
    public static final int theme_activity_custom_title = 2130903113;
    public static final int theme_font_list_detail_second = 2130903114;
    public static final int theme_list_layout = 2130903115;
    public static final int theme_online_loading_layout = 2130903116;
    public static final int theme_online_overview_list = 2130903117;
    public static final int theme_overview_list_detail_second = 2130903118;
    public static final int theme_preview = 2130903119;
    public static final int theme_preview_bottombar_layout = 2130903120;
    public static final int theme_preview_title_layout = 2130903121;
    public static final int theme_store_font_online_overview_item_layout = 2130903122;
    public static final int theme_store_font_online_overview_row_layout = 2130903123;
    public static final int theme_store_list_footer_more = 2130903124;
    public static final int theme_store_online_preview = 2130903125;
    public static final int theme_store_online_preview_bottom_bar_v2 = 2130903126;
    public static final int theme_store_online_preview_item = 2130903127;
    public static final int theme_store_sub_tab_activity = 2130903128;
    public static final int theme_store_theme_online_overview_item_layout = 2130903129;
    public static final int theme_store_theme_online_overview_row_layout = 2130903130;
    public static final int theme_wallpaper_overview_content = 2130903131;
    public static final int theme_wallpaper_overview_header = 2130903132;
    public static final int theme_wallpaper_preview = 2130903133;
    public static final int user_folder = 2130903134;
    public static final int user_folder_boxed = 2130903135;
    public static final int user_folder_icon = 2130903136;
    public static final int user_folder_integrate = 2130903137;
    public static final int user_folder_integrate_page = 2130903138;
    public static final int user_folder_recommend_icon = 2130903139;
    public static final int widget_recent_weather_view = 2130903140;
    public static final int widgetview_error = 2130903141;
    public static final int wizard_getting_start_layout = 2130903142;
    public static final int workspace_add_screen = 2130903143;
    /**
     * The last entry closes the run at 2130903040 + 104 = 2130903144, so the 105 names cover every
     * number in that span once. Every value here starts with 2130903, every ViewIdConstants value
     * starts with 2131427, and every StyleableConstants number lies between 2130771968 and
     * 2130772018, so a number from one of these classes never equals a number from another.
     */
    public static final int workspace_screen = 2130903144;
}

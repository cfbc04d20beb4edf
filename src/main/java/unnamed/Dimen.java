/*
 * Holds Dimen, a table of named int constants. Each constant is a distinct value that begins with
 * 0x7f08. The fields are declared in alphabetical order of name, but their values run without a
 * gap from 0x7f080000 to 0x7f080077, one value per field. Most fields are set where they are
 * declared. Four are left blank and get their values from the static block at the end of the
 * class. Nothing here is mutable, so readers only ever look up a field by name, in any order, from
 * any thread.
 */
package unnamed;

/**
 * The class is final and has no instance members. It declares no constructor, so Java supplies a
 * public no-argument one, and an instance would carry no state. Code reads the values through the
 * class name, as in Dimen.dockbar_height.
 */
public final class Dimen {
    /**
     * A field like this, set to a literal at its declaration, is a compile-time constant. javac
     * copies the number into every class that reads it. If a value here changes, the classes that
     * use it must be recompiled too, or they keep the old number.
     */
    public static final int app_icon_bg_inner_padding=0x7f080055;
    public static final int app_icon_bg_outter_padding=0x7f080054;
    public static final int app_icon_size=0x7f080053;
    public static final int app_text_fadding_size=0x7f080056;
    public static final int auto_package_layout_height=0x7f080071;
    public static final int bubbtextview_textsize=0x7f080077;
    public static final int button_bar_height=0x7f080006;
    public static final int button_text_size=0x7f080007;
    public static final int clockweather_linechart_height=0x7f08003b;
    public static final int clockweather_popup_element_margin=0x7f08003a;
    public static final int clockweather_popup_header_aqi_text_size=0x7f08003e;
    public static final int clockweather_popup_header_city_text_size=0x7f08003c;
    public static final int clockweather_popup_header_icon_size=0x7f08003f;
    public static final int clockweather_popup_header_minHeight=0x7f080040;
    public static final int clockweather_popup_header_text_size=0x7f08003d;
    public static final int clockweather_popup_padding_top=0x7f080039;
    public static final int clockweather_widget_city_min_width=0x7f08002a;
    public static final int clockweather_widget_date_margin_top=0x7f080034;
    public static final int clockweather_widget_max_height=0x7f080037;
    public static final int clockweather_widget_max_width=0x7f080035;
    public static final int clockweather_widget_min_height=0x7f080038;
    public static final int clockweather_widget_min_width=0x7f080036;
    public static final int clockwidget_date_textsize=0x7f080043;
    public static final int default_clockweather_widget_ampm_margin_bottom=0x7f080024;
    public static final int default_clockweather_widget_ampm_text_size=0x7f080025;
    public static final int default_clockweather_widget_aqi_text_size=0x7f080031;
    public static final int default_clockweather_widget_date_text_size=0x7f080026;
    public static final int default_clockweather_widget_height=0x7f080020;
    public static final int default_clockweather_widget_temp_margin_left=0x7f080030;
    public static final int default_clockweather_widget_time_margin_right=0x7f080021;
    public static final int default_clockweather_widget_time_margin_top=0x7f080022;
    public static final int default_clockweather_widget_time_text_size=0x7f080023;
    public static final int default_clockweather_widget_weather_icon_height=0x7f08002c;
    public static final int default_clockweather_widget_weather_icon_margin_left=0x7f08002d;
    public static final int default_clockweather_widget_weather_icon_margin_top=0x7f08002e;
    public static final int default_clockweather_widget_weather_icon_width=0x7f08002b;
    public static final int default_clockweather_widget_weather_infomation_margin_top=0x7f08002f;
    public static final int default_clockweather_widget_weather_midline_margin_left=0x7f080033;
    public static final int default_clockweather_widget_weather_midline_margin_top=0x7f080032;
    public static final int default_clockweather_widget_week_margin_left=0x7f080027;
    public static final int default_clockweather_widget_week_margin_right=0x7f080028;
    public static final int default_clockweather_widget_width=0x7f08001f;
    public static final int default_clockweather_widget_zh_text_size=0x7f080029;
    public static final int default_icon_size=0x7f080052;
    public static final int delete_zone_size=0x7f08004f;
    /**
     * This blank final has no initializer; it is assigned only in the static block below. Because
     * of that it is not a constant expression. Readers fetch it at run time instead of inlining
     * it, and it cannot serve as a switch case label or an annotation element value.
     */
    public static final int dialog_list_content_padding_left;
    public static final int dialog_list_content_padding_right;
    /**
     * The three blank dialog fields fill the gap between button_text_size at 0x7f080007 and
     * dialog_title_text_size at 0x7f08000b. dialog_margin gets 0x7f080008, the left padding
     * 0x7f080009 and the right padding 0x7f08000a.
     */
    public static final int dialog_margin;
    public static final int dialog_text_min_width=0x7f08000d;
    public static final int dialog_title_message_size=0x7f08000c;
    public static final int dialog_title_text_size=0x7f08000b;
    public static final int dockbar_height=0x7f080076;
    public static final int dynamic_clockweather_widget_height=0x7f080042;
    public static final int dynamic_clockweather_widget_width=0x7f080041;
    public static final int folder_bottom_height=0x7f08005a;
    public static final int folder_content_size=0x7f080058;
    public static final int folder_desc_height=0x7f080060;
    public static final int folder_element_margin=0x7f08005b;
    public static final int folder_snapshot_offset=0x7f080057;
    public static final int folder_titlebar_height=0x7f08005f;
    public static final int folder_top_padding=0x7f080059;
    public static final int folder_trigger_scroll_offset=0x7f08005e;
    public static final int folder_vertical_padding=0x7f08005d;
    public static final int folder_vertical_spacing=0x7f08005c;
    /**
     * Alphabetical order does not follow value order. These four msearch entries hold the lowest
     * values, 0x7f080000 to 0x7f080003. Meanwhile app_icon_size near the top of the list sits at
     * 0x7f080053.
     */
    public static final int msearch_search_history_item_font_size=0x7f080001;
    public static final int msearch_search_history_item_height=0x7f080002;
    public static final int msearch_search_history_item_search_padding=0x7f080000;
    public static final int msearch_search_history_list_margin=0x7f080003;
    public static final int preference_category_text_size=0x7f080016;
    /**
     * This field is also blank. The static block gives it 0x7f080015, which sits between
     * preference_layout_height at 0x7f080014 and preference_category_text_size at 0x7f080016.
     */
    public static final int preference_checkbox_widget_width;
    public static final int preference_layout_height=0x7f080014;
    public static final int preference_layout_margin_left=0x7f08000e;
    public static final int preference_layout_margin_right=0x7f08000f;
    public static final int preference_layout_padding_bottom=0x7f080013;
    public static final int preference_layout_padding_left=0x7f080010;
    public static final int preference_layout_padding_right=0x7f080011;
    public static final int preference_layout_padding_top=0x7f080012;
    public static final int preference_titlebar_height=0x7f080017;
    public static final int quick_access_action_inner=0x7f080069;
    public static final int quick_access_action_outer=0x7f08006a;
    public static final int quick_access_bg_outer_height=0x7f08006e;
    public static final int quick_access_bg_outer_width=0x7f08006d;
    public static final int quick_access_icon_inner=0x7f08006b;
    public static final int quick_access_icon_outer=0x7f08006c;
    public static final int quick_access_textsize=0x7f080068;
    public static final int screen_edit_addapp_dialog_height=0x7f080063;
    public static final int screen_edit_addapp_dialog_width=0x7f080064;
    public static final int screen_edit_content_height=0x7f080066;
    public static final int screen_edit_height=0x7f080065;
    public static final int screen_edit_height_without_fadding=0x7f080067;
    public static final int screen_manager_tip_size=0x7f080070;
    public static final int screenmanager_preview_marginTop=0x7f080062;
    public static final int scroll_zone=0x7f080051;
    public static final int search_result_top_edit_text_height=0x7f080004;
    public static final int seasons_clockweather_query_city_view_city_text_size=0x7f08001b;
    public static final int seasons_clockweather_query_city_view_grid_item_height=0x7f08001c;
    public static final int seasons_clockweather_query_city_view_grid_padding_bottom=0x7f08001e;
    public static final int seasons_clockweather_query_city_view_input_text_size=0x7f08001a;
    public static final int seasons_clockweather_query_city_view_list_item_padding=0x7f08001d;
    public static final int seasons_clockweather_query_city_view_title_height=0x7f080019;
    public static final int seasons_clockweather_query_city_view_title_margin_top=0x7f080018;
    public static final int status_bar_height=0x7f080050;
    public static final int taskmanager_text_size=0x7f080061;
    public static final int theme_overview_loading_text_size=0x7f08006f;
    public static final int title_bar_height=0x7f080005;
    public static final int workspace_cell_height=0x7f080045;
    public static final int workspace_cell_width=0x7f080044;
    public static final int workspace_icon_drawable_padding=0x7f080075;
    public static final int workspace_icon_layout_margin_bottom=0x7f08004d;
    public static final int workspace_icon_layout_margin_left=0x7f08004a;
    public static final int workspace_icon_layout_margin_right=0x7f08004c;
    public static final int workspace_icon_layout_margin_top=0x7f08004b;
    public static final int workspace_icon_padding_bottom=0x7f080049;
    public static final int workspace_icon_padding_left=0x7f080046;
    public static final int workspace_icon_padding_right=0x7f080047;
    public static final int workspace_icon_padding_top=0x7f080048;
    public static final int workspace_long_axis_end_gap=0x7f080074;
    public static final int workspace_long_axis_mid_gap=0x7f080073;
    public static final int workspace_long_axis_start_gap=0x7f080072;
    /**
     * The largest value in the class is bubbtextview_textsize at 0x7f080077. With 120 fields
     * covering 0x00 to 0x77 in the low byte, 0x7f080078 is the first value that no field here
     * holds.
     */
    public static final int workspace_notification_text_size=0x7f08004e;

    static {
        // The block runs once, when the class is initialized, so any read through Dimen sees these
        // values already set. Java requires each blank final to be assigned exactly once. Dropping
        // or repeating one of these four lines makes the class fail to compile.
        dialog_list_content_padding_left=0x7f080009;
        dialog_list_content_padding_right=0x7f08000a;
        dialog_margin=0x7f080008;
        preference_checkbox_widget_width=0x7f080015;
    }
}

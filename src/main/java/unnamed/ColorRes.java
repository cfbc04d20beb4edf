/*
 * Names integer ids of color resources as static final constants, for callers that resolve colors
 * through the platform Resources API. The class holds no state and no methods. Each value must
 * equal the id that the app's resource table assigns to that color, or a lookup resolves a
 * different color or fails.
 */
package unnamed;

/** 
 * Constant class for color resources
 */
public final class ColorRes {
    /**
     * Fields are ordered by name, not by id, and the ids are close together, so check the whole
     * list for a value before adding a constant, which keeps two names from sharing one id. Every
     * field is a compile-time constant, so javac copies the value into each class that reads it; a
     * changed id takes effect only after those classes are recompiled.
     */
    public static final int appwidget_error_color                  = 0x7f070018;
    public static final int dark_transparent                       = 0x7f070015;
    public static final int default_widget_shadow_color            = 0x7f070014;
    public static final int delete_color_filter                    = 0x7f070016;
    public static final int delete_move_color_filter               = 0x7f070017;
    public static final int dialog_btn_txt                         = 0x7f07001b;
    public static final int dialog_text_dark                       = 0x7f07000b;
    public static final int dialog_text_gray                       = 0x7f07000c;
    public static final int dialog_title_text                      = 0x7f07000a;
    public static final int main_color_dark                        = 0x7f070008;
    public static final int mfloat_dialog_button_line_color        = 0x7f070003;
    public static final int mfloat_float_item_presss               = 0x7f070000;
    public static final int mfloat_sugesstion_list_item_normal     = 0x7f070005;
    public static final int mfloat_sugesstion_list_item_press      = 0x7f070004;
    public static final int mfloat_sugesstion_local_list_tip_text_color= 0x7f070001;
    public static final int mfloat_suggestion_quick_search_press   = 0x7f070006;
    public static final int mfloat_title_bar_back_press            = 0x7f070002;
    public static final int msearch_hotwords_press                 = 0x7f070007;
    public static final int page_primary_bg                        = 0x7f070009;
    public static final int preference_category_text               = 0x7f07000e;
    public static final int preference_summary_color_normal        = 0x7f070011;
    public static final int preference_summary_color_pressed       = 0x7f070012;
    public static final int preference_summary_text                = 0x7f07001c;
    public static final int preference_title_color_normal          = 0x7f07000f;
    public static final int preference_title_color_pressed         = 0x7f070010;
    public static final int preference_title_text                  = 0x7f07001d;
    public static final int preference_window_bg                   = 0x7f07000d;
    public static final int preview_bottom_bar_item_text_color     = 0x7f07001e;
    public static final int tab_indicator_text_color               = 0x7f07001f;
    public static final int theme_item_loading_bg_color            = 0x7f070019;
    public static final int theme_overview_loading_text_color      = 0x7f07001a;
    public static final int white_gray                             = 0x7f070013;
}

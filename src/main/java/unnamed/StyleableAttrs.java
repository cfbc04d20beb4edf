/*
 * Attribute id arrays and index constants for reading custom view attributes. Each array lists the
 * attribute resource ids of one styleable. Each Name_attr constant gives that attribute's position
 * in the array, which is also its index in a TypedArray obtained with that array.
 */
package unnamed;

public final class StyleableAttrs
{
    /**
     * Indexes follow array order; for example, CellLayout_cellHeight 1 reads the second id. Change
     * ids only together with their index constants.
     */
    public static final int[] CellLayout = { 2130771975, 2130771976, 2130771977, 2130771978, 2130771979, 2130771980, 2130771981, 2130771982 };
    public static final int CellLayout_cellHeight = 1;
    public static final int CellLayout_cellWidth = 0;
    public static final int CellLayout_longAxisCells = 7;
    public static final int CellLayout_longAxisEndPadding = 3;
    public static final int CellLayout_longAxisStartPadding = 2;
    public static final int CellLayout_shortAxisCells = 6;
    public static final int CellLayout_shortAxisEndPadding = 5;
    public static final int CellLayout_shortAxisStartPadding = 4;
    public static final int[] ClickActionPreference = { 2130771973 };
    public static final int ClickActionPreference_showDialog = 0;
    /**
     * Twenty-two ids with indexes 0 to 21. The constants are listed alphabetically, not in index
     * order; Favorite_className 0 is the first entry.
     */
    public static final int[] Favorite = { 2130771983, 2130771984, 2130771985, 2130771986, 2130771987, 2130771988, 2130771989, 2130771990, 2130771991, 2130771992, 2130771993, 2130771994, 2130771995, 2130771996, 2130771997, 2130771998, 2130771999, 2130772000, 2130772001, 2130772002, 2130772003, 2130772004 };
    public static final int Favorite_action = 10;
    public static final int Favorite_app_category = 21;
    public static final int Favorite_category = 13;
    public static final int Favorite_className = 0;
    public static final int Favorite_container = 2;
    public static final int Favorite_extra = 17;
    public static final int Favorite_icon = 8;
    public static final int Favorite_id = 16;
    public static final int Favorite_maxYCount = 15;
    public static final int Favorite_packageName = 1;
    public static final int Favorite_refer = 20;
    public static final int Favorite_refer_id = 19;
    public static final int Favorite_screen = 3;
    public static final int Favorite_spanX = 6;
    public static final int Favorite_spanY = 7;
    public static final int Favorite_suggestType = 18;
    public static final int Favorite_title = 9;
    public static final int Favorite_type = 12;
    public static final int Favorite_uri = 11;
    public static final int Favorite_widgetViewType = 14;
    public static final int Favorite_x = 4;
    public static final int Favorite_y = 5;
    public static final int[] GridGallery = { 2130772013, 2130772014, 2130772015, 2130772016 };
    public static final int GridGallery_columns = 1;
    public static final int GridGallery_rows = 2;
    public static final int GridGallery_sidebuffer = 0;
    public static final int GridGallery_spacing = 3;
    public static final int[] GridSlideView = { 2130771968, 2130771969, 2130771970 };
    public static final int GridSlideView_enable = 2;
    public static final int GridSlideView_rowDivider = 1;
    public static final int GridSlideView_stretchMode = 0;
    /**
     * Four entries: selected and unselected pairs for the plain and ex variants, at indexes 0 to
     * 3.
     */
    public static final int[] Indicator = { 2130772009, 2130772010, 2130772011, 2130772012 };
    public static final int Indicator_selected_ex_indicator = 2;
    public static final int Indicator_selected_indicator = 0;
    public static final int Indicator_unselected_ex_indicator = 3;
    public static final int Indicator_unselected_indicator = 1;
    public static final int[] PreferenceItem = { 2130771971, 2130771972 };
    public static final int PreferenceItem_clickable = 1;
    public static final int PreferenceItem_pref_type = 0;
    /**
     * Two style references, with popupMenuStyle at index 0 and dropDownListViewStyle at index 1.
     */
    public static final int[] Theme = { 2130772017, 2130772018 };
    public static final int Theme_dropDownListViewStyle = 1;
    public static final int Theme_popupMenuStyle = 0;
    public static final int[] ThemeRow = { 2130772005 };
    public static final int ThemeRow_horizontalSpacing = 0;
    public static final int[] TwoStateButton = { 2130772006, 2130772007, 2130772008 };
    public static final int TwoStateButton_normal_text_color = 2;
    public static final int TwoStateButton_selected_bg = 0;
    public static final int TwoStateButton_selected_text_color = 1;
    /**
     * Its single id equals GridGallery's first entry, so ViewFlow_sidebuffer and
     * GridGallery_sidebuffer read the same attribute.
     */
    public static final int[] ViewFlow = { 2130772013 };
    public static final int ViewFlow_sidebuffer = 0;
}

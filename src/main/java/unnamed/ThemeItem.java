/*
 * Entry of the theme icon list, made only through its two factories: THEME entries hold a theme
 * and BUTTON entries hold none. icon starts null, position 0 and visible false.
 */
package unnamed;

import android.graphics.drawable.Drawable;

// 单个主题图标项
class ThemeItem {

    ItemType type;
    ThemeBase theme;
    Drawable icon;
    int position;

    boolean visible = false;

    private ThemeItem() {
    }

    static ThemeItem ofTheme(ThemeBase theme) {
        ThemeItem item = new ThemeItem();
        item.type = ItemType.THEME;
        item.theme = theme;
        return item;
    }

    static ThemeItem ofButton() {
        ThemeItem item = new ThemeItem();
        item.type = ItemType.BUTTON;
        return item;
    }
}

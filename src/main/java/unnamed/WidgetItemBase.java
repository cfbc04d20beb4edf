/*
 * Base for the rows of an AppWidgetInfoAdapter list, holding the icon and label each row shows.
 */
package unnamed;

import android.graphics.drawable.Drawable;

abstract class WidgetItemBase {
    final AppWidgetInfoAdapter adapter;
    public Drawable icon;
    public CharSequence label;

    WidgetItemBase(AppWidgetInfoAdapter adapter) {
        this.adapter = adapter;
    }
}

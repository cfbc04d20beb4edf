/*
 * Base for the rows of a ResolveInfoAdapter list, holding the icon and label each row shows.
 */
package unnamed;

import android.graphics.drawable.Drawable;

abstract class AppItemBase {
    final ResolveInfoAdapter adapter;
    public Drawable icon;
    public CharSequence label;

    AppItemBase(ResolveInfoAdapter adapter) {
        this.adapter = adapter;
    }
}

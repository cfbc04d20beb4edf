package unnamed;

import android.graphics.drawable.Drawable;

/**
 * An item that shows an icon and a label.
 */
public interface ItemIconProvider {
    Drawable loadDrawable(IconCache iconCache);

    CharSequence getLabel();
}

package unnamed;

import android.content.Intent;
import android.graphics.drawable.Drawable;

/**
 * An app or shortcut as the pickers and sorters see it.
 */
public interface ShortcutInfoSource {
    Intent getIntent();

    String getTitle();

    Drawable getIcon();

    Drawable loadIcon(IconCache iconCache);

    long getInstallTime();

    int getLaunchCount();

    boolean isSystemApp();

    int getFlags();
}

/*
 * Accepts an item only when that exact object is in items; packages and equals are never
 * consulted.
 */
package unnamed;

import com.qihoo360.minilauncher.Launcher;

import java.util.Iterator;
import java.util.List;

public class PackageFilterByItems implements ItemFilter {
    public PackageFilterByItems(Launcher launcher, List items) {
        super();
        this.launcher = launcher;
        this.items = items;
    }

    @Override
    public boolean accept(ItemInfo iteminfo) {
        boolean flag;
        flag = false;
        for (Iterator iterator = items.iterator(); iterator.hasNext(); ) {
            // Every element of items must be an AppShortcutInfo, or the cast throws
            // ClassCastException.
            AppShortcutInfo appshortcutinfo = (AppShortcutInfo) iterator.next();
            // Reference comparison: an equal but distinct copy of a listed shortcut is rejected.
            if (appshortcutinfo != iteminfo)
                continue;
            flag = true;
            break;

        }
        return flag;
    }

    final Launcher launcher;
    final List items;
}

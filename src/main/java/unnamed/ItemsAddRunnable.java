/*
 * Saves each folder child in items to the database, with the folder's id as its parent.
 */
package unnamed;

import com.qihoo360.minilauncher.Launcher;

import java.util.Iterator;
import java.util.List;

public class ItemsAddRunnable implements Runnable {
    final Launcher launcher;
    final List items;
    final UserFolderInfo item;

    public ItemsAddRunnable(Launcher launcher, List items, UserFolderInfo item) {
        this.launcher = launcher;
        this.items = items;
        this.item = item;
    }

    public void run() {
        for (Iterator localIterator = items.iterator(); localIterator.hasNext(); ) {
            // Every element must be a FolderChildItem that is also an ItemInfo, or the casts throw
            // ClassCastException.
            Object item = (FolderChildItem) localIterator.next();
            DbManager.saveItem(launcher, (ItemInfo) item, this.item.id);
        }
    }
}

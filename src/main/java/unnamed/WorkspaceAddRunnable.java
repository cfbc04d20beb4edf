/*
 * Saves a folder to the database, registers it in the launcher's folder map by id, then saves each
 * child with the folder's id as parent.
 */
package unnamed;

import com.qihoo360.minilauncher.Launcher;

import java.util.Iterator;
import java.util.List;

public class WorkspaceAddRunnable implements Runnable {
    final Launcher launcher;
    final UserFolderInfo item;
    final int index;
    final List items;

    public WorkspaceAddRunnable(Launcher launcher, UserFolderInfo folderinfo, int index, List items) {
        this.launcher = launcher;
        this.item = folderinfo;
        this.index = index;
        this.items = items;
    }

    public void run() {
        DbManager.saveItemAt(launcher, item, -101L, 0, index, 0);
        Launcher.getFolders(launcher).put(item.id, item);
        // The children are saved after the folder and under item.id, so each one links to the
        // saved folder.
        for (Iterator localIterator = items.iterator(); localIterator.hasNext(); ) {
            FolderChildItem child = (FolderChildItem) localIterator.next();
            DbManager.saveItem(launcher, (ItemInfo) child, item.id);
        }
    }
}

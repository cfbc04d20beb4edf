/*
 * Runnable that saves the given item's shortcut to the database through DbManager, using the
 * dock's context. The item must be an AppShortcutInfo, or the cast throws.
 */
package unnamed;

import com.qihoo360.minilauncher.screens.dockbar.WorkspaceDockbar;

public class DockBindTask implements Runnable {

    final WorkspaceDockbar dockbar;

    final ItemIconProvider item;

    public DockBindTask(WorkspaceDockbar dockbar, ItemIconProvider item) {
        this.dockbar = dockbar;
        this.item = item;
    }

    @Override
    public void run() {
        DbManager.updateShortcut(dockbar.getContext(), (AppShortcutInfo) item);
    }

}

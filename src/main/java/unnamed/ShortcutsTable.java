/*
 * Holds user shortcut entries and keeps them in step with the ShortcutIndex, the icon cache and
 * the database. Adds, single removals and package removals take the model's shortcutsLock, which
 * AppsTable shares, and record entries in recentItems and removedItems for later reporting.
 * AppsTable.bindPackage also removes entries here when a shortcut's package gains a launcher
 * activity and the shortcut becomes an app entry.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Intent;

import com.qihoo360.minilauncher.App;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

class ShortcutsTable {
    final AppShortcutLauncherModel model;
    public CopyOnWriteArrayList<AppShortcutInfo> items;
    public ArrayList<AppShortcutInfo> recentItems;
    public ArrayList<AppShortcutInfo> removedItems;
    public ArrayList<AppShortcutInfo> updatedItems;
    private final IconCache prefs;

    public ShortcutsTable(AppShortcutLauncherModel model, App app) {
        this.model = model;
        this.items = new CopyOnWriteArrayList<AppShortcutInfo>();
        this.recentItems = new ArrayList<AppShortcutInfo>(2);
        this.removedItems = new ArrayList<AppShortcutInfo>();
        this.updatedItems = new ArrayList<AppShortcutInfo>();
        this.prefs = IconCache.getInstance(app);
    }

    /**
     * An entry with a null key is always added; otherwise the model's containsComponent must not
     * know the key. Unlike AppsTable.addApp, the index is updated only after that check passes.
     * New entries (id < 0) get a 1 by 1 span and a database row before joining the list.
     */
    public boolean addShortcut(AppShortcutInfo info, boolean animate) {
        synchronized (this.model.shortcutsLock) {
            ComponentName component = AppShortcutLauncherModel.resolveComponent(info.getIntent());
            if (component == null || !this.model.containsComponent(component)) {
                if (info.id < 0) {
                    info.spanX = 1;
                    info.spanY = 1;
                    AppShortcutLauncherModel.addToFavorites(this.model.app, info, false);
                }
                this.model.shortcutIndex.addItem(info);
                this.items.add(info);
                if (animate) {
                    this.recentItems.add(info);
                }
                return true;
            }
            return false;
        }
    }

    public void removeShortcut(AppShortcutInfo shortcut) {
        removeShortcutWithFlags(shortcut, true, false, false);
    }

    /**
     * deleteSafely true keeps the database row. AppsTable.bindPackage relies on this when it turns
     * the shortcut into an app entry and updates that same row.
     */
    public void removeShortcutWithFlags(AppShortcutInfo shortcut,
            boolean isRemove, boolean isRemoveIndex, boolean deleteSafely) {
        synchronized (this.model.shortcutsLock) {
            int idx = this.items.indexOf(shortcut);
            if (idx >= 0) {
                removeShortcutAt(idx, shortcut,
                        isRemove, isRemoveIndex, deleteSafely);
            }
        }
    }

    private void removeShortcutAt(int index, AppShortcutInfo shortcut,
            boolean isRemove, boolean isRemoveIndex, boolean deleteSafely) {
        // The flags work as in AppsTable.removeItemAt: isRemoveIndex true skips the index, and
        // isRemove true queues in removedItems.
        if (!isRemoveIndex) {
            this.model.shortcutIndex.removeItem(shortcut);
        }

        if (isRemove) {
            this.removedItems.add(shortcut);
        }

        this.prefs.removeIcon(shortcut.intent.getComponent());

        this.items.remove(index);

        if (!deleteSafely) {
            DbManager.deleteItemById(this.model.app, shortcut.id);
        }
    }

    public void clear() {
        this.items.clear();
        this.recentItems.clear();
        this.removedItems.clear();
        this.updatedItems.clear();
    }

    /**
     * Walks backward so removing by index does not skip entries, and leaves entries without an
     * intent or component alone. Afterwards the package's index entries are dropped too, including
     * ones the loop did not touch.
     */
    public void removePackage(String packageName) {
        synchronized (this.model.shortcutsLock) {
            for (int i = this.items.size() - 1; i >= 0; i--) {
                AppShortcutInfo shortcut = this.items.get(i);
                if (shortcut.getIntent() != null && shortcut.getIntent().getComponent() != null
                        && packageName.equals(shortcut.intent.getComponent().getPackageName())) {
                    removeShortcutAt(i, shortcut, true, false, false);
                }
            }
            this.model.shortcutIndex.removePackage(packageName);
        }
    }

    /**
     * Matches only custom shortcut action intents whose AppShortcutRegistry entry belongs to
     * packageName. Returns the first such entry in list order, or null.
     */
    public AppShortcutInfo findCustomShortcut(String packageName) {
        AppShortcutInfo app;
        synchronized (this.model.shortcutsLock) {
            for (Iterator<AppShortcutInfo> iter = this.items.iterator();
                    iter.hasNext();) {
                app = iter.next();
                Intent intent = app.getIntent();
                if (intent != null && intent.getAction() != null
                        && intent.getAction().equals("com.qihoo360.minilauncher.custom_shortcut_action")) {
                    AppShortcut shortcut = AppShortcutRegistry.getShortcutForIntent(
                            this.model.app, intent);
                    if (shortcut != null && packageName.equals(shortcut.getPackageName())) {
                        return app;
                    }
                }
            }
            app = null;
        }
        return app;
    }
}

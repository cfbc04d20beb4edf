/*
 * Holds the launcher's app entries and keeps them in step with the package manager, the shared
 * ShortcutIndex, the icon cache and the database rows written through DbManager. bindPackage,
 * updatePackage and updatePackages query a package's launcher activities and then add, refresh or
 * remove entries; removePackage drops all of a package's entries. Changes are also recorded in
 * side lists: recentItems for animated adds, removedItems for removals to report, updatedItems for
 * refreshed entries, and pendingItems for entries refreshed by updatePackages. Adds and single
 * removals take the model's shortcutsLock, the same lock ShortcutsTable uses.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.qihoo360.minilauncher.App;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

class AppsTable {
    final AppShortcutLauncherModel model;
    /**
     * Copy-on-write: iterations see a snapshot and do not fail when entries are added or removed
     * meanwhile.
     */
    public CopyOnWriteArrayList<AppShortcutInfo> allItems;
    public ArrayList<AppShortcutInfo> recentItems;
    /**
     * AppShortcutLauncherModel.updateItem replaces this list with a new one and hands the old list
     * to the callbacks.
     */
    public ArrayList<AppShortcutInfo> removedItems;
    public ArrayList<AppShortcutInfo> updatedItems;
    public ArrayList<AppShortcutInfo> pendingItems;
    private final App app;
    private final IconCache prefs;
    private final Storage storage;

    public AppsTable(AppShortcutLauncherModel model, App app) {
        this.model = model;
        this.allItems = new CopyOnWriteArrayList<AppShortcutInfo>();
        this.recentItems = new ArrayList<AppShortcutInfo>(42);
        this.removedItems = new ArrayList<AppShortcutInfo>();
        this.updatedItems = new ArrayList<AppShortcutInfo>();
        this.pendingItems = new ArrayList<AppShortcutInfo>();
        this.app = app;
        this.prefs = IconCache.getInstance(this.app);
        this.storage = Storage.getInstance(this.app);
    }

    /**
     * Adds an entry only when no app already has its component and either it already has an id (id
     * >= 0) or its package fails MathUtils.isValidPackage. The entry goes into the ShortcutIndex
     * before the model's containsComponent check. So it stays indexed even when that check then
     * rejects it and false is returned.
     */
    public boolean addApp(AppShortcutInfo info, boolean animate) {
        synchronized (this.model.shortcutsLock) {
            if (!containsComponentIn(this.allItems, info.intent.getComponent())) {
                ComponentName componentName = info.intent.getComponent();
                if (info.id >= 0
                        || !MathUtils.isValidPackage(componentName.getPackageName())) {
                    this.model.shortcutIndex.addItem(info);
                    if (componentName == null
                            || !this.model.containsComponent(componentName)) {
                        // Only entries without an id get a 1 by 1 span and a new database row;
                        // existing rows are left as they are.
                        if (info.id < 0) {
                            info.spanX = 1;
                            info.spanY = 1;
                            AppShortcutLauncherModel.addToFavorites(this.app, info, false);
                        }
                        this.allItems.add(info);
                        if (animate) {
                            this.recentItems.add(info);
                        }
                        return true;
                    }
                }
            }
            return false;
        }
    }

    public void removeItem(AppShortcutInfo item) {
        removeItemWithFlags(item, true, false);
    }

    /**
     * isRemove true queues the entry in removedItems, and isRemoveIndex true leaves it in the
     * ShortcutIndex. The index is found under the lock, so it is still valid when removeItemAt
     * uses it.
     */
    public void removeItemWithFlags(AppShortcutInfo item, boolean isRemove,
            boolean isRemoveIndex) {
        synchronized (this.model.shortcutsLock) {
            int idx = this.allItems.indexOf(item);
            if (idx >= 0) {
                removeItemAt(idx, item, isRemove, isRemoveIndex);
            }
        }
    }

    /**
     * Callers must pass the entry's current position in allItems. Whatever the flags, the entry's
     * cached icon is dropped and its database row is deleted by id.
     */
    private void removeItemAt(int index, AppShortcutInfo item, boolean isRemove,
            boolean isRemoveIndex) {
        if (!isRemoveIndex) {
            this.model.shortcutIndex.removeItem(item);
        }

        if (isRemove) {
            this.removedItems.add(item);
        }

        this.prefs.removeIcon(item.intent.getComponent());

        this.allItems.remove(index);

        DbManager.deleteItemById(this.app, item.id);
    }

    public void clear() {
        this.allItems.clear();
        this.recentItems.clear();
        this.removedItems.clear();
        this.updatedItems.clear();
    }

    /**
     * Reconciles a package's launcher activities with newApp, an entry currently held in
     * ShortcutsTable. With no launcher activity, newApp is removed as a shortcut and its row
     * deleted. Otherwise the first activity converts newApp in place: it leaves ShortcutsTable but
     * keeps its row (deleteSafely true), takes the created app's data, joins allItems without
     * animation and has its row updated. Each further activity becomes a new animated entry, so
     * two activities with a non-null newApp give one converted entry and one new one.
     */
    public void bindPackage(Context context, String packageName,
            AppShortcutInfo newApp) {
        List<ResolveInfo> infos = queryLauncherActivities(context, packageName);
        if (infos.size() <= 0) {
            this.model.shortcutsTable.removeShortcutWithFlags(newApp, true, false, false);
        } else {
            ArrayList<AppShortcutInfo> list = new ArrayList<AppShortcutInfo>(infos.size());
            PackageManager manager = context.getPackageManager();
            for (ResolveInfo info : infos) {
                AppShortcutInfo created = this.model.iconLoader.createAppInfo(
                        manager, info, context);
                if (newApp != null) {
                    this.model.shortcutsTable.removeShortcutWithFlags(newApp, false, false, true);
                    newApp.copyFrom(created);
                    addApp(newApp, false);
                    this.updatedItems.add(newApp);
                    DbManager.updateItem(context, newApp);
                    // Clearing newApp makes only the first activity reuse it.
                    newApp = null;
                } else {
                    addApp(created, true);
                }
                list.add(created);
            }
            // Every created info goes to updateCategories, including the one whose data was copied
            // into newApp.
            this.model.iconCache.updateCategories(list, false);
        }
    }

    /**
     * Walks backward, so removing by index does not shift entries still to be visited. Each entry
     * of the package is removed, reported in removedItems and deleted from the database; then the
     * package's categories and index entries are dropped.
     */
    public void removePackage(String packageName) {
        for (int i = this.allItems.size() - 1; i >= 0; i--) {
            AppShortcutInfo info = this.allItems.get(i);
            if (packageName.equals(info.intent.getComponent().getPackageName())) {
                removeItemAt(i, info, true, false);
            }
        }
        this.model.iconCache.removeCategory(packageName);
        this.model.shortcutIndex.removePackage(packageName);
    }

    /**
     * Three cases. A package with one launcher activity and exactly one existing entry has that
     * entry repointed at the activity. A package with activities otherwise loses its stale entries
     * and gets the rest added or refreshed. A package with no activities loses all its entries.
     */
    public void updatePackage(Context context, String packageName) {
        List<ResolveInfo> infos = queryLauncherActivities(context, packageName);
        if (infos.size() == 1) {
            ResolveInfo info = infos.get(0);
            // Only a single existing entry of the package is moved to the new activity
            boolean exists = false;
            AppShortcutInfo app = null;
            // exists ends true only for exactly one matching entry. The first match sets it and
            // keeps that entry in app; any later match clears it. For example, two entries give
            // true, then false.
            for (int i = this.allItems.size() - 1; i >= 0; i--) {
                AppShortcutInfo candidate = this.allItems.get(i);
                if (packageName.equals(candidate.intent.getComponent().getPackageName())) {
                    if (app == null) {
                        exists = true;
                        app = candidate;
                    } else {
                        exists = false;
                    }
                }
            }
            if (exists) {
                this.prefs.removeIcon(app.intent.getComponent());
                this.storage.clearEntry(app);
                // The entry keeps its id and list position; only its component, icon and install
                // time change, and it is reported through updatedItems. This path returns before
                // onPackageChanged.
                app.intent.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
                this.prefs.updateIcon(app, info);
                app.installTime = MathUtils.getInstallTime(info);
                this.updatedItems.add(app);
                return;
            }
        }
        // Entries whose class name is no longer among the activities are removed. Then each
        // activity either gets a new animated entry or refreshes the matching one in updatedItems.
        if (infos.size() > 0) {
            for (int i = this.allItems.size() - 1; i >= 0; i--) {
                AppShortcutInfo app = this.allItems.get(i);
                ComponentName component = app.intent.getComponent();
                if (packageName.equals(component.getPackageName()) && !containsComponent(infos, component)) {
                    removeItemAt(i, app, true, false);
                }
            }
            PackageManager manager = context.getPackageManager();
            int count = infos.size();
            for (int i = 0; i < count; i++) {
                ResolveInfo info = infos.get(i);
                AppShortcutInfo app = findApp(info.activityInfo.applicationInfo.packageName,
                        info.activityInfo.name);
                if (app == null) {
                    addApp(this.model.iconLoader.createAppInfo(manager, info, context), true);
                } else {
                    this.prefs.removeIcon(app.intent.getComponent());
                    this.prefs.updateIcon(app, info);
                    app.installTime = MathUtils.getInstallTime(info);
                    this.updatedItems.add(app);
                }
            }
        } else {
            for (int i = this.allItems.size() - 1; i >= 0; i--) {
                AppShortcutInfo app = this.allItems.get(i);
                if (packageName.equals(app.intent.getComponent().getPackageName())) {
                    removeItemAt(i, app, true, false);
                }
            }
        }
        this.model.shortcutIndex.onPackageChanged(packageName);
    }

    /**
     * Returns an empty list instead of null, so callers can test size directly.
     */
    private List<ResolveInfo> queryLauncherActivities(Context context,
            String packageName) {
        PackageManager pkgManager = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setPackage(packageName);
        List<ResolveInfo> results = pkgManager.queryIntentActivities(intent, 0);
        if (results == null) {
            results = Collections.emptyList();
        }
        return results;
    }

    /**
     * Matches by class name alone; callers first restrict to entries of the same package.
     */
    private boolean containsComponent(List<ResolveInfo> list, ComponentName component) {
        String className = component.getClassName();
        for (ResolveInfo info : list) {
            if (info.activityInfo.name.equals(className)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Compares whole components, package and class, and assumes every entry's intent has a
     * component.
     */
    private boolean containsComponentIn(
            CopyOnWriteArrayList<AppShortcutInfo> items, ComponentName component) {
        int count = items.size();
        for (int i = 0; i < count; i++) {
            if (items.get(i).getIntent().getComponent().equals(component)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Searches from the end and skips entries without a component, so the last match in list order
     * is returned.
     */
    AppShortcutInfo findApp(String packageName, String name) {
        for (int i = this.allItems.size() - 1; i >= 0; i--) {
            AppShortcutInfo app = this.allItems.get(i);
            ComponentName component = app.intent.getComponent();
            if (component != null) {
                if (packageName.equals(component.getPackageName())
                        && name.equals(component.getClassName())) {
                    return app;
                }
            }
        }
        return null;
    }

    /**
     * Only adds and refreshes: packages with no launcher activity are skipped. Refreshed entries
     * also get systemApp from ApplicationInfo flag bit 1 (FLAG_SYSTEM) and flags from
     * MathUtils.getFlags, and they go to pendingItems rather than updatedItems. The index is not
     * told about these packages.
     */
    public void updatePackages(Context context, String[] packages) {
        ComponentName component;
        for (String packageName : packages) {
            List<ResolveInfo> infos = queryLauncherActivities(context, packageName);
            if (infos.size() > 0) {
                // Entries whose activity is gone are left in place here
                for (int i = this.allItems.size() - 1; i >= 0; i--) {
                    component = this.allItems.get(i).intent.getComponent();
                    if (packageName.equals(component.getPackageName()) && !containsComponent(infos, component)) {
                    }
                }
                PackageManager manager = context.getPackageManager();
                int count = infos.size();
                for (int i = 0; i < count; i++) {
                    ResolveInfo resolveInfo = infos.get(i);
                    AppShortcutInfo app = findApp(resolveInfo.activityInfo.applicationInfo.packageName, resolveInfo.activityInfo.name);
                    if (app == null) {
                        addApp(this.model.iconLoader.createAppInfo(manager, resolveInfo, context), true);
                    } else {
                        this.prefs.removeIcon(app.getIntent().getComponent());
                        this.prefs.updateIcon(app, resolveInfo);
                        app.systemApp = (resolveInfo.activityInfo.applicationInfo.flags & 1) != 0;
                        app.installTime = MathUtils.getInstallTime(resolveInfo);
                        app.flags = MathUtils.getFlags(resolveInfo);
                        this.pendingItems.add(app);
                    }
                }
            }
        }
    }
}

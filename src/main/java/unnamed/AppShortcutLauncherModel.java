/*
 * Keeps the launcher's in-memory set of installed apps and user shortcuts on top of LauncherModel.
 * Apps live in an AppsTable and shortcuts in a ShortcutsTable, and a ShortcutIndex finds either
 * kind by a component key. Items go to one table or the other by isShortcut; both tables take
 * shortcutsLock for adds, register entries in the shared index and write rows through DbManager.
 * Lookups by intent or component go through resolveComponent, which gives intents without an
 * explicit component a synthetic key, so index entries and queries agree. App removals are
 * reported by posting a CallbacksNotifier on the data store queue.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import com.qihoo360.minilauncher.App;
import com.qihoo360.minilauncher.iphone.model.LauncherProvider;

import java.util.ArrayList;
import java.util.Iterator;

public class AppShortcutLauncherModel extends LauncherModel {
    final Object appsLock = new Object();
    /**
     * Guards adds and removals in both tables; AppsTable takes this lock as well, not appsLock.
     */
    final Object shortcutsLock = new Object();
    protected AppsTable appsTable;
    protected ShortcutsTable shortcutsTable;
    protected ShortcutIndex shortcutIndex;
    final ShortcutInfoFactory iconLoader;
    final CategoryManager iconCache;

    @Override
    protected LoadTask createLoader(Context context, boolean isLaunching, Handler me,
            boolean screenLocked) {
        return createLoader2(context, isLaunching, me, screenLocked);
    }

    @Override
    public ShortcutInfoSource findItemByIntent(Intent intent) {
        return getItemForIntent(intent);
    }

    public AppShortcutLauncherModel(App app, IconCache iconCache,
            IdleTaskQueue dataSource) {
        super(app, iconCache, dataSource);
        this.appsTable = new AppsTable(this, app);
        this.shortcutsTable = new ShortcutsTable(this, app);
        this.shortcutIndex = new ShortcutIndex(this);
        this.iconLoader = ShortcutInfoFactory.getInstance(app);
        this.iconCache = CategoryManager.getInstance(app);
    }

    /**
     * Resolves the intent to a component. If the index holds an entry for that component, it
     * records a launch on the entry and writes the entry back. Null intents and intents that
     * resolve to no activity are ignored.
     */
    @Override
    public void removeShortcut(Intent intent) {
        if (intent == null)
            return;

        ComponentName componentName = intent.getComponent();
        // Implicit intents are resolved first. The launcher activity of the resolved package wins
        // when it exists and is in that same package; otherwise the resolved activity is used.
        // This way an intent aimed at a secondary activity still maps to the app's main entry.
        if (componentName == null) {
            PackageManager pm = app.getPackageManager();
            ResolveInfo resolveInfo = pm.resolveActivity(intent, 0);
            if (resolveInfo != null) {
                Intent launcherIntent = new Intent(Intent.ACTION_MAIN, null);
                launcherIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                launcherIntent.setPackage(resolveInfo.activityInfo.packageName);
                ResolveInfo launchableInfo =
                        pm.resolveActivity(launcherIntent, 0);
                if (launchableInfo != null
                        && launchableInfo.activityInfo.packageName
                                .equals(resolveInfo.activityInfo.packageName)) {
                    componentName = new ComponentName(
                            launchableInfo.activityInfo.packageName,
                            launchableInfo.activityInfo.name);
                } else {
                    componentName = new ComponentName(
                            resolveInfo.activityInfo.packageName,
                            resolveInfo.activityInfo.name);
                }
            }
        }

        if (componentName != null) {
            ShortcutInfoSource countItem = getItemForComponent(componentName);
            // instanceof also rejects a null lookup result.
            if (countItem instanceof AppShortcutInfo) {
                AppShortcutInfo appInfo = (AppShortcutInfo) countItem;
                appInfo.recordLaunch();
                DbManager.updateItem(app, appInfo);
            }
        }
    }

    public AppShortcutInfo getItemForIntent(Intent intent) {
        return shortcutIndex.findItemForIntent(intent);
    }

    public AppShortcutInfo getItemForComponent(ComponentName componentName) {
        return shortcutIndex.findItem(componentName);
    }

    @Override
    public ArrayList<ShortcutInfoSource> getApps() {
        // Works on a copy, so dropping shortcut entries leaves the index itself untouched; only
        // app entries are returned.
        ArrayList<ShortcutInfoSource> result =
                new ArrayList<ShortcutInfoSource>(shortcutIndex.items);

        Iterator<ShortcutInfoSource> iter = result.iterator();
        while (iter.hasNext()) {
            ShortcutInfoSource info = iter.next();
            if (((AppShortcutInfo) info).isShortcut()) {
                iter.remove();
            }
        }
        return result;
    }

    @Override
    public int getItemCount() {
        // Counts only app entries; ShortcutsTable items are not included.
        return this.appsTable.allItems.size();
    }

    @Override
    public ArrayList<ShortcutInfoSource> getShortcutItems() {
        // Returns a snapshot of the app entries from AppsTable, not the ShortcutsTable list.
        ArrayList<ShortcutInfoSource> items =
                new ArrayList<ShortcutInfoSource>(this.appsTable.allItems);
        return items;
    }

    @Override
    public ArrayList<ShortcutInfoSource> getWidgetItems() {
        // Keeps only app entries whose container equals -100, the value addToFavorites passes to
        // DbManager.insertItem.
        ArrayList<ShortcutInfoSource> items =
                new ArrayList<ShortcutInfoSource>(this.appsTable.allItems);

        for (Iterator<ShortcutInfoSource> iter = items.iterator(); iter.hasNext();) {
            ShortcutInfoSource info = iter.next();
            if (((AppShortcutInfo) info).container != -100L) {
                iter.remove();
            }
        }
        return items;
    }

    /**
     * Returns false when the chosen table already holds the component or otherwise rejects the
     * item.
     */
    public boolean addItem(AppShortcutInfo item, boolean animate) {
        if (item.isShortcut()) {
            return this.shortcutsTable.addShortcut(item, animate);
        } else {
            return this.appsTable.addApp(item, animate);
        }
    }

    /**
     * isRemoveIndex true keeps the entry in the ShortcutIndex; isAnim true queues it in the
     * table's removedItems.
     */
    public void removeItem(AppShortcutInfo shortcut, boolean isAnim, boolean isRemoveIndex) {
        if (shortcut.isShortcut()) {
            this.shortcutsTable.removeShortcutWithFlags(shortcut, isAnim, isRemoveIndex, false);
        } else {
            this.appsTable.removeItemWithFlags(shortcut, isAnim, isRemoveIndex);
        }
    }

    /**
     * Inserts a row with -100 as the container argument and -1 for the next three arguments;
     * notify is forwarded unchanged.
     */
    public static void addToFavorites(Context context, ItemInfo item, boolean notify) {
        DbManager.insertItem(context, item, -100L, -1, -1, -1, notify);
    }

    /**
     * Null when no callbacks holder is set or the holder returns null.
     */
    public LauncherCallbacks getCallbacks() {
        return this.callbacks != null ? this.callbacks.get() : null;
    }

    /**
     * The app or shortcut entry with this database id, or null.
     */
    @Override
    public AppShortcutInfo findShortcut(long id) {
        // Apps are searched before shortcuts, so an id present in both lists returns the app
        // entry.
        for (AppShortcutInfo item : this.appsTable.allItems) {
            if (item.getId() == id) {
                return item;
            }
        }
        for (AppShortcutInfo item : this.shortcutsTable.items) {
            if (item.getId() == id) {
                return item;
            }
        }
        return null;
    }

    AppsTable getAppsTable() {
        return appsTable;
    }

    ShortcutsTable getShortcutsTable() {
        return shortcutsTable;
    }

    ShortcutIndex getShortcutIndex() {
        return shortcutIndex;
    }

    public IdleTaskQueue getDataSource() {
        return dataStore;
    }

    public CategoryManager getIconCache() {
        return iconCache;
    }

    /**
     * Gives every non-null intent a ComponentName key: the explicit component when there is one,
     * otherwise a synthetic key under a fixed custom package string. Custom shortcut intents are
     * keyed by action and MIME type, so two of them with the same type share a key. Any other
     * implicit intent is keyed by its toString text. A null intent yields null, which
     * ShortcutIndex.addItem treats as not indexable.
     */
    public final static ComponentName resolveComponent(Intent intent) {
        ComponentName componentName = null;
        if (intent != null) {
            componentName = intent.getComponent();
            if (componentName == null) {
                if ("com.qihoo360.minilauncher.custom_shortcut_action".equals(intent
                        .getAction())) {
                    String pkg = "custom-package: com.qihoo360.minilauncher";
                    String cls = "action: com.qihoo360.minilauncher.custom_shortcut_action"
                            + "; type: " + intent.getType();
                    componentName = new ComponentName(pkg, cls);
                } else {
                    String pkg = "custom-package: com.qihoo360.minilauncher";
                    String cls = "intent-string: " + intent;
                    componentName = new ComponentName(pkg, cls);
                }
            }
        }
        return componentName;
    }

    protected AppHost createLoader2(Context context, boolean isLaunching,
            Handler me, boolean screenLocked) {
        return new AppHost(context, this, isLaunching, me, screenLocked);
    }

    @Override
    public PackageUpdateTask createPackageUpdateTask(int operation,
            String[] packages) {
        return new LauncherPackageUpdateTask(app, operation, packages, this);
    }

    /**
     * Only app entries are handled; shortcuts are ignored. The entry is removed from AppsTable,
     * which also deletes its row and icon and queues it in removedItems. That queue is then
     * swapped for a fresh list before posting, so the notifier owns this batch while later
     * removals start a new one.
     */
    @Override
    public void updateItem(Context context, ShortcutInfoSource item) {
        if (item instanceof AppShortcutInfo) {
            AppShortcutInfo appInfo = (AppShortcutInfo) item;
            if (!appInfo.isShortcut()) {
                this.appsTable.removeItem(appInfo);
                ArrayList<AppShortcutInfo> removed = this.appsTable.removedItems;
                this.appsTable.removedItems = new ArrayList<AppShortcutInfo>();
                LauncherCallbacks cb = this.callbacks != null ? this.callbacks.get() : null;
                if (cb != null) {
                    // The notifier runs later on the data store queue and checks again that these
                    // callbacks are still current.
                    this.dataStore.post(new CallbacksNotifier(this, cb, removed));
                } else {
                    Log.w("Launcher.Model", "no mCallbacks");
                }
            }
        }
    }

    @Override
    public int getScreenCount() {
        return LauncherProvider.SCREEN_COUNT;
    }

    @Override
    public Uri getContentUri() {
        return LauncherProvider.CONTENT_URI;
    }

    /**
     * Apps match by component, and shortcuts match when their full intent URI string equals this
     * intent's. An intent without an explicit component always gives false.
     */
    public boolean hasShortcut(Intent intent, String pkg) {
        boolean result = false;
        ComponentName compName = intent.getComponent();
        if (compName != null) {
            for (Iterator<AppShortcutInfo> iter =
                    this.appsTable.allItems.iterator(); iter.hasNext();) {
                if (compName.equals(iter.next().getComponent2())) {
                    return true;
                }
            }
            for (Iterator<AppShortcutInfo> iter =
                    this.shortcutsTable.items.iterator(); iter.hasNext();) {
                Intent other = iter.next().getIntent();
                if (other != null && intent.toUri(0).equals(other.toUri(0))) {
                    return true;
                }
            }
        }
        return result;
    }
}

package unnamed;

import android.content.ComponentName;

import com.qihoo360.minilauncher.App;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Brings the apps table in line with installed (1), updated (2) or removed (3) packages, then
 * tells the callbacks: new apps are placed and marked new, removed ones taken off, and updated
 * ones redrawn with the components that replaced their old ones.
 */
public class LauncherPackageUpdateTask extends PackageUpdateTask {
    private final App app;
    private final AppShortcutLauncherModel model2;

    public LauncherPackageUpdateTask(App app, int type, String[] packages, AppShortcutLauncherModel model) {
        super(model, type, packages);
        this.app = app;
        this.model2 = model;
    }

    @Override
    public void run() {
        processUpdate();
        AppsTable apps = model2.getAppsTable();
        HashMap<AppShortcutInfo, ComponentName> before = new HashMap<AppShortcutInfo, ComponentName>();
        for (AppShortcutInfo info : apps.allItems) {
            before.put(info, info.getComponent2());
        }
        // The tables' removals need shortcutsLock, as ShortcutsTable's own changes take it.
        synchronized (model2.shortcutsLock) {
            for (String packageName : packageNames) {
                switch (type) {
                    case 1:
                        apps.bindPackage(app, packageName, null);
                        break;
                    case 2:
                        apps.updatePackage(app, packageName);
                        break;
                    case 3:
                        apps.removePackage(packageName);
                        break;
                    default:
                        break;
                }
            }
        }
        final ArrayList<AppShortcutInfo> added = apps.recentItems;
        final ArrayList<AppShortcutInfo> removed = apps.removedItems;
        final ArrayList<AppShortcutInfo> updated = apps.updatedItems;
        apps.recentItems = new ArrayList<AppShortcutInfo>();
        apps.removedItems = new ArrayList<AppShortcutInfo>();
        apps.updatedItems = new ArrayList<AppShortcutInfo>();
        final Map<ComponentName, ComponentName> replaced = new HashMap<ComponentName, ComponentName>();
        for (AppShortcutInfo info : updated) {
            ComponentName old = before.get(info);
            if (old != null && !old.equals(info.getComponent2())) {
                replaced.put(old, info.getComponent2());
            }
        }
        final LauncherCallbacks cb = model2.getCallbacks();
        if (cb == null || (added.isEmpty() && removed.isEmpty() && updated.isEmpty())) {
            return;
        }
        model2.getDataSource().post(new Runnable() {
            @Override
            public void run() {
                if (cb != model2.getCallbacks()) {
                    return;
                }
                if (!removed.isEmpty()) {
                    cb.bindAppsRemoved(removed, true);
                }
                if (!updated.isEmpty()) {
                    cb.bindComponentsReplaced(updated, replaced);
                }
                if (!added.isEmpty()) {
                    cb.bindAppsAdded(added, false);
                    cb.bindRecentlyInstalled(added);
                }
            }
        });
    }
}

/*
 * Keeps a lookup list of app and shortcut entries keyed by
 * AppShortcutLauncherModel.resolveComponent; the model uses it to find the entry for an intent or
 * component. Its methods lock the list itself. Each key is recomputed from the entry's intent at
 * lookup time, so every search is linear in the number of entries.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Iterator;

class ShortcutIndex {
    final AppShortcutLauncherModel model;
    final ArrayList<AppShortcutInfo> items;

    ShortcutIndex(AppShortcutLauncherModel model) {
        this.model = model;
        this.items = new ArrayList<AppShortcutInfo>();
    }

    /**
     * Replaces the first entry with the same key, then appends, so adding one component twice
     * keeps a single entry. Entries whose key is null, as with a null intent, are not indexed.
     */
    public final void addItem(AppShortcutInfo item) {
        ComponentName insert = AppShortcutLauncherModel.resolveComponent(item.getIntent());
        if (insert != null) {
            synchronized (this.items) {
                int i = 0;
                while (true) {
                    if (i >= this.items.size()) {
                        break;
                    }
                    AppShortcutInfo test = this.items.get(i);
                    if (insert.equals(AppShortcutLauncherModel.resolveComponent(
                            test.getIntent()))) {
                        this.items.remove(test);
                        break;
                    }
                    i++;
                }
                this.items.add(item);
            }
        }
    }

    public final void removeItem(AppShortcutInfo item) {
        removeComponent(AppShortcutLauncherModel.resolveComponent(item.getIntent()));
    }

    /**
     * Components in the launcher's own package name are never removed here. The synthetic keys
     * from resolveComponent use a different package string, so those can still be removed. The
     * loop breaks right after removing through the list, so the iterator is not advanced over a
     * modified list.
     */
    private final void removeComponent(ComponentName component) {
        if (component != null) {
            if (!"com.qihoo360.minilauncher".equals(component.getPackageName())) {
                synchronized (this.items) {
                    Iterator<AppShortcutInfo> iter = this.items.iterator();
                    while (iter.hasNext()) {
                        AppShortcutInfo item = iter.next();
                        if (component.equals(AppShortcutLauncherModel.resolveComponent(item.getIntent()))) {
                            this.items.remove(item);
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Removes every entry whose getComponent2 package matches, using the iterator so several can
     * go in one pass.
     */
    public final void removePackage(String packageName) {
        if (!"com.qihoo360.minilauncher".equals(packageName)) {
            synchronized (this.items) {
                Iterator<AppShortcutInfo> iter = this.items.iterator();
                while (iter.hasNext()) {
                    AppShortcutInfo item = iter.next();
                    if (item.getComponent2() != null && packageName.equals(item.getComponent2().getPackageName())) {
                        iter.remove();
                    }
                }
            }
        }
    }

    public final void onPackageChanged(String packageName) {
    }

    public final void clear() {
        synchronized (this.items) {
            this.items.clear();
        }
    }

    public final AppShortcutInfo findItem(ComponentName component) {
        if (component != null) {
            synchronized (this.items) {
                Iterator<AppShortcutInfo> iter = this.items.iterator();
                while (iter.hasNext()) {
                    AppShortcutInfo item = iter.next();
                    if (component.equals(AppShortcutLauncherModel.resolveComponent(item.getIntent()))) {
                        return item;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Keys the intent the same way entries were keyed, so implicit intents find their synthetic
     * match.
     */
    public final AppShortcutInfo findItemForIntent(Intent intent) {
        return findItem(AppShortcutLauncherModel.resolveComponent(intent));
    }
}

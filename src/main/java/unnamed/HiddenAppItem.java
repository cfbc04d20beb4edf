/*
 * A panel entry for an app found by showHiddenAppsPanel. Activation launches its stored intent
 * through the manager's launcher. It returns no detail view and -1 as its id.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.io.Serializable;

class HiddenAppItem extends ShortcutItem {
    final HiddenAppsManager manager;
    final ShortcutInfoSource appInfo;

    HiddenAppItem(HiddenAppsManager manager, Serializable key, Drawable icon, String title, ShortcutInfoSource appInfo) {
        super(key, icon, title);
        this.manager = manager;
        this.appInfo = appInfo;
    }

    @Override
    public void onActivate(Context context, FolderAdapter adapter, View source) {
        // The stored ShortcutInfoSource intent is launched through the launcher, not the given context.
        AppLauncher.launch(manager.launcher, appInfo.getIntent());
    }

    @Override
    public AppShortcutInfo getDetailView() {
        return null;
    }

    @Override
    public long getId() {
        return -1;
    }
}

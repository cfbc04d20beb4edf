/*
 * A panel entry for an app returned by the chooser. Activating it launches the stored intent
 * through the manager's launcher and ignores the given context, adapter and view. It offers no
 * detail view and reports -1 as its id.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.io.Serializable;

class ExistingAppItem extends ShortcutItem {
    final ActivityResultHandler listener;
    final ShortcutInfoSource appInfo;

    ExistingAppItem(ActivityResultHandler listener, Serializable key, Drawable icon, String title, ShortcutInfoSource appInfo) {
        super(key, icon, title);
        this.listener = listener;
        this.appInfo = appInfo;
    }

    @Override
    public void onActivate(Context context, FolderAdapter adapter, View source) {
        AppLauncher.launch(listener.panel.manager.launcher, appInfo.getIntent());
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

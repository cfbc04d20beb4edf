package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.qihoo360.minilauncher.themes.base.page.fragment.AbsOnlineListFragment;

/**
 * An online list hears that a theme was applied or unpacked, or a wallpaper downloaded, and
 * redraws its items, whose in-use and installed marks may have changed. For the edit mode's
 * wallpaper menu it hears packages and theme zips come and go (packageFilter, themeFilter) and
 * asks the menu's handler to reload (message 1).
 */
public class ThemeChangeReceiver extends BroadcastReceiver {
    final AbsOnlineListFragment fragment;
    final WallpaperMenu menu;
    public IntentFilter packageFilter;
    public IntentFilter themeFilter;

    public ThemeChangeReceiver(AbsOnlineListFragment fragment) {
        this.fragment = fragment;
        this.menu = null;
    }

    ThemeChangeReceiver(WallpaperMenu menu) {
        this.fragment = null;
        this.menu = menu;
        // Package broadcasts carry a package: URI, so the filter needs that data scheme.
        packageFilter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        packageFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        packageFilter.addDataScheme("package");
        themeFilter = new IntentFilter("action_theme_apply");
        themeFilter.addAction("theme_zip_added");
        themeFilter.addAction("theme_zip_removed");
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (menu != null) {
            menu.handler.sendEmptyMessage(1);
        } else {
            fragment.refreshDelayed();
        }
    }
}

/*
 * Turns broadcasts into flags on the local overview fragment. A finished download and a theme zip
 * being added or removed mark the list for reload. The system wallpaper change marks a wallpaper
 * change in progress and the adapter dirty. Theme and wallpaper apply actions mark only the
 * adapter dirty.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.qihoo360.minilauncher.themes.wallpaper.page.local.WallpaperLocalOverviewFragment;

public class WallpaperChangeReceiver extends BroadcastReceiver {
    final WallpaperLocalOverviewFragment fragment;

    public WallpaperChangeReceiver(WallpaperLocalOverviewFragment wallpaperLocalOverviewFragment) {

        this.fragment = wallpaperLocalOverviewFragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Comparing from the literal side means a null action matches nothing, and any unlisted
        // action is ignored.
        if ("wallpaper_download_done".equals(intent.getAction())) {
            WallpaperLocalOverviewFragment.setNeedsReload(fragment, true);
        } else if ("theme_zip_added".equals(intent.getAction())) {
            WallpaperLocalOverviewFragment.setNeedsReload(fragment, true);
        } else if ("theme_zip_removed".equals(intent.getAction())) {
            WallpaperLocalOverviewFragment.setNeedsReload(fragment, true);
        } else if ("android.intent.action.WALLPAPER_CHANGED".equals(intent.getAction())) {
            WallpaperLocalOverviewFragment.setWallpaperChanging(fragment, true);
            WallpaperLocalOverviewFragment.setAdapterDirty(fragment, true);
        } else if ("action_theme_apply".equals(intent.getAction())) {
            WallpaperLocalOverviewFragment.setAdapterDirty(fragment, true);
        } else if ("action_wallpaper_apply".equals(intent.getAction())) {
            WallpaperLocalOverviewFragment.setAdapterDirty(fragment, true);
        }
    }
}

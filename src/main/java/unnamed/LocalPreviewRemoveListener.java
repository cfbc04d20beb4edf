/*
 * Handles a menu action by removing the local preview activity's wallpaper, whatever the action,
 * and returns true to report it as handled.
 */
package unnamed;

import com.qihoo360.minilauncher.themes.wallpaper.page.local.WallpaperLocalPreviewActivityV3;

public class LocalPreviewRemoveListener implements MenuActionListener {
    final WallpaperLocalPreviewActivityV3 activity;

    public LocalPreviewRemoveListener(WallpaperLocalPreviewActivityV3 activity) {

        this.activity = activity;
    }

    @Override
    public boolean onMenuAction(MenuAction action) {
        WallpaperLocalPreviewActivityV3.removeWallpaper(activity);
        return true;
    }
}

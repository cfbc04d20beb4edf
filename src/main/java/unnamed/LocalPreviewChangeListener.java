/*
 * Reacts to any wallpaper selection by having the local preview activity remove its current entry.
 */
package unnamed;

import com.qihoo360.minilauncher.themes.wallpaper.page.local.WallpaperLocalPreviewActivityV3;

public class LocalPreviewChangeListener implements WallpaperListener {
    final WallpaperLocalPreviewActivityV3 activity;

    public LocalPreviewChangeListener(WallpaperLocalPreviewActivityV3 activity) {
        this.activity = activity;
    }

    @Override
    public void onWallpaperSelected(WallpaperItem theme) {
        activity.removeCurrent();
    }
}

package unnamed;

import com.qihoo360.minilauncher.themes.wallpaper.page.local.WallpaperLocalPreviewActivityV3;

/**
 * Always shares the current wallpaper and reports the action as handled.
 */
public class LocalPreviewSetListener implements MenuActionListener {
    final WallpaperLocalPreviewActivityV3 activity;

    public LocalPreviewSetListener(WallpaperLocalPreviewActivityV3 activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuAction(MenuAction action) {
        WallpaperLocalPreviewActivityV3.shareWallpaper(activity);
        return true;
    }
}

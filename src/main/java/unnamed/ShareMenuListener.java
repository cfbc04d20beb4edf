package unnamed;

import com.qihoo360.minilauncher.themes.wallpaper.page.online.WallpaperOnlinePreviewActivityV3;

/**
 * The "share" entry of the online wallpaper preview's menu.
 */
public class ShareMenuListener implements MenuActionListener {
    final WallpaperOnlinePreviewActivityV3 activity;

    public ShareMenuListener(WallpaperOnlinePreviewActivityV3 activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuAction(MenuAction action) {
        WallpaperOnlinePreviewActivityV3.share(activity);
        return true;
    }
}

package unnamed;

import com.qihoo360.minilauncher.themes.wallpaper.page.online.WallpaperOnlinePreviewActivityV3;

/**
 * Shows a loaded thumbnail on the UI thread.
 */
public class ImageLoadedRunnable implements Runnable {
    final WallpaperOnlinePreviewActivityV3 activity;
    final ImageItem item;

    public ImageLoadedRunnable(WallpaperOnlinePreviewActivityV3 activity, ImageItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void run() {
        WallpaperOnlinePreviewActivityV3.showThumbnail(activity, item);
    }
}

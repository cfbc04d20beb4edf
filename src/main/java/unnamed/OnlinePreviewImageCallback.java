/*
 * Receives a decoded preview bitmap for a gallery position and caches it under that item's title,
 * even when the bitmap is null. The bitmap is shown in the centre image, and the image marked
 * ready, only when the position is the current page and the bitmap is non-null. The activity's
 * decode task reference is cleared in every case.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.qihoo360.minilauncher.themes.wallpaper.page.online.WallpaperOnlinePreviewActivityV3;

public class OnlinePreviewImageCallback implements BitmapCallback {
    final WallpaperOnlinePreviewActivityV3 activity;

    public OnlinePreviewImageCallback(WallpaperOnlinePreviewActivityV3 activity) {
        this.activity = activity;
    }

    @Override
    public void onBitmapDecoded(Bitmap bitmap, int position, Object extra) {
        WallpaperOnlinePreviewActivityV3.getBitmapCache(activity).put(
                ((OnlineWallpaperItem) WallpaperOnlinePreviewActivityV3.getWallpaperList(activity).get(position)).getTitle(),
                bitmap);
        if (position == WallpaperOnlinePreviewActivityV3.getGallery(activity).getCurrentItem() && bitmap != null) {
            WallpaperOnlinePreviewActivityV3.getCenterImage(activity).setImageBitmap(bitmap);
            WallpaperOnlinePreviewActivityV3.setImageReady(activity, true);
        }
        WallpaperOnlinePreviewActivityV3.setDecodeTask(activity, (AsyncTask) null);
    }
}

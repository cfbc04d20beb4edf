package unnamed;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.qihoo360.minilauncher.themes.wallpaper.page.online.WallpaperOnlinePreviewActivityV3;

class OnlinePreviewLoadCallback implements BitmapCallback {
    final OnlinePreviewHandler handler;
    final OnlineWallpaperItem item;

    OnlinePreviewLoadCallback(OnlinePreviewHandler onlinePreviewHandler,
            OnlineWallpaperItem info) {
        this.handler = onlinePreviewHandler;
        this.item = info;
    }

    @Override
    public void onBitmapDecoded(Bitmap bitmap, int pos, Object extra) {
        // Decoding is marked finished for the current page even when the bitmap is null. Results
        // for pages no longer current are recycled at once; only the current page's is cached
        // under the item title.
        if (pos == WallpaperOnlinePreviewActivityV3.getGallery(handler.activity).getCurrentItem()) {
            if (bitmap != null) {
                WallpaperOnlinePreviewActivityV3.getBitmapCache(handler.activity).put(this.item.getTitle(), bitmap);
                WallpaperOnlinePreviewActivityV3.getCenterImage(handler.activity).setImageBitmap(bitmap);
            }
            WallpaperOnlinePreviewActivityV3.setImageReady(handler.activity, true);
        } else {
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
        // Cleared in every case so the next decode can start.
        WallpaperOnlinePreviewActivityV3.setDecodeTask(handler.activity, (AsyncTask) null);
    }
}

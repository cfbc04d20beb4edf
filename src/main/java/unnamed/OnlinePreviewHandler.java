/*
 * Updates the online preview activity from download messages. Codes 0 and 1 show the progress
 * layout and set its percentage. Code 2 either caches a ready bitmap or starts decoding a
 * downloaded file. Codes 3 and 4 hide the progress layout, and 4 also toasts a failure. Only the
 * gallery's current page gets its centre image set.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.qihoo360.minilauncher.R;
import com.qihoo360.minilauncher.themes.wallpaper.page.online.WallpaperOnlinePreviewActivityV3;

public class OnlinePreviewHandler extends Handler {
    final WallpaperOnlinePreviewActivityV3 activity;

    public OnlinePreviewHandler(WallpaperOnlinePreviewActivityV3 activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // These codes are local constants matched against msg.what, so whatever posts these
        // messages must use the same values.
        final int MSG_START_PROGRESS = 0;
        final int MSG_SET_PROGRESS = 1;
        final int MSG_DOWNLOAD_DONE = 2;
        final int MSG_START_LOADING_IMAGE = 3;
        final int MSG_END_LOADING_IMAGE = 4;
        switch (msg.what) {
            case MSG_START_PROGRESS:
                WallpaperOnlinePreviewActivityV3.getProgressLayout(activity).show();
                break;
            case MSG_SET_PROGRESS:
                int max = WallpaperOnlinePreviewActivityV3.getDownloadInfo(activity).getFileSize();
                // Percent comes from the downloaded and total sizes: 512 of 2048 bytes gives 25.0
                // and shows 25. A file size of 0 makes the float division infinite or NaN before
                // the int cast.
                float percent = WallpaperOnlinePreviewActivityV3.getDownloadInfo(activity).getDownloadedSize() * 100.0f / max;
                WallpaperOnlinePreviewActivityV3.getProgressLayout(activity).setPercent((int) percent);
                break;
            case MSG_DOWNLOAD_DONE:
                WallpaperOnlinePreviewActivityV3.getProgressLayout(activity).hide();
                Bitmap bitmap = null;
                String path = null;
                // msg.obj is either a file path or an already decoded bitmap; msg.arg1 is the page
                // position.
                if (msg.obj instanceof String) {
                    path = (String) msg.obj;
                } else if (msg.obj instanceof Bitmap) {
                    bitmap = (Bitmap) msg.obj;
                }
                if (bitmap != null) {
                    WallpaperOnlinePreviewActivityV3.getBitmapCache(activity).put(
                            ((OnlineWallpaperItem) WallpaperOnlinePreviewActivityV3.getWallpaperList(activity)
                                    .get(msg.arg1)).getTitle(),
                            bitmap);
                    // A ready bitmap is cached under the item's title for any page, but it is
                    // shown only when arg1 is the current gallery page.
                    if (msg.arg1 == WallpaperOnlinePreviewActivityV3.getGallery(activity).getCurrentItem()) {
                        WallpaperOnlinePreviewActivityV3.getCenterImage(activity).setImageBitmap(bitmap);
                        WallpaperOnlinePreviewActivityV3.setImageReady(activity, true);
                    }
                } else {
                    final OnlineWallpaperItem info = (OnlineWallpaperItem) WallpaperOnlinePreviewActivityV3
                            .getWallpaperList(activity).get(msg.arg1);
                    if (msg.arg1 == WallpaperOnlinePreviewActivityV3.getGallery(activity).getCurrentItem()) {
                        // Any decode still running is cancelled and replaced, so the activity
                        // holds one decode task at a time; a path for a page that is not current
                        // starts no decode.
                        if (WallpaperOnlinePreviewActivityV3.getDecodeTask(activity) != null
                                && !WallpaperOnlinePreviewActivityV3.getDecodeTask(activity).isCancelled()) {
                            WallpaperOnlinePreviewActivityV3.getDecodeTask(activity).cancel(true);
                        }
                        OnlinePreviewLoadCallback callback = new OnlinePreviewLoadCallback(
                                this, info);
                        WallpaperOnlinePreviewActivityV3.setDecodeTask(activity,
                                new BitmapDecodeTask(activity, callback, msg.arg1, false));
                        WallpaperOnlinePreviewActivityV3.getDecodeTask(activity).execute((String) path);
                    }
                }
                break;
            // Code 3 only hides the progress layout.
            case MSG_START_LOADING_IMAGE:
                WallpaperOnlinePreviewActivityV3.getProgressLayout(activity).hide();
                break;
            // Code 4 reports a failed download unless the activity is exiting, and hides the
            // progress layout either way.
            case MSG_END_LOADING_IMAGE:
                if (!WallpaperOnlinePreviewActivityV3.isExiting(activity)) {
                    Toast.makeText(activity, R.string.global_download_failed, Toast.LENGTH_SHORT).show();
                }
                WallpaperOnlinePreviewActivityV3.getProgressLayout(activity).hide();
                break;
        }

    }
}

package unnamed;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.qihoo360.minilauncher.R;
import com.qihoo360.minilauncher.themes.wallpaper.page.online.WallpaperOnlinePreviewActivityV3;

/**
 * Receives the neighbouring pages of the online wallpaper list from OnlinePageLoader: message 11
 * carries the ThemeList, 12 means the page could not be had.
 */
public class PageHandler extends Handler {
    final WallpaperOnlinePreviewActivityV3 activity;

    public PageHandler(WallpaperOnlinePreviewActivityV3 activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 11) {
            WallpaperOnlinePreviewActivityV3.showPage(activity, (ThemeList) msg.obj);
        } else if (msg.what == 12) {
            if (!WallpaperOnlinePreviewActivityV3.isExiting(activity)) {
                Toast.makeText(activity, R.string.global_download_failed, Toast.LENGTH_SHORT).show();
            }
        }
    }
}

/*
 * Finishes a wallpaper apply on the activity: a message whose what equals getPreviewCount() means
 * success, and one equal to getThemeCount() means failure.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.qihoo360.minilauncher.R;
import com.qihoo360.minilauncher.themes.wallpaper.page.AbsWallpaperPreviewActivityV3;

public class WallpaperApplyHandler extends Handler {

    final AbsWallpaperPreviewActivityV3 activity;
    public WallpaperApplyHandler(AbsWallpaperPreviewActivityV3 activity) {

        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Both outcomes toast, set the current button, then dismiss and drop the progress dialog;
        // success then refreshes data and failure clears the cache. Other codes are ignored.
        if (msg.what == activity.getPreviewCount()) {
            ToastUtils.showToast(activity, R.string.theme_set_wallpaper_success);
            activity.updateCurrentButton(false);
            DialogUtils.dismissDialog(activity.wallpaperHelper, activity);
            activity.wallpaperHelper = null;
            activity.refreshData();
        } else if (msg.what == activity.getThemeCount()) {
            ToastUtils.showToast(activity, R.string.theme_set_wallpaper_fail);
            activity.updateCurrentButton(true);
            DialogUtils.dismissDialog(activity.wallpaperHelper, activity);
            activity.wallpaperHelper = null;
            activity.clearCache();
        }
    }
}

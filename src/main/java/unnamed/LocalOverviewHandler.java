/*
 * Drives the local wallpaper list's loading cycle on the handler's thread. Message 13 raises the
 * fragment's loading flag, shows a progress dialog and starts a LocalLoadThread. That thread posts
 * 14, which clears the flag, dismisses the dialog and refreshes the grid. The flag makes each step
 * run once per cycle: a repeated 13 while loading, or a 14 with no load running, is ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.qihoo360.minilauncher.R;
import com.qihoo360.minilauncher.themes.wallpaper.page.local.WallpaperLocalOverviewFragment;

public class LocalOverviewHandler extends Handler {
    final WallpaperLocalOverviewFragment fragment;

    public LocalOverviewHandler(WallpaperLocalOverviewFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message message) {
        // Messages that arrive after the host activity has begun finishing are dropped.
        if (WallpaperLocalOverviewFragment.getHostActivity(fragment).isFinishing())
            return;
        // 13 starts loading, 14 reports that loading has finished
        switch (message.what) {
            case 13: {
                if (!WallpaperLocalOverviewFragment.isLoading(fragment)) {
                    WallpaperLocalOverviewFragment.setLoading(fragment, true);
                    WallpaperLocalOverviewFragment.setLoadingDialog(fragment, DialogUtils.showProgressDialog(
                            WallpaperLocalOverviewFragment.getHostActivity(fragment), "",
                            fragment.getResources().getString(R.string.global_loading),
                            true, false));
                    // The flag is set before the thread starts, so the thread's 14 always finds it
                    // raised.
                    new LocalLoadThread(this).start();
                }
                break;
            }
            case 14: {
                if (WallpaperLocalOverviewFragment.isLoading(fragment)) {
                    WallpaperLocalOverviewFragment.setLoading(fragment, false);
                    DialogUtils.dismissDialog(
                            WallpaperLocalOverviewFragment.getLoadingDialog(fragment),
                            WallpaperLocalOverviewFragment.getHostActivity(fragment));
                    // The adapter may not have been created yet, in which case no refresh is made.
                    if (WallpaperLocalOverviewFragment.getAdapter(fragment) != null) {
                        WallpaperLocalOverviewFragment.getAdapter(fragment).notifyDataSetChanged();
                    }
                }
                break;
            }
            default:
                ;
        }
    }

}

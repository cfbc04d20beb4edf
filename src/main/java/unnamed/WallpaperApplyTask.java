/*
 * Applies a Selectable as wallpaper in the background through the preview activity's
 * applyWallpaper. Before that it shows a progress dialog and stores it in the activity's
 * wallpaperHelper, which WallpaperApplyHandler later dismisses. The context and handler are held
 * weakly, so either may be gone by the time it is used.
 */
package unnamed;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.qihoo360.minilauncher.R;
import com.qihoo360.minilauncher.themes.wallpaper.page.AbsWallpaperPreviewActivityV3;

import java.lang.ref.WeakReference;

public class WallpaperApplyTask extends AsyncTask<Selectable, Void, Boolean> {
    final AbsWallpaperPreviewActivityV3 activity;
    private WeakReference<Activity> activityRef;
    private WeakReference<Handler> handlerRef;

    public WallpaperApplyTask(AbsWallpaperPreviewActivityV3 activity,
            Activity context, Handler handler) {
        this.activity = activity;
        activityRef = new WeakReference<Activity>(context);
        handlerRef = new WeakReference<Handler>(handler);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // the activity may already have been collected
        if (activityRef.get() != null) {
            activity.wallpaperHelper = DialogUtils.showProgressDialog(
                    activityRef.get(), null,
                    activity.getString(R.string.theme_applying_wallpaper_message),
                    true, true);
        }

    }

    @Override
    protected Boolean doInBackground(Selectable... args) {
        return applyWallpaper(args);
    }

    /**
     * Only the first argument is used. With no argument, or when applying throws, message 101 goes
     * to the handler if it is still reachable, and false is returned.
     */
    protected Boolean applyWallpaper(Selectable... args) {
        if (args.length < 1) {
            if (handlerRef.get() != null) {
                Message msg = handlerRef.get().obtainMessage(101);
                msg.sendToTarget();
            }
            return false;
        }
        try {
            Selectable arg = args[0];
            // The context and handler passed on are null if they have been collected.
            return activity.applyWallpaper(
                    (Selectable) arg, activityRef.get(), handlerRef.get());
        } catch (Exception e) {
            if (handlerRef.get() != null) {
                Message msg = handlerRef.get().obtainMessage(101);
                msg.sendToTarget();
            }

        }
        return false;
    }

}

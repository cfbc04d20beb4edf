package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.qihoo360.minilauncher.Launcher;

/**
 * The launcher's main-thread handler.
 * <ul>
 * <li>1: the update check found an update; its dialog shows unless the launcher is paused.</li>
 * <li>2: first start, 9: reload after an upgrade; both load the desktop, then poll with 4.</li>
 * <li>4: while the desktop is still loading it comes again, so a queued 4 means "still loading".
 * Once loading is done the loading dialog goes and the start-up is finished.</li>
 * </ul>
 */
public class LauncherHandler extends Handler {
    static final int MSG_UPDATE_FOUND = 1;
    static final int MSG_FIRST_START = 2;
    static final int MSG_CHECK_LOADED = 4;
    static final int MSG_RELOAD = 9;

    private static final long CHECK_INTERVAL = 300L;

    final Launcher launcher;

    public LauncherHandler(Launcher launcher) {
        super(Looper.getMainLooper());
        this.launcher = launcher;
    }

    @Override
    public void handleMessage(Message msg) {
        if (launcher.isFinishing()) {
            return;
        }
        switch (msg.what) {
            case MSG_UPDATE_FOUND:
                if (!Launcher.isLauncherPaused(launcher)) {
                    Launcher.getAppsManager(launcher).showUpdateDialog(launcher);
                }
                break;
            case MSG_FIRST_START:
            case MSG_RELOAD:
                launcher.mStartingUp = true;
                Launcher.getLauncherModel(launcher).startLoader(launcher, true, false, Launcher.needsReload(launcher));
                sendEmptyMessageDelayed(MSG_CHECK_LOADED, CHECK_INTERVAL);
                break;
            case MSG_CHECK_LOADED:
                if (launcher.mStartingUp) {
                    sendEmptyMessageDelayed(MSG_CHECK_LOADED, CHECK_INTERVAL);
                    break;
                }
                LoadingDialog dialog = Launcher.getLoadingDialog(launcher);
                if (dialog != null) {
                    DialogUtils.dismiss(dialog, launcher);
                    Launcher.setLoadingDialog(launcher, null);
                }
                Launcher.finishStartup(launcher);
                break;
            default:
                break;
        }
    }
}

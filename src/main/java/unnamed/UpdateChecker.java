/*
 * Runs at most one background update check at a time and keeps the fetched update for the dialog.
 * checkForUpdate needs shouldCheck to pass and the class-wide running flag to be free before it
 * starts an UpdateCheckThread, which fills updateInfo and frees the flag when done.
 * showUpdateDialog builds the dialog from updateInfo, and UpdateDownloadCallback clears
 * updateInfo.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;

import com.qihoo360.minilauncher.support.about.AboutActivity;

public class UpdateChecker {
    private static boolean running = false;

    Context context;

    Handler handler;

    UpdateInfo updateInfo;

    private long lastCheckTime = 0;

    private Dialog dialog;

    public UpdateChecker(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    public void checkForUpdate() {
        if (!shouldCheck()) { return; }
        if (tryAcquire()) {
            Thread t = new UpdateCheckThread(this);
            t.start();
        }
    }

    public static synchronized boolean tryAcquire() {
        if (!running) {
            running = true;
            return true;
        }
        return false;
    }

    public static synchronized void release() {
        running = false;
    }

    public void saveCheckTime() {
        lastCheckTime = System.currentTimeMillis();
        UpgradeHelper.setLastUpgradeTime(context, lastCheckTime);
    }

    public boolean shouldCheck() {
        if (MathUtils.isUpdateDisabled()) { return false; }
        if (!NetworkUtils.isAnyNetworkConnectingOrConnected(context)) { return false; }
        if (dialog != null && dialog.isShowing()) { return false; }
        long cur = System.currentTimeMillis();
        // Zero means no check has run in this instance yet, so the stored time is loaded once.
        if (lastCheckTime == 0) {
            lastCheckTime = UpgradeHelper.getLastUpgradeTime(context);
        }
        // True when the clock has moved backwards or more than 86,400,000 ms have passed; for
        // example, with the last check at 1,000, a time of 86,401,000 gives false and 86,401,001
        // gives true.
        return (cur - lastCheckTime < 0) || (cur - lastCheckTime > 24 * 3600 * 1000);
    }

    public void showUpdateDialog(Context context) {
        if (updateInfo != null) {
            dialog = UpgradeHelper.createUpgradeDialog(//
                    context, //
                    true, //
                    updateInfo, //
                    null, //
                    null, //
                    IntentFactory.createIntent(context, AboutActivity.class), //
                    new UpdateDownloadCallback(this, context, updateInfo), //
                    null);
        }
    }
}

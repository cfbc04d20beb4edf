/*
 * Runs one restore in the background and posts 3 on success or 5 on failure to the listener's
 * handler.
 */
package unnamed;

import android.util.Log;

/**
 * 恢复任务线程
 */
class RestoreThread extends Thread {
    final RestoreChangeListener listener;
    final LoadingDialog progressDialog;

    RestoreThread(RestoreChangeListener listener, LoadingDialog progressDialog) {
        this.listener = listener;
        this.progressDialog = progressDialog;
    }

    @Override
    public void run() {
        boolean flag = false;

        try {
            synchronized (RestoreChangeListener.lock) {

                LauncherBackup.getInstance(listener.activity).restore();

                // flag is set only after restore returns, so any exception leads to message 5.
                flag = true;
            }
        } catch (Exception e) {
            Log.e("Launcher.PreferenceActivity", "restore error", e);

        } finally {
            // The dialog is closed before the result message is posted.
            DialogUtils.dismissLoadingDialog(progressDialog, listener.activity);

            if (flag) {
                listener.handler.sendEmptyMessage(3);
            } else {
                listener.handler.sendEmptyMessage(5);
            }
        }
    }
}

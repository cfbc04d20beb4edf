/*
 * Runs one backup off the UI thread and reports the outcome to the listener's handler as the codes
 * that BackupResultHandler decodes.
 */
package unnamed;

import android.util.Log;

import java.io.FileNotFoundException;
import java.io.IOException;

import org.json.JSONException;

/**
 * 备份任务线程，用于异步的备份子工作
 */
class BackupThread extends Thread {
    final BackupChangeListener listener;
    final LoadingDialog progressDialog;

    BackupThread(BackupChangeListener listener,LoadingDialog progressDialog){
        this.listener = listener;
        this.progressDialog = progressDialog;
    }

    @Override
    public void run() {
        try {
            // The shared lock keeps concurrent backups from interleaving, and both success
            // messages are queued while it is held.
            synchronized (BackupChangeListener.lock) {
                LauncherBackup.getInstance(listener.activity).backup();
                // Message 1 refreshes the preferences before message 2 shows the success toast.
                listener.handler.sendEmptyMessage(1);
                listener.handler.sendEmptyMessage(2);
            }
        } catch (FileNotFoundException e) {
            Log.e("Launcher.PreferenceActivity", "backup", e);
            // 备份文件打不开
            listener.handler.obtainMessage(4, 1, 0).sendToTarget();
        } catch (IOException e) {
            Log.e("Launcher.PreferenceActivity", "backup", e);
            // 备份文件写不进去
            listener.handler.obtainMessage(4, 1, 0).sendToTarget();
        } catch (JSONException e) {
            Log.e("Launcher.PreferenceActivity", "to json", e);
            // Json转换错误
            listener.handler.sendEmptyMessage(4);
        }  catch (Exception e) {
            Log.e("Launcher.PreferenceActivity", "backup exception", e);
            listener.handler.sendEmptyMessage(4);
        } finally {
            // This runs on every path, so the dialog closes even after an unexpected exception.
            DialogUtils.dismissLoadingDialog(progressDialog, listener.activity);
        }
    }
}

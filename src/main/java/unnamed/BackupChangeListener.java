/*
 * Starts a backup when the backup preference changes. After a storage check it shows a loading
 * dialog and hands the work to a BackupThread, which reads this listener's activity and handler
 * and queues behind the static lock.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.preference.Preference;

import com.qihoo360.minilauncher.R;
import com.qihoo360.minilauncher.support.settings.BackupSettingsActivity;

/**
 * 备份功能中,备份按钮监听
 */
public class BackupChangeListener implements Preference.OnPreferenceChangeListener {
    /**
     * BackupThread holds this monitor around each backup and its success messages, so two backups
     * started close together run one after the other.
     */
    static Object lock = new Object();
    Activity activity;
    Handler handler;

    public BackupChangeListener(Activity activity, Handler handler){
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public synchronized boolean onPreferenceChange(Preference preference, Object newValue) {
        StatReporter.reportCounter("HQ");
        boolean ret = BackupSettingsActivity.checkStorage(activity, true);

        if (ret) {
            LoadingDialog backupProgressDialog = DialogUtils.showLoadingDialog(activity, activity.getResources().getText(
                            R.string.settings_backup_backup_title),
                    activity.getResources().getText(R.string.settings_backup_backup_message), true, false);
            final BackupThread backupThread = new BackupThread(this,backupProgressDialog);
            backupThread.start();
        }

        // Returning true lets the preference keep its new value even when the storage check fails
        // and no backup starts.
        return true;
    }

}

/*
 * Starts a restore when the restore preference changes. After a storage check it shows a loading
 * dialog and runs a RestoreThread, which reports through this listener's handler and queues behind
 * the static lock.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.preference.Preference;

import com.qihoo360.minilauncher.R;
import com.qihoo360.minilauncher.support.settings.BackupSettingsActivity;

/**
 * 备份功能中,恢复按钮监听
 */
public class RestoreChangeListener implements Preference.OnPreferenceChangeListener {
    Activity activity;
    Handler handler;
    /**
     * Every RestoreThread shares this lock, so overlapping restores run one at a time. It is a
     * separate object from the backup lock.
     */
    static Object lock = new Object();

    public RestoreChangeListener(Activity activity,Handler handler){
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        //  统计
        StatReporter.reportCounter("HR");
        boolean ret = BackupSettingsActivity.checkStorage(activity, false);

        if (ret) {

            LoadingDialog restoreProgressDialog = DialogUtils.showLoadingDialog(activity, activity.getResources().getText(R.string.settings_backup_restore_title),
                    activity.getResources().getText(R.string.settings_backup_restore_message), true, false);

            final RestoreThread restoreThread = new RestoreThread(this, restoreProgressDialog);

            restoreThread.start();

        }

        return true;
    }
}

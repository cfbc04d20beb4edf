/*
 * Turns result codes posted by the backup and restore threads into UI work on the settings
 * activity. Code 1 refreshes both backup preferences, 2 and 3 show success toasts, and 4 and 5
 * show failure toasts and disable a button whose precondition no longer holds.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.qihoo360.minilauncher.R;
import com.qihoo360.minilauncher.support.settings.BackupSettingsActivity;

/**
 * Backup和Restore操作执行的结果回调
 */
public class BackupResultHandler extends Handler {
    final BackupSettingsActivity settingsActivity;

    public BackupResultHandler(BackupSettingsActivity activity){
        settingsActivity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                BackupSettingsActivity.refreshBackupStatus(BackupSettingsActivity.getActivity(settingsActivity),
                        BackupSettingsActivity.getBackupStartPreference(settingsActivity), BackupSettingsActivity.getBackupRestorePreference(settingsActivity));
                break;
            case 2:
                ToastUtils.showToast(BackupSettingsActivity.getActivity(settingsActivity), R.string.settings_backup_backup_success);
                break;
            case 3:
                ToastUtils.showToast(BackupSettingsActivity.getActivity(settingsActivity), R.string.settings_backup_restore_success);
                AppUtils.refreshBackupUi(BackupSettingsActivity.getActivity(settingsActivity));
                break;
            // Backup failure. BackupThread posts arg1 = 1 for file errors, which adds the SD-card
            // text, so a JSON error gives only the plain failure message.
            case 4:
                int errCode = msg.arg1;
                String backupFailMsg = settingsActivity.getString(R.string.settings_backup_backup_fail);

                // arg1 == 1: SD卡不可用
                if (errCode == 1) {
                    backupFailMsg = backupFailMsg + ", " + settingsActivity.getString(R.string.settings_backup_restore_SDCard_not_available);
                }

                ToastUtils.showToast(BackupSettingsActivity.getActivity(settingsActivity), backupFailMsg);

                // New backups are disabled only while external storage is unavailable, so the
                // button stays usable after other failures.
                if (!MathUtils.isExternalStorageAvailable()) {
                    BackupSettingsActivity.getBackupStartPreference(settingsActivity).setEnabled(false);
                }

                break;
            case 5:
                ToastUtils.showToast(BackupSettingsActivity.getActivity(settingsActivity), R.string.settings_backup_restore_fail);
                // Restore stays enabled unless the backup file is no longer available.
                if (!AppUtils.isBackupFileAvailable()) {
                    BackupSettingsActivity.getBackupRestorePreference(settingsActivity).setEnabled(false);
                }
                break;
            default:
                break;
        }
    }
}

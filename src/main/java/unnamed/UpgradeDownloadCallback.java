/*
 * Receives the outcome of the upgrade package download started from the about screen. Every
 * outcome marks the download id in AppInstallChecker. Except for a retried validation failure,
 * every outcome also turns the update view back on. Success also refreshes the shown version and
 * hands the package file to the installer.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.qihoo360.minilauncher.R;
import com.qihoo360.minilauncher.support.about.AboutActivity;

public class UpgradeDownloadCallback implements DownloadTaskListener {
    final UpdateInfo upgradeInfo;
    final Activity hostActivity;
    final AboutActivity activity;
    final Intent intent;

    public UpgradeDownloadCallback(AboutActivity aboutActivity, UpdateInfo info, Activity host, Intent intent1) {
        activity = aboutActivity;
        upgradeInfo = info;
        hostActivity = host;
        intent = intent1;
    }

    @Override
    public void onCancel() {
        AppInstallChecker.markCancelled(upgradeInfo.getDownloadId());
        AboutActivity.setViewEnabled(activity, AboutActivity.getUpdateView(activity), true);
    }

    @Override
    public void onSuccess() {
        AppInstallChecker.markFinished(upgradeInfo.getDownloadId());
        AboutActivity.setViewEnabled(activity, AboutActivity.getUpdateView(activity), true);
        // The summary shows the version name currently installed for the app's own package, read
        // when the download finishes.
        AboutActivity.getUpdateSummary(activity).setText(activity.getResources().getString(R.string.settings_version_name) +
                AppUtils.getVersionName(hostActivity, "com.qihoo360.minilauncher"));
        PackageUtils.installApk(hostActivity, UpgradeHelper.getApkFile(upgradeInfo));
    }

    @Override
    public void onError(int errorNo) {
        int descriptionResource;

        AppInstallChecker.markFinished(upgradeInfo.getDownloadId());
        // Error numbers map to messages: 1 and 5 give a save failure, 2 and 3 a connection
        // failure, and 7 a validation failure. Any other number is logged and gets the generic
        // message.
        switch (errorNo) {
            case 1:
            case 5: {
                descriptionResource = R.string.download_error_savefile;
                break;
            }
            case 2:
            case 3: {
                descriptionResource = R.string.download_error_connection;
                break;
            }
            case 7: {
                descriptionResource = R.string.download_error_validatefile;
                break;
            }
            default: {
                Log.e("Launcher.AboutActivity", "Error no is :" + errorNo);
                descriptionResource = R.string.download_error;
                break;
            }
        }

        // A validation failure (7) offers a retry dialog with fresh callbacks and leaves the
        // update view disabled, but only while the host is not finishing. Otherwise the mapped
        // message is shown as a toast: error 3, for example, shows the connection text.
        if ((errorNo == 7) && !hostActivity.isFinishing()) {
            UpgradeHelper.showRetryDialog(hostActivity, upgradeInfo, null,
                    AboutActivity.getDismissListener(activity, hostActivity), intent,
                    AboutActivity.getDownloadCallback(activity, hostActivity, intent),
                    AboutActivity.getUpdateCallback(activity));
        } else {
            ToastUtils.showToast(hostActivity, descriptionResource);
            AboutActivity.setViewEnabled(activity, AboutActivity.getUpdateView(activity), true);
        }
    }
}

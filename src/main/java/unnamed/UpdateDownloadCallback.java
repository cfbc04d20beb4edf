/*
 * Reacts to the end of an update download started from the upgrade dialog. Each outcome records
 * the download id with AppInstallChecker and clears the owner's updateInfo; success then installs
 * the downloaded APK, and an error shows a toast.
 */
package unnamed;

import android.content.Context;

import com.qihoo360.minilauncher.R;

class UpdateDownloadCallback implements DownloadTaskListener {

    final UpdateChecker owner;

    final UpdateInfo info;

    final Context context;

    UpdateDownloadCallback(UpdateChecker owner, Context context, UpdateInfo info) {
        this.owner = owner;
        this.context = context;
        this.info = info;
    }

    @Override
    public void onCancel() {
        AppInstallChecker.markCancelled(info.getDownloadId());
        owner.updateInfo = null;
    }

    @Override
    public void onSuccess() {
        AppInstallChecker.markFinished(info.getDownloadId());
        owner.updateInfo = null;
        PackageUtils.installApk(context, UpgradeHelper.getApkFile(info));
    }

    @Override
    public void onError(int errorType) {
        AppInstallChecker.markFinished(info.getDownloadId());
        owner.updateInfo = null;
        int msgId;
        // Codes 1 and 5 show the save-file message, 2 and 3 the connection message, 7 the
        // validation message, and any other code the generic one.
        switch (errorType) {
        case 1:
        case 5:
            msgId = R.string.download_error_savefile;
            break;
        case 2:
        case 3:
            msgId = R.string.download_error_connection;
            break;
        case 7:
            msgId = R.string.download_error_validatefile;
            break;
        default:
            msgId = R.string.download_error;
            break;
        }
        ToastUtils.showToast(context, msgId);
    }
}

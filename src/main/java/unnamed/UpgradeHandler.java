/*
 * Main-thread side of the manual upgrade check. UpgradeCheckThread posts what 6, 7 or 8, and this
 * handler closes the checking dialog before showing the matching result. Errors (8) and an
 * up-to-date result (7) re-enable the update view and show an alert. New info (6) opens the
 * upgrade dialog instead.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.qihoo360.minilauncher.R;
import com.qihoo360.minilauncher.support.about.AboutActivity;

public class UpgradeHandler extends Handler {
    final AboutActivity activity;

    public UpgradeHandler(AboutActivity act) {
        super();
        activity = act;
    }

    @Override
    public void handleMessage(Message message) {
        int descriptionResource;
        Intent installIntent;
        Bundle data;
        switch (message.what) {
            case 8: {
                // The checking dialog is dismissed and its reference cleared, so a later message
                // finds null and skips the dismiss.
                if (AboutActivity.getCheckingDialog(activity) != null) {
                    DialogUtils.dismiss(AboutActivity.getCheckingDialog(activity), activity);
                    AboutActivity.setCheckingDialog(activity, (LoadingDialog) null);
                }

                AboutActivity.setViewEnabled(activity, AboutActivity.getUpdateView(activity), true);
                data = message.getData();
                // A message without the error key only closes the dialog and re-enables the view,
                // with no alert.
                if ((data != null) && (data.containsKey("checkUpgradeError"))) {
                    // Code 1 (I/O failure) means the connection failed and 2 (protocol or JSON
                    // failure) a server error; anything else, such as 3, gets the generic check
                    // error.
                    switch (data.getInt("checkUpgradeError")) {
                        case 1: {
                            descriptionResource = R.string.download_checking_connection_failed;
                            break;
                        }
                        case 2: {
                            descriptionResource = R.string.download_checking_connection_server_error;
                            break;
                        }
                        default:
                            descriptionResource = R.string.download_checking_error;
                    }

                    DialogUtils.showAlert(activity, activity.getString(R.string.settings_version_update), activity.getString(descriptionResource),
                            activity.getString(R.string.ok), new UpgradeErrorDismissListener(this));
                }
                break;
            }
            case 7: {
                if (AboutActivity.getCheckingDialog(activity) != null) {
                    DialogUtils.dismiss(AboutActivity.getCheckingDialog(activity), activity);
                    AboutActivity.setCheckingDialog(activity, (LoadingDialog) null);
                }

                AboutActivity.setViewEnabled(activity, AboutActivity.getUpdateView(activity), true);
                DialogUtils.showAlert(activity, activity.getString(R.string.settings_version_update), activity.getString(R.string.settings_version_is_already_newest),
                        activity.getString(R.string.ok), new DismissListener(this));
                break;
            }
            case 6: {
                // The update view is not re-enabled on this path. The dialog gets the dismiss,
                // download and result callbacks built for this activity, with an intent that
                // targets AboutActivity.
                if (AboutActivity.getCheckingDialog(activity) != null) {
                    DialogUtils.dismiss(AboutActivity.getCheckingDialog(activity), activity);
                    AboutActivity.setCheckingDialog(activity, (LoadingDialog) null);
                }

                UpdateInfo updateInfo = AboutActivity.getUpdateInfo(activity);
                // Nothing is shown if no update info was stored.
                if (updateInfo != null) {
                    installIntent = IntentFactory.createIntent(activity, AboutActivity.class);
                    AboutActivity.setInfoDialog(activity, UpgradeHelper.createUpgradeDialog(activity, false, updateInfo, null,
                            AboutActivity.getDismissListener(activity, activity), installIntent,
                            AboutActivity.getDownloadCallback(activity, activity, installIntent),
                            AboutActivity.getUpdateCallback(activity)));
                }
                break;
            }
        }
    }
}

/*
 * When the dialog is cancelled, the update view is enabled again and a check thread that is still
 * alive is interrupted. UpgradeCheckThread tests that interrupt before posting its result. Any
 * exception from the interrupt is swallowed.
 */
package unnamed;

import android.content.DialogInterface;

import com.qihoo360.minilauncher.support.about.AboutActivity;

public class UpgradeCancelListener implements DialogInterface.OnCancelListener {
    final AboutActivity activity;
    final Thread worker;

    public UpgradeCancelListener(AboutActivity act, Thread t) {
        activity = act;
        worker = t;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        AboutActivity.setViewEnabled(activity, AboutActivity.getUpdateView(activity), true);
        try {
            if (worker.isAlive()) {
                worker.interrupt();
            }
        } catch (Exception e) {
        }
    }
}

/*
 * Button handler that closes the clicked dialog and then turns the about screen's update view back
 * on.
 */
package unnamed;

import android.content.DialogInterface;

import com.qihoo360.minilauncher.support.about.AboutActivity;

public class UpgradeDismissListener implements DialogInterface.OnClickListener {
    final AboutActivity activity;

    public UpgradeDismissListener(AboutActivity a) {
        activity = a;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        dialog.dismiss();
        AboutActivity.setViewEnabled(activity, AboutActivity.getUpdateView(activity), true);
    }
}

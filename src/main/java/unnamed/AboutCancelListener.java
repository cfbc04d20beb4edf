/*
 * Dialog button handler for the about screen that turns the update view back on and then closes
 * the dialog that was clicked.
 */
package unnamed;

import android.content.DialogInterface;

import com.qihoo360.minilauncher.support.about.AboutActivity;

public class AboutCancelListener implements DialogInterface.OnClickListener {
    final AboutActivity activity;

    public AboutCancelListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AboutActivity.setViewEnabled(activity, AboutActivity.getUpdateView(activity), true);
        dialog.dismiss();
    }
}

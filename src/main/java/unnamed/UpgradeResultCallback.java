/*
 * Re-enables the about screen's update view only for result codes -1 and 1000; any other code
 * leaves it disabled.
 */
package unnamed;

import com.qihoo360.minilauncher.support.about.AboutActivity;

public class UpgradeResultCallback implements ResultCallback {
    final AboutActivity activity;

    public UpgradeResultCallback(AboutActivity act) {
        activity = act;
    }

    @Override
    public void onResult(int resultCode) {
        if ((resultCode == -1) || (resultCode == 1000)) {
            AboutActivity.setViewEnabled(activity, AboutActivity.getUpdateView(activity), true);
        }
    }
}

/*
 * Cancel handler for the clear-default confirmation dialog, which refreshes the activity's
 * default-launcher preference through refreshDefaultLauncher, just as the click listener does.
 */
package unnamed;

import android.content.DialogInterface;

import com.qihoo360.minilauncher.support.settings.WorkspaceSettingsActivity;

class DefaultLauncherCancelListener implements DialogInterface.OnCancelListener {

    final DefaultLauncherChangeListener owner;

    DefaultLauncherCancelListener(DefaultLauncherChangeListener owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // 刷新设定
        WorkspaceSettingsActivity.refreshDefaultLauncher(owner.activity);
    }
}

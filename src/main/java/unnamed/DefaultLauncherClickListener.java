/*
 * Button handler for the clear-default confirmation dialog. The positive button clears the
 * preferred activities, and every button then refreshes the activity's default-launcher
 * preference, because the change listener never stored the toggled value.
 */
package unnamed;

import android.content.DialogInterface;

import com.qihoo360.minilauncher.support.settings.WorkspaceSettingsActivity;

class DefaultLauncherClickListener implements DialogInterface.OnClickListener {

    final DefaultLauncherChangeListener owner;

    DefaultLauncherClickListener(DefaultLauncherChangeListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // 清除设定
            DefaultLauncherHelper.clearPreferredActivities(owner.activity);
        }
        // 刷新设定
        WorkspaceSettingsActivity.refreshDefaultLauncher(owner.activity);
    }
}

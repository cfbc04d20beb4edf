/*
 * Handles toggling the default-launcher preference. Checking it asks DefaultLauncherHelper to make
 * this launcher the default. Unchecking it shows a confirmation dialog, whose buttons go to
 * DefaultLauncherClickListener and whose cancel goes to DefaultLauncherCancelListener.
 */
package unnamed;

import android.preference.Preference;

import com.qihoo360.minilauncher.R;
import com.qihoo360.minilauncher.support.settings.WorkspaceSettingsActivity;

public class DefaultLauncherChangeListener implements Preference.OnPreferenceChangeListener {

    final WorkspaceSettingsActivity activity;

    public DefaultLauncherChangeListener(WorkspaceSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // 设为默认桌面
        boolean isChecked = (Boolean) newValue;
        if (isChecked) {
            DefaultLauncherHelper.setDefaultLauncher(activity, true);
        } else {
            // 不设为默认桌面，就需要清除
            String title = activity.getString(R.string.set_default_launcher_clear_me_title);
            String msg = activity.getString(R.string.set_default_launcher_clear_me_msg);
            // One listener serves both buttons and tells them apart by the button code it
            // receives.
            DefaultLauncherClickListener listener = new DefaultLauncherClickListener(this);
            DialogUtils.showDialogWithCancelListener(activity, title, msg, //
                    activity.getString(R.string.ok), listener, //
                    activity.getString(R.string.cancel), listener, //
                    new DefaultLauncherCancelListener(this));
        }
        // Returning false stops the framework from storing the new value, so the shown state
        // changes only when the dialog listeners call refreshDefaultLauncher.
        return false;
    }
}

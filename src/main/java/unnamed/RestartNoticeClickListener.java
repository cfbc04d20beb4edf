/*
 * When its preference is clicked, shows a confirmation dialog about restarting the launcher. OK
 * goes to RestartConfirmListener and Cancel gets no listener. Returning true marks the click as
 * handled.
 */
package unnamed;

import android.preference.Preference;

import com.qihoo360.minilauncher.R;
import com.qihoo360.minilauncher.support.settings.WorkspaceSettingsActivity;

public class RestartNoticeClickListener implements Preference.OnPreferenceClickListener {

    final WorkspaceSettingsActivity activity;

    public RestartNoticeClickListener(WorkspaceSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        String title = activity.getString(R.string.notice_launcher_restart_title);
        String msg = activity.getString(R.string.notice_launcher_restart_message);
        DialogUtils.showDialog(activity, title, msg, //
                activity.getString(R.string.ok), new RestartConfirmListener(this), //
                activity.getString(R.string.cancel), null);
        return true;
    }
}

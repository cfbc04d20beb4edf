/*
 * When its preference is clicked, opens the invite share dialog with the share-method, title and
 * message strings and passes whether updates are disabled; returning true marks the click as
 * handled.
 */
package unnamed;

import android.preference.Preference;

import com.qihoo360.minilauncher.R;
import com.qihoo360.minilauncher.support.settings.WorkspaceSettingsActivity;

public class InviteShareClickListener implements Preference.OnPreferenceClickListener {

    final WorkspaceSettingsActivity activity;

    public InviteShareClickListener(WorkspaceSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        ShareUtils.showShareDialog(activity, //
                R.string.global_share_method, //
                R.string.invite_share_title, //
                R.string.invite_share_message, //
                null, //
                null, //
                MathUtils.isUpdateDisabled());
        return true;
    }
}

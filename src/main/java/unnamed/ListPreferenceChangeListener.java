/*
 * Maps the chosen list value to a ViewTransition and applies it through applyEffect, and an
 * unknown value changes nothing. Returning false stops the framework from saving the value itself.
 */
package unnamed;

import android.preference.Preference;

import com.qihoo360.minilauncher.preference.ListPreference;
import com.qihoo360.minilauncher.support.settings.WorkspaceSettingsActivity;

public class ListPreferenceChangeListener implements Preference.OnPreferenceChangeListener {

    final WorkspaceSettingsActivity activity;

    final ListPreference preference;

    public ListPreferenceChangeListener(WorkspaceSettingsActivity activity, ListPreference preference) {
        this.activity = activity;
        this.preference = preference;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // 需要根据设定的值选择效果
        String v = newValue.toString();
        ViewTransition transition = ChoiceListHelper.findItemByValue(v);
        if (transition != null) {
            // Uses the ListPreference given at construction rather than the preference passed to
            // the callback.
            WorkspaceSettingsActivity.applyEffect(activity, this.preference, transition);
        }
        return false;
    }
}

/*
 * Saves the switch's new boolean through LauncherPrefs on every change and always lets the change
 * stand.
 */
package unnamed;

import android.preference.Preference;

import com.qihoo360.minilauncher.support.settings.AdvancedSettingsActivity;

public class ToggleChangeListener implements Preference.OnPreferenceChangeListener{
    final AdvancedSettingsActivity settingsActivity;

    public ToggleChangeListener(AdvancedSettingsActivity activity){
        settingsActivity = activity;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {

        // newValue must be a Boolean. Any other type fails the cast, and null fails on unboxing.
        boolean result = (Boolean)newValue;
        LauncherPrefs.setFolderPromotion(result);
        return true;
    }
}

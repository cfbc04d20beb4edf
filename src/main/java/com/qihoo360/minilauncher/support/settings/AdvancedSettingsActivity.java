/*
 * Builds the advanced settings screen from its XML resource, then wires two parts of it. The
 * package-name entry gets a click listener. The recommendation section is removed if no
 * recommendation has ever been made; otherwise its folder-promotion checkbox is set from the
 * stored preference and given a change listener. Every lookup happens after the resource is
 * inflated.
 */
package com.qihoo360.minilauncher.support.settings;

import android.content.Context;
import android.os.Bundle;
import android.preference.Preference;

import com.qihoo360.minilauncher.R;
import com.qihoo360.minilauncher.preference.BasePreferenceActivity;
import com.qihoo360.minilauncher.preference.CheckBoxPreference;

import unnamed.ChoiceAppsClickListener;
import unnamed.LauncherPrefs;
import unnamed.RecommendController;
import unnamed.ToggleChangeListener;

public class AdvancedSettingsActivity extends BasePreferenceActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.settings_advanced);
        // This must follow addPreferencesFromResource, because each lookup below needs the
        // inflated preference tree and would find nothing before it.
        setupPreferences();
    }

    private void setupPreferences() {
        bindPackageNameListener(this);
        bindFolderPromotion(this);
    }

    private void bindPackageNameListener(Context context) {
        Preference packageNamePreference = findPreference("pref_key_package_name");
        packageNamePreference.setOnPreferenceClickListener(new ChoiceAppsClickListener(this, context));
    }

    private void bindFolderPromotion(Context context) {
        if (!RecommendController.hasEverRecommended(context)) {
            Preference category = getPreferenceScreen().findPreference("pref_category_recommend");
            if (category != null) {
                getPreferenceScreen().removePreference(category);
            }
        } else {
            CheckBoxPreference preference = (CheckBoxPreference) findPreference("pref_folder_promotion");
            boolean enabled = LauncherPrefs.isFolderPromotionEnabled(this);
            // The stored value is shown first, and only then is the change listener attached.
            preference.setCheckedState(enabled);
            preference.setOnPreferenceChangeListener(new ToggleChangeListener(this));
        }
    }

}

/*
 * Shows the gesture settings screen inflated from its XML resource, with no listeners or extra
 * setup added in this class.
 */
package com.qihoo360.minilauncher.support.settings;

import android.os.Bundle;

import com.qihoo360.minilauncher.R;
import com.qihoo360.minilauncher.preference.BasePreferenceActivity;

public class GestureSettingsActivity extends BasePreferenceActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.settings_gesture);
    }
}

/*
 * Workspace settings screen that, after inflating its XML, sets up the default-launcher checkbox,
 * the home-screen transition effect list, and the share and restart entries, each handing clicks
 * or changes to an outside listener. On each resume it re-checks whether this app is the default
 * home and broadcasts a force-hide action. The default-launcher entry is kept only when the device
 * qualifies and is otherwise removed from its category. The static methods at the end let those
 * listeners, given this activity, re-run that check and apply a chosen effect.
 */
package com.qihoo360.minilauncher.support.settings;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.preference.PreferenceGroup;
import android.text.Html;

import com.qihoo360.minilauncher.R;
import com.qihoo360.minilauncher.preference.BasePreferenceActivity;
import com.qihoo360.minilauncher.preference.CheckBoxPreference;
import com.qihoo360.minilauncher.preference.ListPreference;

import java.util.List;

import unnamed.ChoiceListHelper;
import unnamed.DefaultLauncherChangeListener;
import unnamed.DeviceCapabilities;
import unnamed.DeviceUtils;
import unnamed.InviteShareClickListener;
import unnamed.LauncherPrefs;
import unnamed.ListPreferenceChangeListener;
import unnamed.RestartNoticeClickListener;
import unnamed.TaskManagerUtils;
import unnamed.ViewTransition;

public class WorkspaceSettingsActivity extends BasePreferenceActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.settings_workspace);
        setupPreferences();
    }

    private void setupPreferences() {
        setupQuickDefaultLauncher();
        setupEffects();
        setupShareItem();
        setupRestartItem();
    }
    
    @Override
    public void onResume() {
        super.onResume();
        refreshQuickDefaultLauncher();
        // Sent on every resume, not only when a setting changes.
        sendBroadcast(new Intent("com.qihoo360.minilauncher.action.FORCE_HIDE"));
    }
    
    private void setupQuickDefaultLauncher() {
        CheckBoxPreference defaultLauncher = (CheckBoxPreference) getPreferenceManager().findPreference(
                "pref_key_quick_default_launcher");
        // The refresh runs before the listener is attached. If the refresh removes the entry from
        // its category, this object still gets the listener but is no longer on screen.
        refreshQuickDefaultLauncher();
        defaultLauncher.setOnPreferenceChangeListener(new DefaultLauncherChangeListener(this));
    }

    private void setupRestartItem() {
        getPreferenceScreen().findPreference("pref_key_launcher_restart").setOnPreferenceClickListener(
                new RestartNoticeClickListener(this));
    }
    
    private void setupShareItem() {
        getPreferenceScreen().findPreference("pref_key_launcher_share").setOnPreferenceClickListener(
                new InviteShareClickListener(this));
    }
    
    private void setupEffects() {
        // The stored transition type is looked up among the available choices, with the default
        // type also passed to findItem.
        ViewTransition t = ChoiceListHelper.findItem(LauncherPrefs.getHomeScreenTransformationType(this),
                LauncherPrefs.getDefaultTransformationType());
        ListPreference transformationPreference = (ListPreference) getPreferenceManager().findPreference(
                "pref_home_screen_key_effects");
        ChoiceListHelper.setupPreference(this, transformationPreference, t);
        transformationPreference.setOnPreferenceChangeListener(new ListPreferenceChangeListener(this,
                transformationPreference));
    }
    
    private void refreshQuickDefaultLauncher() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        // By Java precedence the test below reads as (not a custom ROM and not a vendor ROM) or
        // more than two home activities. For example, on a vendor ROM with exactly two home
        // activities resolved the entry is removed; with three it is kept.
        List<ResolveInfo> resolveInfos = getPackageManager().queryIntentActivities(intent, 0);
        
        // 满足条件时更新“设为默认桌面”选项，否则将其移除
        if (!DeviceCapabilities.isCustomRom()
                && !DeviceCapabilities.isVendorRom()
                || resolveInfos.size() > 2) {
            
            CheckBoxPreference defaultLauncher
                    = (CheckBoxPreference) getPreferenceManager().findPreference("pref_key_quick_default_launcher");
            
            if (defaultLauncher != null) {
                boolean isDefaultLauncher = TaskManagerUtils.isDefaultLauncher(this);
                defaultLauncher.setCheckedState(isDefaultLauncher);
                
                // When not default, the title gets a red suggestion appended through HTML and a
                // summary is shown. Once default, the plain title returns and the summary is
                // cleared, so each refresh overwrites the other state.
                if (!isDefaultLauncher) {
                    defaultLauncher.setTitle(Html.fromHtml(getString(R.string.settings_quick_default_launcher)
                            + " <font color=red>" + getString(R.string.settings_quick_default_launcher_suggest) + "</font>"));
                    defaultLauncher.setSummary(R.string.settings_quick_default_launcher_summary);
                } else {
                    defaultLauncher.setTitle(getString(R.string.settings_quick_default_launcher));
                    defaultLauncher.setSummary(null);
                }
            }
        } else {
            PreferenceGroup category = (PreferenceGroup) findPreference("pref_key_category_basic");
            CheckBoxPreference defaultLauncher
                    = (CheckBoxPreference) findPreference("pref_key_quick_default_launcher");
            
            // Removal happens only when both are found, so a later call after the entry is gone
            // does nothing.
            if (category != null && defaultLauncher != null) {
                category.removePreference(defaultLauncher);
            }
        }
    }
    
    /**
     * Marks the chosen effect as selected, writes the current-effect label plus its resolved title
     * into the summary, and stores its type through LauncherPrefs.
     */
    private void updateEffectSummary(ListPreference transformationPreference, ViewTransition t) {
        // t.title names a string resource ("@string/..."), resolved as the choice list's entries are.
        String effectSummary = DeviceUtils.resolveTitle(this, t.title);
        transformationPreference.setSelectedValue(String.valueOf(t.type));
        transformationPreference.setSummary(getResources().getString(R.string.settings_now_effect) + effectSummary);
        LauncherPrefs.setHomeScreenTransformationType(this, t.type);
    }
    
    /**
     * These are entry points for the listeners, which cannot call the private methods directly.
     */
    public static void refreshDefaultLauncher(WorkspaceSettingsActivity activity) {
        activity.refreshQuickDefaultLauncher();
    }
    
    public static void applyEffect(WorkspaceSettingsActivity activity, ListPreference transformationPreference, ViewTransition t) {
        activity.updateEffectSummary(transformationPreference, t);
    }
    
}

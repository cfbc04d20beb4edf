/*
 * Theme store screen that gives its base class two tabs: an online tab shown by
 * ThemeRankFreeFragment and a local tab shown by ThemeLocalOverviewFragment. Each creation clears
 * the ThemeBase cache after the base setup, and setupTabs hands the base class the key
 * theme_extra_tab_index.
 */
package com.qihoo360.minilauncher.themes.theme.page;

import android.os.Bundle;

import com.qihoo360.minilauncher.R;
import com.qihoo360.minilauncher.themes.base.page.activity.AbsStoreSubTabActivity;

import java.util.ArrayList;

import unnamed.ThemeBase;
import unnamed.TabSpec;

public class ThemeStoreActivity extends AbsStoreSubTabActivity {

    @Override
    public ArrayList<TabSpec> getTabItems() {
        ArrayList<TabSpec> data = new ArrayList<TabSpec>();
        data.add(new TabSpec("hot_tab", R.string.online, ThemeRankFreeFragment.class));
        data.add(new TabSpec("local_tab", R.string.local, ThemeLocalOverviewFragment.class));
        return (data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeBase.clearCache();
    }

    @Override
    protected String setupTabs() {
        return "theme_extra_tab_index";
    }

}

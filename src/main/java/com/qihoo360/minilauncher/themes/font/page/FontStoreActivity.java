/*
 * Font store screen with two sub-tabs, online first and local second, whose fragments the base tab
 * activity instantiates from the classes listed here.
 */
package com.qihoo360.minilauncher.themes.font.page;

import com.qihoo360.minilauncher.R;
import com.qihoo360.minilauncher.themes.base.page.activity.AbsStoreSubTabActivity;

import java.util.ArrayList;

import unnamed.TabSpec;

public class FontStoreActivity extends AbsStoreSubTabActivity {

    @Override
    protected String setupTabs() {
        // Returns the fixed string "font_extra_tab_index", which this class does not use itself.
        return "font_extra_tab_index";
    }

    @Override
    public ArrayList<TabSpec> getTabItems() {
        final ArrayList<TabSpec> tabs = new ArrayList<TabSpec>();
        // List order fixes tab order, so the online tab comes first.
        tabs.add(new TabSpec("hot_tab", R.string.online, FontOnlineLatestFragment.class));
        tabs.add(new TabSpec("local_tab", R.string.local, FontLocalOverviewFragment.class));

        return tabs;
    }
}

/*
 * Font store screen that gives the tabbed store base three tabs in order: latest, hot and local
 * fonts. It also names the font_extra_tab_index extra as the key for a tab index.
 */
package com.qihoo360.minilauncher.component.themes.font.page;

import com.qihoo360.minilauncher.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.HotFontTab;
import unnamed.LatestFontTab;
import unnamed.LocalFontTab;
import unnamed.TabInfo;
import unnamed.TabbedStoreActivity;

public class FontStoreActivity extends TabbedStoreActivity {
    @Override
    protected List<TabInfo> getTabs() {
        List<TabInfo> tabs = new ArrayList<TabInfo>();
        tabs.add(new TabInfo(getString(R.string.theme_store_tab_latest), LatestFontTab.class));
        tabs.add(new TabInfo(getString(R.string.theme_store_tab_hot), HotFontTab.class));
        tabs.add(new TabInfo(getString(R.string.local), LocalFontTab.class));
        return tabs;
    }

    @Override
    protected String getTabIndexExtraKey() {
        return "font_extra_tab_index";
    }
}

/*
 * Builds the theme store as five tabs: recommended, free ranking, paid ranking, categories and
 * local. Each tab is backed by its own page class. It names theme_extra_tab_index as the extra key
 * the base tab activity uses, and it records a statistics event whenever the activity is created.
 */
package com.qihoo360.minilauncher.component.themes.theme.page;

import android.os.Bundle;

import com.qihoo360.minilauncher.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseTabActivity;
import unnamed.FreeRankThemePage;
import unnamed.LocalThemePage;
import unnamed.PaidRankThemePage;
import unnamed.RecommendThemePage;
import unnamed.TabInfo;
import unnamed.ThemeCategoryPage;
import unnamed.ThemeStoreStats;

public class ThemeStoreActivity extends BaseTabActivity {

    @Override
    protected String getTabIndexExtraKey() {
        return "theme_extra_tab_index";
    }

    @Override
    protected List<TabInfo> createTabs() {
        // Tabs are passed to the base class in the order they are added to this list.
        List<TabInfo> tabs = new ArrayList<TabInfo>();
        tabs.add(new TabInfo(
                getString(R.string.theme_store_tab_recommend),
                RecommendThemePage.class
        ));
        tabs.add(new TabInfo(
                getString(R.string.theme_store_tab_rank_free),
                FreeRankThemePage.class
        ));
        tabs.add(new TabInfo(
                getString(R.string.theme_store_tab_rank_pay),
                PaidRankThemePage.class
        ));
        tabs.add(new TabInfo(
                getString(R.string.theme_store_tab_category),
                ThemeCategoryPage.class
        ));
        tabs.add(new TabInfo(
                getString(R.string.local),
                LocalThemePage.class
        ));
        return tabs;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs after the base setup, once per creation of the activity.
        ThemeStoreStats.onStoreCreated();
    }
}

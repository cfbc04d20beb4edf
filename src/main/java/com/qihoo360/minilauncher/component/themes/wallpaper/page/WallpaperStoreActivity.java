package com.qihoo360.minilauncher.component.themes.wallpaper.page;

import android.os.Bundle;

import com.qihoo360.minilauncher.R;
import com.qihoo360.minilauncher.themes.wallpaper.page.local.WallpaperLocalOverviewFragment;
import com.qihoo360.minilauncher.themes.wallpaper.page.online.WallpaperLatestFragment;

import java.util.ArrayList;
import java.util.List;

import unnamed.TabInfo;
import unnamed.TabbedStoreActivity;
import unnamed.WallpaperAlbumFragment;
import unnamed.WallpaperCategoryFragment;
import unnamed.WallpaperStats;

/**
 * The wallpaper store, with latest, album, category and local tabs.
 */
public class WallpaperStoreActivity extends TabbedStoreActivity {

    @Override
    protected List<TabInfo> getTabs() {
        // Tabs appear in list order, so reordering changes the position each tab index refers to.
        ArrayList<TabInfo> tabs = new ArrayList<TabInfo>();
        tabs.add(new TabInfo(getString(R.string.theme_store_tab_latest), WallpaperLatestFragment.class));
        tabs.add(new TabInfo(getString(R.string.theme_store_tab_album), WallpaperAlbumFragment.class));
        tabs.add(new TabInfo(getString(R.string.theme_store_tab_category), WallpaperCategoryFragment.class));
        tabs.add(new TabInfo(getString(R.string.local), WallpaperLocalOverviewFragment.class));
        return tabs;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stats are recorded after super.onCreate has finished setting up the activity.
        WallpaperStats.onStoreOpened();
    }

    @Override
    protected String getTabIndexExtraKey() {
        return "wallpaper_extra_tab_index";
    }

}

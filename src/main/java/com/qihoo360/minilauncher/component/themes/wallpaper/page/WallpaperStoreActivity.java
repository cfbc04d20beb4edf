/*
 * Defines the wallpaper store's tabs, which are latest, album, category and local, in that display
 * order. It records a statistic each time the store is created, and it names the key under which
 * StoreTabActivity looks up the tab index.
 */
package com.qihoo360.minilauncher.component.themes.wallpaper.page;

import android.os.Bundle;

import com.qihoo360.minilauncher.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.StoreTab;
import unnamed.StoreTabActivity;
import unnamed.WallpaperAlbumFragment;
import unnamed.WallpaperCategoryFragment;
import unnamed.WallpaperLatestFragment;
import unnamed.WallpaperLocalFragment;
import unnamed.WallpaperStats;

public class WallpaperStoreActivity extends StoreTabActivity {

    @Override
    protected List<StoreTab> createTabs() {
        // The order of this list sets each tab's position, so the index stored under the key below
        // refers to it.
        ArrayList<StoreTab> tabs = new ArrayList<StoreTab>();
        tabs.add(new StoreTab(getString(R.string.theme_store_tab_latest), WallpaperLatestFragment.class));
        tabs.add(new StoreTab(getString(R.string.theme_store_tab_album), WallpaperAlbumFragment.class));
        tabs.add(new StoreTab(getString(R.string.theme_store_tab_category), WallpaperCategoryFragment.class));
        tabs.add(new StoreTab(getString(R.string.local), WallpaperLocalFragment.class));
        return tabs;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is called after super.onCreate, so it runs on every creation, including a
        // recreation from saved state.
        WallpaperStats.onStoreOpened();
    }

    @Override
    protected String getTabIndexKey() {
        return "wallpaper_extra_tab_index";
    }

}

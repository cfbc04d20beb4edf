/*
 * Wallpaper store screen built on the shared tabbed store activity. It provides the base class a
 * fixed key string and two tabs, online and local, each backed by a fragment class. On creation it
 * also clears the current theme held by WallpaperItem.
 */
package com.qihoo360.minilauncher.themes.wallpaper.page;

import android.os.Bundle;

import com.qihoo360.minilauncher.R;
import com.qihoo360.minilauncher.themes.base.page.activity.AbsStoreSubTabActivity;
import com.qihoo360.minilauncher.themes.wallpaper.page.local.WallpaperLocalOverviewFragment;
import com.qihoo360.minilauncher.themes.wallpaper.page.online.WallpaperLatestFragment;

import java.util.ArrayList;

import unnamed.TabSpec;
import unnamed.WallpaperItem;

public class WallpaperStoreActivity extends AbsStoreSubTabActivity {

    @Override
    protected String setupTabs() {
        return "wallpaper_extra_tab_index";
    }

    @Override
    public ArrayList<TabSpec> getTabItems() {
        // Built in order, online first and local second; each tab has a tag, a title resource and
        // the fragment class.
        final ArrayList<TabSpec> items = new ArrayList<TabSpec>();
        items.add(new TabSpec("hot_tab", R.string.online, WallpaperLatestFragment.class));
        items.add(new TabSpec("local_tab", R.string.local, WallpaperLocalOverviewFragment.class));
        return items;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after the base class setup on each creation of the activity.
        WallpaperItem.clearCurrentTheme();
    }
}

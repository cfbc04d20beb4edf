/*
 * Base for the theme, wallpaper and font sub-tab activities nested in the store's tab host. After
 * the parent onCreate it styles the tab indicator strip, and it uses a title-less layout and keeps
 * no saved tab. The initial sub-tab comes from an int extra whose key each subclass returns from
 * setupTabs. initViews repeats that choice later by posting a TabSelectRunnable to the tab host.
 */
package com.qihoo360.minilauncher.themes.base.page.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.qihoo360.minilauncher.R;
import com.qihoo360.minilauncher.ui.components.AbsSubTabActivity;

import unnamed.IconLoader;
import unnamed.TabSelectRunnable;

/**
 * 主题、壁纸、字体使用的SubTabActivity的父类
 */
public abstract class AbsStoreSubTabActivity extends AbsSubTabActivity {

    protected abstract String setupTabs();

    public static android.widget.TabHost getTabHost(AbsStoreSubTabActivity activity) {
        return activity.tabHost;
    }

    public static com.qihoo360.minilauncher.ui.components.AbsSubTabActivity$TabsAdapter getTabsAdapter(AbsStoreSubTabActivity activity) {
        return activity.tabsAdapter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tabIndicatorContainer.setBackgroundColor(0xFFf5f5f5);
        // The height is 54dp, converted to pixels for this screen through dpToPx.
        tabIndicatorContainer.getLayoutParams().height = IconLoader.dpToPx(this, 54.0F);
        tabIndicatorSeparator.setVisibility(View.VISIBLE);
    }

    @Override
    public void prepareTabs() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.theme_store_sub_tab_activity);
    }

    @Override
    public void saveCurrentTab(int currentTabIndex) {
    }

    public void initViews() {
        final int initialTabIndex = getTabLayoutResId();
        // Posting defers the selection until the tab host's message queue reaches it.
        tabHost.post(new TabSelectRunnable(this, initialTabIndex));
    }

    @Override
    public int getTabLayoutResId() {
        // 嵌套在TabActivity中时从父Activity的Intent读取
        final Intent intent = (getParent() == null ? getIntent() : getParent().getIntent());
        // Defaults to 0 when the extra is absent. When nested, the parent's intent is read, so a
        // new intent that the parent stores with setIntent is seen here.
        int tabResId = intent.getIntExtra(setupTabs(), 0);

        return tabResId;
    }
}

/*
 * Hosts a tab activity with three tabs, each an embedded store activity for themes, wallpapers and
 * fonts, and each with its own bottom-bar view. onCreate sets up the window and layout, runs the
 * theme initializer, and then initTabs adds the tabs, marks tab 0 selected, installs the tab
 * change listener and applies the ROUTE extra of the launching intent. onNewIntent sets
 * fromNewIntent and applies the route again from the new intent. If that route names the tab
 * already shown, refreshCurrentTab asks its sub-tab activity to rebuild its views and clears the
 * flag. The static accessors expose the tab index, tag, flag and refresh to the listener outside
 * this class.
 */
package com.qihoo360.minilauncher.theme.store;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;

import com.qihoo360.minilauncher.R;
import com.qihoo360.minilauncher.activity.LifecycledTabActivity;
import com.qihoo360.minilauncher.themes.base.page.activity.AbsStoreSubTabActivity;
import com.qihoo360.minilauncher.themes.font.page.FontStoreActivity;
import com.qihoo360.minilauncher.themes.theme.page.ThemeStoreActivity;
import com.qihoo360.minilauncher.themes.wallpaper.page.WallpaperStoreActivity;
import com.qihoo360.minilauncher.ui.components.TabActivityBottomBar;

import unnamed.StatReporter;
import unnamed.TabChangeListener;
import unnamed.SplashManager;
import unnamed.ThemeApplyHelper;
import unnamed.ThemeInitializer;
import unnamed.StoreLifecycle;
import unnamed.WindowUtils;

/**
 * 主题、壁纸、字体三个Tab的商店页面
 */
public class ThemesStore extends LifecycledTabActivity {
    private TabHost tabHost;
    /**
     * Set by onNewIntent and cleared by refreshCurrentTab; handleRouteIntent refreshes the shown
     * tab only while it is true.
     */
    private boolean fromNewIntent = false;
    /**
     * Stays -1 until initTabs selects tab 0.
     */
    private int currentTabIndex = -1;
    /**
     * initTabs sets it to "0", the tag of the theme tab.
     */
    private String currentTabTag = null;
    /**
     * Bottom-bar views indexed by tab position 0 to 2 and filled by createTabView; the length must
     * match the number of tabs added in initTabs.
     */
    private final TabActivityBottomBar[] tabBars = new TabActivityBottomBar[3];
    private final ThemeInitializer themeInitializer = new ThemeInitializer();

    // Accessors used by TabChangeListener.
    public static TabHost getTabHost2(ThemesStore store) {
        return store.tabHost;
    }

    public static int getCurrentTabIndex(ThemesStore store) {
        return store.currentTabIndex;
    }

    public static void setCurrentTabIndex(ThemesStore store, int index) {
        store.currentTabIndex = index;
    }

    public static String getCurrentTabTag(ThemesStore store) {
        return store.currentTabTag;
    }

    public static void setCurrentTabTag(ThemesStore store, String tag) {
        store.currentTabTag = tag;
    }

    public static boolean isFromNewIntent(ThemesStore store) {
        return store.fromNewIntent;
    }

    public static void setTabSelected(ThemesStore store, int index, String tag, boolean selected) {
        store.setTabBarSelected(index, tag, selected);
    }

    public static void refreshCurrentTabFromStore(ThemesStore store) {
        store.refreshCurrentTab();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatReporter.reportCounter("HW");

        WindowUtils.setTranslucentStatus(getWindow());

        StoreLifecycle.onStoreCreate();
        ThemeApplyHelper.clearCacheDirs(this);

        // prepareTabs
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // requestWindowFeature just above must run before this call, because Android rejects
        // window features once content has been set.
        setContentView(R.layout.template_tab_layout);

        // The splash appears only when the launching intent carries this boolean extra set to
        // true.
        if (getIntent().getBooleanExtra("extra_show_splash_page", false)) {
            SplashManager.show(this);
        }

        // Theme Initialize
        themeInitializer.initialize(this);

        // initTabs
        tabHost = getTabHost();
        // tabHost must be assigned first, because initTabs and handleRouteIntent dereference it.
        initTabs();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        StatReporter.reportCounter("HW");
        
        // The flag is set before handleRouteIntent, so a route to the tab already shown triggers a
        // refresh.
        fromNewIntent = true;

        super.onNewIntent(intent);
        // setIntent makes getIntent return the new intent, and handleRouteIntent reads the ROUTE
        // extra from it.
        setIntent(intent);

        handleRouteIntent();
    }
    
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        StoreLifecycle.onStoreDestroy();
    }
    
    private void setTabBarSelected(int index, String tag, boolean selected) {
    	// The index is not range checked: any value outside 0 to 2 throws
    	// ArrayIndexOutOfBoundsException.
    	tabBars[index].setSelectedState(selected);
    }

    private void initTabs() {
        Intent intent = null;
        View tabbarView = null;
        TabSpec spec = null;

        /** Set theme tab */
        int tabIndex = 0;
        intent = new Intent();
        intent.setClass(this, ThemeStoreActivity.class);
        // tabIndex++ passes 0 and leaves 1 for the next tab, so the slots of tabBars follow the
        // order in which tabs are added.
        tabbarView = createTabView(tabIndex++, 0, R.drawable.theme_menu_theme, R.drawable.theme_menu_theme_selected,
        		getString(R.string.online_themetype_theme));
        // The tabs are tagged "0", "1" and "2", and ROUTE values map to these tags through
        // tagForIndex.
        spec = tabHost.newTabSpec(tagForIndex(0)).setIndicator(tabbarView).setContent(intent);
        tabHost.addTab(spec);

        /** Set wallpaper tab */
        intent = new Intent();
        intent.setClass(this, WallpaperStoreActivity.class);
        tabbarView = createTabView(tabIndex++, 1, R.drawable.theme_menu_wallpaper, R.drawable.theme_menu_wallpaper_selected,
                getString(R.string.online_themetype_wallpaper));
        spec = tabHost.newTabSpec(tagForIndex(1)).setIndicator(tabbarView).setContent(intent);
        tabHost.addTab(spec);

        /** Set font tab */
        intent = new Intent();
        intent.setClass(this, FontStoreActivity.class);
        tabbarView = createTabView(tabIndex++, 2, R.drawable.theme_menu_font, R.drawable.theme_menu_font_selected,
                getString(R.string.online_themetype_font));
        spec = tabHost.newTabSpec(tagForIndex(2)).setIndicator(tabbarView).setContent(intent);
        tabHost.addTab(spec);
        
        // Tab 0 is marked as shown before the listener is installed, so the first bar starts out
        // selected.
        currentTabIndex = 0;
        currentTabTag = tagForIndex(currentTabIndex);
        setTabBarSelected(currentTabIndex, currentTabTag, true);

        tabHost.setOnTabChangedListener(new TabChangeListener(this));
        // This also runs on first creation. There fromNewIntent is false, so only a tab switch can
        // happen, not a refresh.
        handleRouteIntent();
    }

    private String tagForIndex(int index) {
        // Gives the decimal string of the index: 2 gives "2", and -1 gives "-1", which matches no
        // tab tag.
        return "" + index;
    }

    private View createTabView(int index, int tag, int drawableId, int selectedDrawableId, String lableTextRes) {
        TabActivityBottomBar bar = (TabActivityBottomBar) getLayoutInflater()
                .inflate(R.layout.tab_activity_bottom_bar, null);
        // Keeps the bar so that setTabBarSelected can toggle its state later.
        tabBars[index] = bar;
        bar.setContent(drawableId, selectedDrawableId, lableTextRes);
        
        return bar;
    }

    private void refreshCurrentTab() {
        final String currentTag = tabHost.getCurrentTabTag();
        // Looks up the embedded activity started for the current tab by its tag; only store
        // sub-tab activities get their views rebuilt.
        final Activity act = mLocalActivityManager.getActivity(currentTag);
        if (act instanceof AbsStoreSubTabActivity) {
            ((AbsStoreSubTabActivity) act).initViews();
        }
        // Cleared so that later route handling not caused by a new intent sees false.
        fromNewIntent = false;
    }

    private void handleRouteIntent() {
        int defRoute = -1;

        // A missing ROUTE extra yields -1.
        int route = getIntent().getIntExtra("ROUTE", defRoute);
        String curTag = tabHost.getCurrentTabTag();

        // Example: the wallpaper tab "1" is shown and a new intent carries ROUTE 1. Selecting the
        // same tab again would change nothing, so the current sub-tab is refreshed here instead.
        if (curTag != null && curTag.equals(tagForIndex(route)) && fromNewIntent) {
            refreshCurrentTab();
        }
        // A negative route leaves the current tab as it is and only reports a counter.
        if (route >= 0)
            tabHost.setCurrentTabByTag(tagForIndex(route));
        else
            StatReporter.reportCounter("HY");
    }
}

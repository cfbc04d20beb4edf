/*
 * Runs a three-tab store screen in a TabHost, where the tabs host separate activities for themes,
 * wallpapers and fonts. onCreate first prepares the window and the session and may show a splash
 * page. It then builds the tabs and applies the route from the launching intent, and onNewIntent
 * applies the route again for each later intent. Each tab's indicator is a TabItemView kept in
 * tabItemViews by index, and the tab-change listener uses selectedTab to turn the new indicator on
 * and the previous one off. StoreSession.begin in onCreate is paired with StoreSession.end in
 * onDestroy.
 */
package com.qihoo360.minilauncher.component.themes;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TabHost;

import com.qihoo360.minilauncher.R;
import com.qihoo360.minilauncher.component.themes.base.ui.TabItemView;
import com.qihoo360.minilauncher.component.themes.font.page.FontStoreActivity;
import com.qihoo360.minilauncher.component.themes.theme.page.ThemeStoreActivity;
import com.qihoo360.minilauncher.component.themes.wallpaper.page.WallpaperStoreActivity;

import unnamed.BaseTabActivity;
import unnamed.ChargeChecker;
import unnamed.FontUpdateChecker;
import unnamed.ReselectablePage;
import unnamed.SplashPage;
import unnamed.StoreSession;
import unnamed.ThemeInitializer;
import unnamed.ThemeUpdateChecker;
import unnamed.WallpaperUpdateChecker;
import unnamed.WindowUtils;

public class ThemesStore extends BaseTabActivity {

    /**
     * Indexed by tab position 0 to 2 and filled by createTabView, so setTabSelected must not run
     * before setupTabs has created the matching view.
     */
    private final TabItemView[] tabItemViews = new TabItemView[3];

    TabHost tabHost;

    /**
     * Index of the tab whose indicator is currently highlighted; it is -1 until setupTabs sets it
     * to 0.
     */
    int selectedTab = -1;

    private final ThemeInitializer themeInitializer = new ThemeInitializer();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowUtils.setTranslucentStatus(getWindow());

        StoreSession.begin();

        ChargeChecker.check(this);
        // requestWindowFeature has to come before setContentView, because the window rejects
        // feature requests once content exists.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.theme_tab_activity_layout);
        if (getIntent().getBooleanExtra("extra_show_splash_page", false)) {
        	SplashPage.show(this);
        }
        this.themeInitializer.init(this);

        // tabHost must be assigned before setupTabs and applyRoute, since both dereference it.
        tabHost = getTabHost();

        setupTabs();
        applyRoute();
    }

    private void applyRoute() {
        // A ROUTE extra picks a tab by index, and a missing extra gives -1, which leaves the tab
        // alone. For example, route 1 while tab 0 shows switches to the wallpaper tab. Route 0
        // while tab 0 shows instead tells the hosted activity it was reselected, if that activity
        // implements ReselectablePage.
        int route = getIntent().getIntExtra("ROUTE", -1);
        if (route >= 0) {
            if (route != tabHost.getCurrentTab()) {
                tabHost.setCurrentTab(route);
            } else {
                Activity current = mLocalActivityManager.getCurrentActivity();
                if (current instanceof ReselectablePage) {
                    ((ReselectablePage) current).onReselected();
                }
            }
        }
        // The three update checks run on every call, whether or not a route was given, so each
        // create and each new intent triggers them.
        ThemeUpdateChecker.check();
        WallpaperUpdateChecker.check();
        FontUpdateChecker.check();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes applyRoute read the new intent's ROUTE rather than the one that first
        // created the activity.
        setIntent(intent);
        applyRoute();
    }

    private void setupTabs() {
        // Each tab's content is an Intent, so the TabHost runs the named activity as the body of
        // that tab.
        Intent i = new Intent();
        i.setClass(this, ThemeStoreActivity.class);
        // The index passed here, the tab id and the add order are the same number, so
        // tabHost.getCurrentTab() can index tabItemViews directly.
        View view = createTabView(0, 0, R.drawable.theme_menu_theme, R.drawable.theme_menu_theme_selected, getString(R.string.online_themetype_theme));
        tabHost.addTab(tabHost.newTabSpec(String.valueOf(0)).setIndicator(view)
            .setContent(i));

        i = new Intent();
        i.setClass(this, WallpaperStoreActivity.class);
        view = createTabView(1, 1, R.drawable.theme_menu_wallpaper, R.drawable.theme_menu_wallpaper_selected, getString(R.string.online_themetype_wallpaper));
        tabHost.addTab(tabHost.newTabSpec(String.valueOf(1)).setIndicator(view)
            .setContent(i));

        i = new Intent();
        i.setClass(this, FontStoreActivity.class);
        view = createTabView(2, 2, R.drawable.theme_menu_font, R.drawable.theme_menu_font_selected, getString(R.string.online_themetype_font));
        tabHost.addTab(tabHost.newTabSpec(String.valueOf(2)).setIndicator(view)
            .setContent(i));

        // The first added tab is current by default, so its indicator is marked selected by hand
        // before the listener exists.
        selectedTab = 0;
        setTabSelected(selectedTab, true);
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

            // The new tab is lit first and the old one dimmed second. Switching from 0 to 2 turns
            // indicator 2 on, turns indicator 0 off and leaves selectedTab at 2.
            public void onTabChanged(String tabId) {
                setTabSelected(tabHost.getCurrentTab(), true);
                if (selectedTab != -1) {
                    setTabSelected(selectedTab, false);
                }
                selectedTab = tabHost.getCurrentTab();
            }
        });
    }

    /**
     * Gives the indicator at index its on or off look, with the default skin color as the normal
     * color; index must be 0 to 2.
     */
    final void setTabSelected(int index, boolean selected) {
        TabItemView item = tabItemViews[index];
        int normalColor = getResources().getColor(R.color.theme_default_skin_color);
        item.updateState(selected, normalColor, false);
    }

    private View createTabView(int index, int order, int resid, int residSelected, String title) {
        TabItemView view = (TabItemView) getLayoutInflater().inflate(R.layout.theme_tab_activity_tab_item, null);
        tabItemViews[index] = view;
        view.setup(resid, residSelected, title);
        return view;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        StoreSession.end();
    }
}

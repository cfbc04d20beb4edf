/*
 * Base activity for screens with sub-tabs, where subclasses supply the tab list, persist the
 * chosen tab and run setup before the views are found. onCreate looks up the TabHost, pager and
 * indicator views. It builds a TabsAdapter and adds one tab per TabSpec. The indicator bar is
 * sized to an equal share of the screen's short side, then shifted by translationX as the pager
 * scrolls. Activity results the activity started itself go to the fragment of the current tab, and
 * onStop hands the current tab index to saveCurrentTab.
 */
package com.qihoo360.minilauncher.ui.components;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.qihoo360.minilauncher.R;
import com.qihoo360.minilauncher.activity.LifecycledFragmentActivity;
import com.qihoo360.minilauncher.themes.component.ThemeViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.DisplayUtils;
import unnamed.OnSizeChangedListener;
import unnamed.TabRefreshTask;
import unnamed.TabReloadTask;
import unnamed.TabSelectTask;
import unnamed.TabSpec;

public abstract class AbsSubTabActivity extends LifecycledFragmentActivity implements OnSizeChangedListener {
    /**
     * Set in initViews; the adapter and onStop rely on it.
     */
    public TabHost tabHost;
    public AbsSubTabActivity$TabsAdapter tabsAdapter;
    /**
     * Moving bar whose layout width is one tab's share and whose translationX marks the current
     * position.
     */
    protected View tabIndicator;
    protected ThemeViewPager viewPager;
    protected TabIndicatorLayout tabIndicatorLayout;
    protected View tabIndicatorContainer;
    protected View tabIndicatorSeparator;

    /**
     * Static entry point through which the adapter reaches the private animateTabIndicator.
     */
    public static void translateTabIndicator(AbsSubTabActivity activity, float position, boolean smooth) {
        activity.animateTabIndicator(position, smooth);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclass hook that runs before initViews looks up any view.
        prepareTabs();
        initViews();

        // Posted rather than run inline, so the TabReloadTask runs after onCreate has returned.
        scrollIndicatorDelayed(0);
    }

    private void initViews() {
        tabHost = (TabHost) findViewById(android.R.id.tabhost);
        // A TabHost outside TabActivity needs setup() before tabs are added, so this precedes
        // setupTabs.
        tabHost.setup();
        viewPager = (ThemeViewPager) findViewById(R.id.pager);
        tabIndicatorLayout = (TabIndicatorLayout) findViewById(R.id.tabs_layout);
        tabIndicatorLayout.setOnSizeChangedListener(this);
        tabIndicatorContainer = findViewById(R.id.TabIndicatorContainer);
        tabIndicator = findViewById(R.id.theme_sub_tab_indicator);
        tabIndicatorSeparator = findViewById(R.id.TabIndicatorSeperator);
        setupTabs();

        // The guard avoids dividing by zero with no tabs. Example: short side 1080 with 3 tabs
        // gives 360 px; with 7 tabs 1080/7 truncates to 154.
        if (!tabsAdapter.tabInfos.isEmpty()) {
            //set width of tab indicator
            final int screenWidth = DisplayUtils.getShortSide(this);
            final int tabCount = tabsAdapter.tabInfos.size();
            final int indicatorWidth = screenWidth / tabCount;
            tabIndicator.getLayoutParams().width = indicatorWidth;
        }
    }

    /**
     * Needs tabHost and viewPager already found, since the adapter's constructor registers
     * listeners on both.
     */
    private void setupTabs() {
        tabsAdapter = new AbsSubTabActivity$TabsAdapter(this, tabHost, viewPager);
        final ArrayList<TabSpec> tabItems = getTabItems();
        addTabs(tabItems);
        tabIndicatorLayout.setTabCount(tabsAdapter.getCount());
        tabHost.post(new TabSelectTask(this));
    }

    public boolean isIndicatorDisabled() {
        return false;
    }

    /**
     * A null list adds nothing; each spec's type becomes the tab label and its tag the TabHost
     * tag.
     */
    protected void addTabs(List<TabSpec> tabSpecs) {
        if (tabSpecs != null) {
            for (TabSpec item: tabSpecs) {
                final TextView v = createTabIndicatorView();
                v.setText(item.getType());

                final android.widget.TabHost.TabSpec tabSpec = tabHost
                        .newTabSpec(item.getTag())
                        .setIndicator(v);
                tabsAdapter.addTab(
                        tabSpec,
                        item.getClazz(),
                        item.getArgs());
            }
        }
    }

    /**
     * Inflated without a parent, so the layout_ attributes on the template's root are not applied
     * here.
     */
    protected TextView createTabIndicatorView() {
        return (TextView) LayoutInflater.from(this).inflate(R.layout.template_sub_tab_indicator, null);
    }

    @Override
    public void onSizeChanged() {
        scrollIndicatorDelayed(0);
    }

    /**
     * Offset is position times indicator width, e.g. width 360 at position 1.5 gives 540 px;
     * smooth uses 300 ms, otherwise the move takes 0 ms.
     */
    private void animateTabIndicator(final float position, boolean smooth) {
        final int tabPadding = tabIndicator.getLayoutParams().width;

        final long duration = smooth ? 300 : 0;
        final float fPosition = position * tabPadding;

        ObjectAnimator.ofFloat(tabIndicator, "translationX", new float[]{fPosition})
                .setDuration(duration)
                .start();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Finishes only for a tracked, uncanceled back release.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.isTracking()
            && !event.isCanceled()) {
           finish();
            return true;
         }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes with upper bits set were started by a fragment and are routed by super.
        if (tabsAdapter != null && (requestCode >> 16) == 0) {
            // The current tab index serves as the map key because fragments are stored by pager
            // position; with no fragment yet the result is dropped.
            final Map<Integer, Fragment> fragments = tabsAdapter.getFragments();
            final int currentTabId = tabHost.getCurrentTab();
            final Fragment fragment = fragments.get(currentTabId);
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Posted so the TabRefreshTask runs after onResume returns.
        viewPager.post(new TabRefreshTask(this));
    }

    private void scrollIndicatorDelayed(long delay) {
        tabIndicatorLayout.postDelayed(
                new TabReloadTask(this),
                delay);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // tabsAdapter stays null if onCreate did not reach setupTabs.
        if (tabsAdapter != null) {
            tabsAdapter.clearFragments();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // tabHost is read here, so it must have been set in onCreate.
        saveCurrentTab(tabHost.getCurrentTab());
    }

    public abstract void saveCurrentTab(final int selected);

    public abstract void prepareTabs();

    public abstract int getTabLayoutResId();

    public abstract ArrayList<TabSpec> getTabItems();
}

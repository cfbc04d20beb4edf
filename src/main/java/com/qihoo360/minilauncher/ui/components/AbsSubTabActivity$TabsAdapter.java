/*
 * Keeps a TabHost and a ThemeViewPager pointing at the same index, and supplies the pager's
 * fragments from the TabEntry list built by addTab. A tab change moves the pager and switches
 * Lifecycle start/stop between fragments. A settled swipe moves the tab host, which in turn fires
 * onTabChanged. Each created fragment is recorded by position so the activity can reach it for
 * refreshes and activity results.
 */
package com.qihoo360.minilauncher.ui.components;

import android.os.Bundle;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TabHost;

import com.qihoo360.minilauncher.themes.component.ThemeViewPager;

import java.util.ArrayList;

import unnamed.Lifecycle;
import unnamed.SubTabContentFactory;
import unnamed.TabEntry;

public class AbsSubTabActivity$TabsAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener,
        TabHost.OnTabChangeListener {
    /**
     * Index order matches both the tab host's tab indices and the pager positions; the activity
     * reads this list directly.
     */
    final ArrayList<TabEntry> tabInfos = new ArrayList();
    /**
     * Filled by getItem, keyed by pager position; a later fragment for the same position replaces
     * the earlier one.
     */
    private java.util.Map<java.lang.Integer, android.support.v4.app.Fragment> fragments = new java.util.HashMap();
    private final android.widget.TabHost tabHost;
    private final com.qihoo360.minilauncher.themes.component.ThemeViewPager viewPager;
    private final AbsSubTabActivity activity;
    private android.support.v4.app.Fragment currentFragment;
    /**
     * Last pager position pushed into the tab host; -1 until the first sync.
     */
    private int committedPosition = -1;
    /**
     * Last position reported by onPageSelected; when it differs from committedPosition, a sync is
     * pending.
     */
    private int currentPosition = -1;

    public AbsSubTabActivity$TabsAdapter(AbsSubTabActivity activity, TabHost tabHost, ThemeViewPager pager) {
        super(activity.getSupportFragmentManager());
        this.activity = activity;
        this.tabHost = tabHost;
        this.viewPager = pager;
        this.tabHost.setOnTabChangedListener(this);
        this.viewPager.setAdapter(this);
        this.viewPager.setOnPageChangeListener(this);
    }

    /**
     * The entry is stored before tabHost.addTab, so getCount already includes it if the tab host
     * reports a tab change while the tab is being added.
     */
    public void addTab(TabHost.TabSpec tabSpec, Class<?> clazz, Bundle args) {
        tabSpec.setContent(new SubTabContentFactory(activity));
        final String tag = tabSpec.getTag();

        final TabEntry info = new TabEntry(tag, clazz, args);
        tabInfos.add(info);
        tabHost.addTab(tabSpec);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return tabInfos.size();
    }

    private void putFragment(int position, android.support.v4.app.Fragment fragment) {
        if (fragments.containsKey(position)) {
            fragments.remove(position);
        }
        fragments.put(position, fragment);
    }

    public java.util.Map<java.lang.Integer, android.support.v4.app.Fragment> getFragments() {
        return fragments;
    }

    /**
     * Returns null for a position never created or after clearFragments.
     */
    public android.support.v4.app.Fragment getFragment(int position) {
        return fragments.containsKey(position) ? fragments.get(position) : null;
    }

    /**
     * currentFragment is overwritten even when null, so a later hideCurrentFragment stops nothing;
     * only Lifecycle fragments are started.
     */
    public void selectFragment(int position) {
        currentFragment = getFragment(position);
        if (currentFragment != null) {
            if (currentFragment instanceof Lifecycle) {
                ((Lifecycle) currentFragment).start();
            }
        }
    }

    private void hideCurrentFragment() {
        if (currentFragment != null) {
            if (currentFragment instanceof Lifecycle) {
                ((Lifecycle) currentFragment).stop();
            }
        }
    }

    @Override
    public android.support.v4.app.Fragment getItem(int position) {
        // Builds the fragment from the entry's class name and arguments and records it so
        // getFragment and reloadFragment can find it.
        TabEntry info = tabInfos.get(position);
        final android.support.v4.app.Fragment f = android.support.v4.app.Fragment.instantiate(activity,
                TabEntry.getClazz(info).getName(),
                TabEntry.getArgs(info));
        putFragment(position, f);
        return f;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Intentionally empty: pages are never detached.
    }

    @Override
    public void onTabChanged(String tabId) {
        // Uses the tab index rather than tabId because pager positions are indices.
        final int currentItem = tabHost.getCurrentTab();
        viewPager.setCurrentItem(currentItem);

        // Must run before selectFragment, which replaces currentFragment with the new page.
        hideCurrentFragment();
        selectFragment(currentItem);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Position plus offset is in tab widths, e.g. page 1 half-swiped gives 1.5; passed as
        // non-smooth so the indicator follows the finger.
        AbsSubTabActivity.translateTabIndicator(activity, position + positionOffset, false);
    }

    @Override
    public void onPageSelected(int position) {
        currentPosition = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Example: a swipe from 0 to 1 sets currentPosition to 1; the next state change selects
        // tab 1, which fires onTabChanged, and then records 1 so later state changes skip this
        // block.
        if (currentPosition != committedPosition) {
            final android.widget.TabWidget widget = tabHost.getTabWidget();
            final int oldFocusability = widget.getDescendantFocusability();
            // Descendant focus is blocked only while the tab is switched and the old value is
            // restored right after.
            widget.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            tabHost.setCurrentTab(currentPosition);
            widget.setDescendantFocusability(oldFocusability);
            committedPosition = currentPosition;
        }
    }

    /**
     * Asks the page at position, if it has been created, to load its data again.
     */
    public void reloadFragment(int position) {
        final android.support.v4.app.Fragment fragment = getFragment(position);
        if (fragment instanceof com.qihoo360.minilauncher.fragment.AbsTabFragment) {
            ((com.qihoo360.minilauncher.fragment.AbsTabFragment) fragment).refresh();
        }
    }

    /**
     * Only drops the references held here; positions then read as null until getItem runs again.
     */
    public void clearFragments() {
        fragments.clear();
    }
}

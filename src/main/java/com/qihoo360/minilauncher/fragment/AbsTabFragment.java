package com.qihoo360.minilauncher.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import unnamed.Lifecycle;

/**
 * A page of a store tab. The tab adapter starts the page when its tab is shown and stops it when
 * another tab is chosen. The page's data is requested once its view is ready and again on each
 * refresh.
 */
public abstract class AbsTabFragment extends Fragment implements Lifecycle {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        onRefresh();
    }

    @Override
    public void start() {
        onTabShown();
    }

    @Override
    public void stop() {
        onTabHidden();
    }

    public void refresh() {
        onRefresh();
    }

    /**
     * Loads (or reloads) the page's data; pages that show data override it.
     */
    protected void onRefresh() {
    }

    /**
     * Paged lists load their next page here.
     */
    public void loadNextPage() {
    }

    public void onTabShown() {
    }

    public void onTabHidden() {
    }
}

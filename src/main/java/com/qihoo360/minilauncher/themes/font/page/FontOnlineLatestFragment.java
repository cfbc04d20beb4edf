/*
 * Online font tab that reuses the generic online theme fragment, supplying the model type "3", a
 * row adapter for font rows and a 4dp divider between rows.
 */
package com.qihoo360.minilauncher.themes.font.page;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.qihoo360.minilauncher.themes.base.page.fragment.AbsOnlineThemeFragment;

import unnamed.FontOnlineLatestRowAdapter;
import unnamed.IconLoader;
import unnamed.OnlineOverviewAdapter;

public class FontOnlineLatestFragment extends AbsOnlineThemeFragment {

    private String tabId = "3";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);

        ((ListView) listView).setDividerHeight(IconLoader.dpToPx(context, 4f));

        return root;
    }

    @Override
    public String getModelType() {
        return tabId;
    }

    /**
     * Supplies the row adapter used by the base online fragment.
     */
    @Override
    protected OnlineOverviewAdapter createOverviewAdapter() {
        return new FontOnlineLatestRowAdapter(this, activity);
    }
}

/*
 * Online wallpaper list built on the base online list fragment: it creates a
 * LatestWallpaperAdapter for the rows, reports model type "2", and sets a 4 dp divider once the
 * base view exists.
 */
package com.qihoo360.minilauncher.themes.wallpaper.page.online;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.qihoo360.minilauncher.themes.base.page.fragment.AbsOnlineListFragment;

import unnamed.AbstractListAdapter;
import unnamed.IconLoader;
import unnamed.LatestWallpaperAdapter;

public class WallpaperLatestFragment extends AbsOnlineListFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The cast is needed because setDividerHeight is a ListView method.
        ListView listView = (ListView) this.listView;
        listView.setDividerHeight(IconLoader.dpToPx(context, 4.0F));
        return view;
    }

    @Override
    public AbstractListAdapter createAdapter(Context context){
        return new LatestWallpaperAdapter(this, context);
    }

    @Override
    public String getModelType() {
        return "2";
    }
}

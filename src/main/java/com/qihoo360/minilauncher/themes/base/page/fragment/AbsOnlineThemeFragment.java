/*
 * Online theme list built on the paged list base. The adapter comes from the subclass's
 * createOverviewAdapter and gets an extra OnlineThemeClickListener. start redraws the adapter
 * after the base start, and stop passes the visible range to the adapter. A tagged image opens the
 * market for a paid theme when that succeeds, and otherwise the theme preview screen. When the
 * adapter is an overview adapter, the scroll listener is an OnlineThemeScrollListener.
 */
package com.qihoo360.minilauncher.themes.base.page.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;

import com.qihoo360.minilauncher.themes.theme.page.ThemeOnlinePreviewActivity;

import unnamed.AppUtils;
import unnamed.AbstractListAdapter;
import unnamed.Lifecycle;
import unnamed.OnlineOverviewAdapter;
import unnamed.OnlineThemeClickListener;
import unnamed.OnlineThemeScrollListener;
import unnamed.PayableThemeInfo;

/**
 * 在线主题列表视图
 */
public abstract class AbsOnlineThemeFragment extends AbsOnlineListFragment implements Lifecycle {

    @Override
    public AbstractListAdapter createAdapter(Context ctx) {
        final OnlineOverviewAdapter adapter = createOverviewAdapter();
        adapter.setClickListener2(new OnlineThemeClickListener(this));
        return adapter;
    }

    protected abstract OnlineOverviewAdapter createOverviewAdapter();

    @Override
    public void start() {
        super.start();

        // loadingView is set by initLoadingView in onCreateView, so this check skips the redraw
        // before the views exist.
        if (loadingView != null) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void stop() {
        super.stop();

        if (adapter != null && listView != null) {
            // Gives the adapter the first and last visible positions as the fragment stops.
            adapter.onSizeChanged(
                    listView.getFirstVisiblePosition(), listView.getLastVisiblePosition());
        }
    }

    /**
     * 重写大图点击回调方法
     */
    @Override
    public void openPreview(View view) {
        Object tag = view.getTag();
        if (tag != null && tag instanceof PayableThemeInfo) {
            PayableThemeInfo item = (PayableThemeInfo) tag;
            // A paid theme tries the market first; only if that call returns false does it fall
            // back to the in-app preview.
            if (!item.free) {
                if (AppUtils.openMarketIfAvailable(context, item.pkg)) {
                    return;
                }
            }
            Intent intent = new Intent(activity, ThemeOnlinePreviewActivity.class);
            intent.putExtra("REQUEST_TYPE", getModelType());
            intent.putExtra("EXTRA_KEY_ID", item.code);
            intent.putExtra("EXTRA_KEY_DATA", item.sourceJson);
            activity.startActivity(intent);
        }
    }

    @Override
    protected AbsListView.OnScrollListener createScrollListener() {
        // onCreateView calls this after createAdapter, so adapter is already set here; any other
        // adapter keeps the base load-more listener.
        if (!(adapter instanceof OnlineOverviewAdapter)) {
            return super.createScrollListener();
        }
        return new OnlineThemeScrollListener(this, (OnlineOverviewAdapter)adapter);
    }

}

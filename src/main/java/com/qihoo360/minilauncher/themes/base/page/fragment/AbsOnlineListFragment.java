/*
 * Base fragment for paged online lists. onCreateView inflates the layout, adds optional header,
 * footer and top views from subclass hooks, creates the adapter and loader, and wires up the
 * scroll listener and loading view. loadNextPage requests currentPage from the loader and hands it
 * this fragment's handler. onPageLoaded stores the page's items and raw JSON under its page
 * number, appends them to the adapter and takes the page total from the response, while
 * showLoadError chooses between a reload button and a toast. onRefresh restarts from page 1; start
 * registers the theme-change receiver and posts a refresh, and stop unregisters it.
 */
package com.qihoo360.minilauncher.themes.base.page.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.qihoo360.minilauncher.R;
import com.qihoo360.minilauncher.themes.component.OnlineLoadingView;
import com.qihoo360.minilauncher.themes.wallpaper.page.online.WallpaperOnlinePreviewActivityV3;

import java.util.List;

import unnamed.AbstractListAdapter;
import unnamed.FragmentLoadRunnable;
import unnamed.FragmentMessageHandler;
import unnamed.FragmentRefreshCallback;
import unnamed.ImageGridAdapter;
import unnamed.LoadMoreScrollListener;
import unnamed.ModelItem;
import unnamed.NetworkUtils;
import unnamed.OnlinePageLoader;
import unnamed.StoreLifecycle;
import unnamed.ThemeChangeReceiver;
import unnamed.ThemeInfo2;
import unnamed.ThumbnailAdapter;
import unnamed.OnlineStoreItem;
import unnamed.ToastUtils;

/**
 * 在线列表的基础类
 */
public abstract class AbsOnlineListFragment extends AbsOnlineFragment implements OnClickListener{

    protected OnlinePageLoader loader;
    private BroadcastReceiver networkReceiver;

    protected Context context;
    public Activity activity;
    protected AbsListView listView;
    public AbstractListAdapter adapter;
    protected View rootView;
    protected OnlineLoadingView loadingView;
    private View moreLoadingView;
    /**
     * Chooses between the full loading view and the footer spinner, and between the reload button
     * and a toast; onRefresh resets it to false.
     */
    public boolean hasLoadedPage = false;
    /**
     * Set by loadNextPage; while it is true, further calls return at once.
     */
    public boolean isLoading = false;
    /**
     * The 1-based page number to request next, and the key under which onPageLoaded stores its
     * results.
     */
    public int currentPage = 1;
    /**
     * Starts at 1 so the first request passes the currentPage > totalPages check; each response
     * replaces it.
     */
    protected int totalPages = 1;
    protected int pageSize = 1;
    /**
     * Passed to the loader as the key; start replaces it with StoreLifecycle.getKey().
     */
    protected String searchKey = "";
    
    /**
     * Items of each loaded page, which findPageIndex uses to map an item back to its page.
     */
    protected SparseArray<List<OnlineStoreItem>> pageResults = new SparseArray<List<OnlineStoreItem>>();
    /**
     * Both maps are keyed by page number. pageKeys holds each page's raw JSON for the preview
     * screen.
     */
    protected SparseArray<String> pageKeys = new SparseArray<String>();
    protected Handler handler = new FragmentMessageHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = getActivity();
        context = activity;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Only these two adapter types have release called on them.
        if (adapter instanceof ImageGridAdapter) {
            ((ImageGridAdapter)adapter).release();
        } else if (adapter instanceof ThumbnailAdapter) {
            ((ThumbnailAdapter)adapter).release();
        }
        pageKeys.clear();
        for (int i = 0; i < pageResults.size(); i++) {
            int key = pageResults.keyAt(i);
            List<OnlineStoreItem> list = pageResults.get(key);
            if (list != null) {
                list.clear();
            }
        }
        pageResults.clear();
    }

    /**
     * 点击了图片，打开大图预览
     */
    @Override
    public void onClick(View v) {
        // Only tagged image views open a preview, because the tag carries the item.
        if (v.getTag() != null) {
            if (v instanceof ImageView) {
                openPreview(v);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(getLayoutId(), container, false);
        listView = findListView();

        // Header and footer are added before setAdapter below, and only to a ListView; any other
        // AbsListView gets neither.
        View header = createHeaderView(inflater);
        if (header != null && listView instanceof ListView) {
            ((ListView) listView).addHeaderView(header, null, false);
        }
        View footer = createFooterView(inflater);
        if (footer != null && listView instanceof ListView) {
            ((ListView) listView).addFooterView(footer, null, false);
        }
        
        ViewGroup topArea = (ViewGroup) rootView.findViewById(R.id.top_area);
        View top = createTopArea(inflater, topArea);
        // The top area is shown only if the layout has R.id.top_area and a subclass supplies a
        // view.
        if (topArea != null && top != null) {
            topArea.addView(top);
            topArea.setVisibility(View.VISIBLE);
        }
        
        loader = new OnlinePageLoader(context);
        adapter = createAdapter(context);
        // 图片点击由当前Fragment处理
        adapter.setClickListener(this);
        adapter.setListView(listView);
        listView.setOnScrollListener(createScrollListener());
        if (listView instanceof AdapterView) {
            listView.setAdapter(adapter);
        }
        // Must follow inflation because it looks up its views in rootView; the layout must contain
        // online_loading_view.
        initLoadingView();

        return rootView;
    }

    protected AbsListView.OnScrollListener createScrollListener() {
        return new LoadMoreScrollListener(this);
    }

    protected View createHeaderView(LayoutInflater inflater) {
        return null;
    }

    protected View createFooterView(LayoutInflater inflater) {
        return null;
    }

    protected View createTopArea(LayoutInflater inflater, ViewGroup topArea) {
        return null;
    }

    /**
     * 子类可重写以使用其他列表视图
     */
    protected AbsListView findListView(){
        return (ListView) rootView.findViewById(R.id.list);
    }

    /**
     * 布局方式，可以使用GridView或者ListView
     */
    protected int getLayoutId() {
        return R.layout.theme_online_overview_list;
    }

    /**
     * 生命周期
     */
    @Override
    public void start() {
        super.start();

        // A failed first load left the reload button showing; if a network is now connecting or
        // connected, the load is retried.
        if (loadingView != null && loadingView.isReloading()) {
            if (NetworkUtils.isAnyNetworkConnectingOrConnected(activity)) {
                loadNextPage();
            }
        }

        registerNetworkReceiver();
        // Posts a FragmentLoadRunnable to the handler, so it runs after start returns.
        refreshDelayed();

        // This assignment runs before the posted runnable does, so the runnable sees the new key.
        searchKey = StoreLifecycle.getKey();
    }

    @Override
    public void stop() {
        unregisterNetworkReceiver();
    }

    /**
     * 当前服务器模式
     */
    public abstract String getModelType();

    /**
     * 创建Adapter
     */
    public abstract AbstractListAdapter createAdapter(Context ctx);

    /**
     * 加载视图
     */
    @Override
    public synchronized void loadNextPage() {
        // Example: once a response has set totalPages to 3 and currentPage is 4, nothing is
        // requested. Because the method is synchronized, the check and the setting of isLoading
        // happen together.
        if (currentPage > totalPages || isLoading) {
            return;
        }
        isLoading = true;
        
        // Once a page has loaded, only the small footer spinner is shown instead of the full
        // loading view.
        if (hasLoadedPage) {
            showLoadingMore(); //加载更多
        } else {
            showLoading();
        }
        // Requests page currentPage for this model type and key, passing the fragment's handler to
        // the loader.
        loader.load(getModelType(), getCurrentKey(), currentPage, handler);
    }
    
    /**
     * Loads the list from its first page, as its tab shows (and again on each refresh): the items
     * shown so far are dropped first.
     */
    @Override
    protected void onRefresh() {
        currentPage = 1;
        totalPages = 1;
        hasLoadedPage = false;
        pageKeys.clear();
        pageResults.clear();
        // The adapter is cleared too, so the first page replaces the old rows instead of being
        // appended to them.
        adapter.clear();
        loadNextPage();
    }

    public String getCurrentKey() {
        return searchKey;
    }


    /**
     * 打开大图预览
     */
    protected void openPreview(View view) {

        Object tag = view.getTag();
        ThemeInfo2 item = null;
        if (tag instanceof ThemeInfo2) {
            item = (ThemeInfo2) tag;
        }
        if (item != null) {
            Class<WallpaperOnlinePreviewActivityV3> clazz = null;
            
            // Only items of category "2" get a preview class here; all other items open nothing.
            if ("2".equals(item.category)) {
                clazz = WallpaperOnlinePreviewActivityV3.class;
            }
            if (clazz != null) {
                final Intent intent = new Intent();
                // Passes the raw JSON of the page that holds the item. If no page holds it,
                // findPageIndex returns 0 and pageKeys.get(0) is null, since pages start at 1.
                intent.putExtra("EXTRA_PREVIEW_RESULTDATA_KEY", pageKeys.get(findPageIndex(item)));
                intent.putExtra("EXTRA_PREVIEW_ID_KEY", item.id);
                intent.putExtra("model", getModelType());
                intent.setClass(activity, clazz);
                activity.startActivity(intent);
            }
        }
    }

    /**
     * Linear search by id over all stored pages; returns the key of the first page with a matching
     * item, or 0 if none matches.
     */
    private int findPageIndex(ThemeInfo2 item) {
        for (int i = 0; i < pageResults.size(); i++) {
            int key = pageResults.keyAt(i);
            List<OnlineStoreItem> list = pageResults.get(key);
            if (list != null) {
                for (OnlineStoreItem pageItem : list) {
                    if (item.id.equals(pageItem.getId())) {
                        return key;
                    }
                }
            }
        }
        return 0;
    }

    private void registerNetworkReceiver() {
        if (networkReceiver == null) {
            // Created once and reused across start and stop cycles.
            networkReceiver = new ThemeChangeReceiver(this);
        }
        // Listens for the theme-apply, theme-zip-added and wallpaper-download-done actions.
        IntentFilter filter = new IntentFilter("action_theme_apply");
        filter.addAction("theme_zip_added");
        filter.addAction("wallpaper_download_done");
        activity.registerReceiver(networkReceiver, filter);
    }

    protected void initLoadingView() {
        moreLoadingView = rootView.findViewById(R.id.online_moreloading);
        loadingView = (OnlineLoadingView) rootView.findViewById(R.id.online_loading_view);
        loadingView.findViews();
        loadingView.setButtonClickListener(new FragmentRefreshCallback(this));
    }

    public void showLoading() {
        loadingView.showLoading();
    }

    protected void showLoadingMore() {
        // Hides the full-screen loading view and shows the footer spinner, if the layout has one.
        loadingView.hideLoading();
        if (moreLoadingView != null) {
            moreLoadingView.setVisibility(View.VISIBLE);
        }
    }

    private void unregisterNetworkReceiver() {
        if (networkReceiver != null) {
            try {
                // Exceptions are ignored, such as the IllegalArgumentException thrown when the
                // receiver is not registered.
                activity.unregisterReceiver(networkReceiver);
            } catch (Exception e) {}
        }
    }

    public void refreshDelayed() {
        handler.post(new FragmentLoadRunnable(this));
    }

    public void showLoadError() {
        // An error before any page has loaded shows the reload button. Once a page has loaded, the
        // loading view is hidden and a toast is shown instead.
        if (!hasLoadedPage) {
            loadingView.showReloading();
        } else {
            loadingView.hideLoading();
            ToastUtils.showToast(activity, R.string.global_net_error);
        }
        if (moreLoadingView != null) {
            moreLoadingView.setVisibility(View.GONE);
        }
    }

    public void onPageLoaded(ModelItem response) {
        // Hides both spinners before the page is stored.
        loadingView.hideLoading();
        if (moreLoadingView != null) {
            moreLoadingView.setVisibility(View.GONE);
        }

        List<OnlineStoreItem> results = response.items;
        // Stored under currentPage, so page n's JSON and items are both found under the key n.
        pageKeys.put(currentPage, response.rawJson);
        pageResults.put(currentPage, results);

        adapter.addItems(response);

        // Replacing totalPages here is what ends paging in loadNextPage once currentPage passes
        // it.
        totalPages = response.totalPage;
        pageSize = response.pageSize;
    }

}

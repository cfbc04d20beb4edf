/*
 * Local wallpaper tab: a list whose header holds two fixed entries, gallery (custom) wallpaper and
 * live wallpaper, above a WallpaperGridAdapter over WallpaperItem objects. Static accessors let
 * other classes, such as the handler, receiver and adapter built with this fragment, read and
 * write its private state. Reloads go through handler messages 13 and 14, and loadWallpapers swaps
 * in a new list. Header clicks launch system pickers with request code 10, after the current live
 * wallpaper package is recorded. Item clicks open the preview with request code 1.
 * onActivityResult compares the state before and after a picker closes to decide whether a
 * wallpaper was set.
 */
package com.qihoo360.minilauncher.themes.wallpaper.page.local;

import android.app.WallpaperInfo;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.qihoo360.minilauncher.R;
import com.qihoo360.minilauncher.fragment.AbsTabFragment;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import unnamed.CustomWallpaper;
import unnamed.DialogBuilder;
import unnamed.IconLoader;
import unnamed.LiveWallpaper;
import unnamed.LoadingDialog;
import unnamed.LocalOverviewHandler;
import unnamed.MathUtils;
import unnamed.ResolveInfoAdapter;
import unnamed.TaskQueue;
import unnamed.ToastUtils;
import unnamed.WallpaperChangeReceiver;
import unnamed.WallpaperGridAdapter;
import unnamed.WallpaperItem;
import unnamed.WallpaperPickClickListener;
import unnamed.WallpaperUtils;

public class WallpaperLocalOverviewFragment extends AbsTabFragment implements View.OnClickListener{

    private FragmentActivity activity;

    private LayoutInflater inflater;

    private CustomWallpaper galleryEntry;

    private LiveWallpaper liveEntry;

    private ListView listView;

    private WallpaperGridAdapter adapter;

    private View galleryInUseIcon;

    private View liveInUseIcon;

    private List<WallpaperItem> wallpaperList;

    private boolean isLoading;

    private LoadingDialog dialogHolder;

    private boolean adapterDirty = false;

    private boolean needsReload = false;

    /**
     * Package of the live wallpaper active when a picker was launched, or null if none was;
     * isLiveWallpaperSet compares against it.
     */
    private String currentPackage;

    private IntentFilter intentFilter;

    private BroadcastReceiver receiver;
    
    /**
     * Reset to false before each picker launch; in this class it can only become true through
     * setWallpaperChanging.
     */
    private boolean wallpaperChanging;
    
    private TaskQueue imageLoader;

    private Drawable placeholder;
    
    /**
     * Built during construction, so imageLoader in onCreate and any messages sent from the
     * accessors use this same handler.
     */
    private final Handler handler = new LocalOverviewHandler(this);

    public static FragmentActivity getHostActivity(WallpaperLocalOverviewFragment fragment) {
        return fragment.activity;
    }

    /**
     * Like the other setters here, it returns the value it stored.
     */
    public static LoadingDialog setLoadingDialog(WallpaperLocalOverviewFragment fragment, LoadingDialog dialog) {
        fragment.dialogHolder = dialog;
        return dialog;
    }

    public static void startWallpaperIntent(WallpaperLocalOverviewFragment fragment, Intent intent) {
        fragment.startWallpaperIntent(intent);
    }

    public static boolean setNeedsReload(WallpaperLocalOverviewFragment fragment, boolean needsReload) {
        fragment.needsReload = needsReload;
        return needsReload;
    }

    public static boolean isLoading(WallpaperLocalOverviewFragment fragment) {
        return fragment.isLoading;
    }

    public static boolean setWallpaperChanging(WallpaperLocalOverviewFragment fragment, boolean wallpaperChanging) {
        fragment.wallpaperChanging = wallpaperChanging;
        return wallpaperChanging;
    }

    public static void loadWallpapers(WallpaperLocalOverviewFragment fragment) {
        fragment.loadWallpapers();
    }

    public static boolean setAdapterDirty(WallpaperLocalOverviewFragment fragment, boolean adapterDirty) {
        fragment.adapterDirty = adapterDirty;
        return adapterDirty;
    }

    public static Handler getHandler(WallpaperLocalOverviewFragment fragment) {
        return fragment.handler;
    }

    public static boolean setLoading(WallpaperLocalOverviewFragment fragment, boolean isLoading) {
        fragment.isLoading = isLoading;
        return isLoading;
    }

    public static LoadingDialog getLoadingDialog(WallpaperLocalOverviewFragment fragment) {
        return fragment.dialogHolder;
    }

    public static WallpaperGridAdapter getAdapter(WallpaperLocalOverviewFragment fragment) {
        return fragment.adapter;
    }

    /**
     * Returns the live list, not a copy, so callers see later clears.
     */
    public static List getWallpaperList(WallpaperLocalOverviewFragment fragment) {
        return fragment.wallpaperList;
    }

    public static void updateInUseIcons(WallpaperLocalOverviewFragment fragment) {
        fragment.updateInUseIcons();
    }

    public static LayoutInflater getInflater(WallpaperLocalOverviewFragment fragment) {
        return fragment.inflater;
    }

    public static TaskQueue getImageLoader(WallpaperLocalOverviewFragment fragment) {
        return fragment.imageLoader;
    }

    public static Drawable getPlaceholder(WallpaperLocalOverviewFragment fragment) {
        return fragment.placeholder;
    }
    
    private void registerWallpaperReceiver() {
        // The receiver and filter are built once and reused if registration runs again.
        if (receiver == null) {
            receiver = new WallpaperChangeReceiver(this);
        }

        if (intentFilter == null) {
            intentFilter = new IntentFilter("wallpaper_download_done");
            intentFilter.addAction("theme_zip_added");
            intentFilter.addAction("theme_zip_removed");
            // Besides the app's own broadcasts, listens for the system wallpaper change action.
            intentFilter.addAction("android.intent.action.WALLPAPER_CHANGED");
            intentFilter.addAction("action_theme_apply");
            intentFilter.addAction("action_wallpaper_apply");
        }

        // Any registration failure is swallowed, leaving the tab without update broadcasts.
        try {
            activity.registerReceiver(receiver, intentFilter);
        } catch (Exception e) {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = getActivity();
        placeholder = getResources().getDrawable(R.drawable.picture_placeholder);
        galleryEntry = new CustomWallpaper(activity);
        liveEntry = new LiveWallpaper(activity);
        // The task queue is built on this fragment's handler and is shut down in onDestroy.
        imageLoader = new TaskQueue(handler);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        final View root = inflater.inflate(R.layout.theme_list_layout, container, false);

        initList(root);

        // Registration happens with view creation and is undone only in onDestroy.
        registerWallpaperReceiver();

        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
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
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        
        if (receiver != null) {
            activity.unregisterReceiver(receiver);
        }
        // Bitmaps are recycled before the list view is detached and the loader stops, so nothing
        // reloads into freed items.
        recycleWallpapers();
        clearListView();
        releaseImageLoader();
    }

    @Override
    public void onTabHidden() {
    }

    @Override
    public void onTabShown() {
        super.onTabShown();

        // Deferred work, such as a deletion seen in onActivityResult, runs when the tab becomes
        // visible; both flags are cleared once handled.
        if (needsReload) {
            refreshList();
            needsReload = false;
        }

        if (adapterDirty) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }

            adapterDirty = false;
        }
    }
    
    @Override
    protected void onRefresh() {
        // Unlike refreshList, this sends 13 without first removing pending copies or sending 14.
        handler.sendEmptyMessage(13);
    }
    
    private void clearListView() {
        if (listView != null) {
            // Views are removed and the adapter dropped so the list keeps no references after
            // destruction.
            listView.removeAllViewsInLayout();
            listView.setAdapter(null);
        }
    }
    
    private void releaseImageLoader() {
        if (imageLoader != null) {
            imageLoader.shutdown();
        }
    }
    
    private void recycleWallpapers() {
        if (wallpaperList != null) {
            int size = wallpaperList.size();
            for (int i = 0; i < size; i++) {
                WallpaperItem item = wallpaperList.get(i);
                // Null entries are skipped; afterwards the list is emptied and the field set to
                // null.
                if (item != null) {
                    item.recycleBitmaps();
                }
            }

            wallpaperList.clear();
            wallpaperList = null;
        }
    }

    public void refreshList() {
        // Dropping queued 13 messages before sending 14 then 13 keeps at most one pending 13 from
        // earlier calls and makes 14 run before it.
        handler.removeMessages(13);
        handler.sendEmptyMessage(14);
        handler.sendEmptyMessage(13);
    }
    
    private void updateInUseIcons() {
        // Either icon may still be null before the header is built; each shows only while its
        // entry reports itself applied.
        if (galleryInUseIcon != null) {
            if (galleryEntry.isApplied()) {
            	galleryInUseIcon.setVisibility(View.VISIBLE);
            } else {
            	galleryInUseIcon.setVisibility(View.GONE);
            }
        }
        
        if (liveInUseIcon != null) {
            if (liveEntry.isApplied()) {
            	liveInUseIcon.setVisibility(View.VISIBLE);
            } else {
            	liveInUseIcon.setVisibility(View.GONE);
            }
        }
    }

    private void initList(View root) {
        inflater = LayoutInflater.from(activity);
        // Starts with no data; the list is filled later through the accessors.
        adapter = new WallpaperGridAdapter(this, null);
        listView = (ListView) root.findViewById(R.id.theme_listview);
        // Gap between rows is 4 dp converted to pixels for this screen.
        listView.setDividerHeight(IconLoader.dpToPx(activity, 4.0f));

        LinearLayout headerContainer = (LinearLayout) inflater
                .inflate(R.layout.theme_wallpaper_overview_header, null);
        
        View galleryItem = headerContainer
                .findViewById(R.id.local_theme_list_detail_first_container1);
        initGalleryHeader(galleryItem);

        // 初始化动态壁纸的展示
        View liveWallpaperItem = headerContainer
                .findViewById(R.id.local_theme_list_detail_first_container2);
        initLiveHeader(liveWallpaperItem);

        // The header is added before setAdapter, the order older ListView versions require.
        listView.addHeaderView(headerContainer);
        listView.setAdapter(adapter);
    }

    private void initLiveHeader(View liveWallpaperItem) {
        TextView titleView = (TextView) liveWallpaperItem
                .findViewById(R.id.theme_wallpaper_list_detail_first_txt2);
        titleView.setText(R.string.live_wallpaper);
        titleView.setCompoundDrawablesWithIntrinsicBounds(liveEntry.getIcon(), null, null,
                null);
        // The entry itself is the view's tag, which onClick uses to choose the picker branch.
        liveWallpaperItem.setBackgroundDrawable(liveEntry.getPlaceholder());
        liveWallpaperItem.setTag(liveEntry);
        liveWallpaperItem.setOnClickListener(this);
        liveInUseIcon = liveWallpaperItem.findViewById(R.id.icon_is_in_using2);
        liveInUseIcon.setVisibility(View.GONE);
    }

    private void initGalleryHeader(View galleryItem) {
        TextView titleView = (TextView) galleryItem
                .findViewById(R.id.theme_wallpaper_list_detail_first_txt1);
        titleView.setText(R.string.gallery_wallpaper);
        titleView.setCompoundDrawablesWithIntrinsicBounds(galleryEntry.getCustomDrawable(), null, null,
                null);
        galleryItem.setBackgroundDrawable(galleryEntry.getFallbackDrawable());
        galleryItem.setTag(galleryEntry);
        galleryItem.setOnClickListener(this);
        galleryInUseIcon = galleryItem.findViewById(R.id.icon_is_in_using1);
        galleryInUseIcon.setVisibility(View.GONE);
    }
    
    /**
     * Synchronized so concurrent reloads cannot interleave the swap. Clearing the old list also
     * empties it for anyone who got it through getWallpaperList.
     */
    private synchronized void loadWallpapers() {
        if (wallpaperList != null) {
            wallpaperList.clear();
            wallpaperList = null;
        }
        wallpaperList = WallpaperItem.loadAll(activity);
    }
    

    private void startWallpaperIntent(Intent chooser) {
        try {
            // Clears the flag and records the current live wallpaper package before launch, so
            // onActivityResult can tell whether anything changed.
            wallpaperChanging = false;
            WallpaperInfo oldInfo = WallpaperUtils.getWallpaperManager(activity).getWallpaperInfo();
            if (oldInfo != null) {
                currentPackage = oldInfo.getPackageName();
            } else {
                currentPackage = null;
            }            
            // The result goes to the host activity under request code 10.
            activity.startActivityForResult(chooser, 10);
        } catch (RuntimeException e) {
            ToastUtils.showToast(activity, R.string.activity_not_found, Toast.LENGTH_SHORT);
            Log.e("Launcher.Theme.LocalWallpaperOverviewActivity",
                    "Intent can not be started: " + chooser, e);
        }
    }

    public void onClick(View v) {
        // 处理Header的不同点击效果
        Object tag = v.getTag();
        if (tag instanceof CustomWallpaper) {
            Intent pickWallpaper = new Intent(Intent.ACTION_GET_CONTENT);
            pickWallpaper.setType("image/*");

            PackageManager manager = activity.getPackageManager();
            List<ResolveInfo> pickWallpapers = manager.queryIntentActivities(pickWallpaper,
                    PackageManager.GET_ACTIVITIES);

            // Packages that can pick images through ACTION_GET_CONTENT.
            Set<String> pickWallpapersPackageNames = new HashSet<String>();

            for (ResolveInfo wallpaper : pickWallpapers) {
                pickWallpapersPackageNames.add(wallpaper.activityInfo.applicationInfo.packageName);
            }

            Intent chooseWallpaper = new Intent(Intent.ACTION_SET_WALLPAPER);
            List<ResolveInfo> chooseWallpapers = manager.queryIntentActivities(chooseWallpaper,
                    PackageManager.GET_ACTIVITIES);

            // Keeps only set-wallpaper handlers from those packages. If A and B can pick images
            // and A and C can set wallpapers, only A remains.
            Iterator<ResolveInfo> iterator = chooseWallpapers.iterator();
            while (iterator.hasNext()) {
                ResolveInfo info = iterator.next();
                if (!pickWallpapersPackageNames.contains(info.activityInfo.applicationInfo.packageName)) {
                    iterator.remove();
                }
            }

            int size = chooseWallpapers.size();
            // Several matches are sorted by display name and offered in the app's own dialog; a
            // failure to show it is logged and ignored.
            if (size > 1) {
                Collections.sort(chooseWallpapers,
                        new ResolveInfo.DisplayNameComparator(manager));
                DialogBuilder choiceDialog = new DialogBuilder(activity);
                choiceDialog.setTitle(R.string.chooser_wallpaper);
                final ResolveInfoAdapter iconAdapter = new ResolveInfoAdapter(activity,
                        chooseWallpapers);
                choiceDialog.setAdapter(iconAdapter,new WallpaperPickClickListener(this, iconAdapter));
                try {
                    choiceDialog.create().show();
                } catch (Throwable e) {
                    Log.e(
                            "Launcher.Theme.LocalWallpaperOverviewActivity",
                            "Show dialog failed and safe ignored.",
                            e);
                }
            } else if (size == 1) {
                // Set wallpaper with the only matching wallpaper app
                Intent wallpaperIntent = new Intent(Intent.ACTION_SET_WALLPAPER);
                wallpaperIntent.setComponent(new ComponentName(
                        chooseWallpapers.get(0).activityInfo.applicationInfo.packageName,
                        chooseWallpapers.get(0).activityInfo.name));
                startWallpaperIntent(wallpaperIntent);
            } else {
                // With no match, it falls back to the system chooser over all set-wallpaper
                // handlers.
                Intent wallpaperIntent = new Intent(Intent.ACTION_SET_WALLPAPER);
                
                startWallpaperIntent(Intent.createChooser(wallpaperIntent, getText(R.string.chooser_wallpaper)));
            }
        } else if (tag instanceof LiveWallpaper) {
            // Choose from live wallpapers set dynamic wallpaper
            Intent pick = new Intent("android.service.wallpaper.LIVE_WALLPAPER_CHOOSER");
            try {
                Intent chooser = Intent.createChooser(pick, getText(R.string.chooser_wallpaper));
                // Same bookkeeping as startWallpaperIntent, done inline for the live wallpaper
                // chooser.
                wallpaperChanging = false;
                WallpaperInfo oldInfo = WallpaperUtils.getWallpaperManager(activity).getWallpaperInfo();
                if (oldInfo != null) {
                    currentPackage = oldInfo.getPackageName();
                } else {
                    currentPackage = null;
                }
                activity.startActivityForResult(chooser, 10);
            } catch (RuntimeException e) {
                ToastUtils.showToast(activity, R.string.activity_not_found, Toast.LENGTH_SHORT);
                Log.e("Launcher.Theme.LocalWallpaperOverviewActivity",
                        "Intent can not be started: " + pick, e);
            }
        } else if (tag instanceof WallpaperItem){
            // 壁纸
            WallpaperItem item = (WallpaperItem) v.getTag();
            // An item that cannot be previewed triggers a list reload and a toast instead of
            // opening.
            if (!item.supportsPreview()) {
                refreshList();
                ToastUtils.showToast(activity, R.string.gallery_not_found_text);
            } else {
                openPreview(item.getName());
            }
        } else if (tag instanceof String) {
            // A String tag is used directly as the preview id.
            openPreview((String) v.getTag());
        }
    }
    
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is the preview page from openPreview.
        if (requestCode == 1) {
            // 预览页返回
            if (data != null) {
                if (data.getBooleanExtra("wallpaper_applied", false)) {
                    // 壁纸设置完成
                    activity.finish();
                    MathUtils.finishWithResult(activity, 6);
                } else if (data.getBooleanExtra("wallpaper_deleted", false)) {
                    // 壁纸删除完成
                    needsReload = true;
                }
            }
        } else if (requestCode == 10) {
            // 系统壁纸选择页返回
            if (wallpaperChanging || isLiveWallpaperSet()) {
                // 壁纸设置成功
                ToastUtils.showToast(activity, R.string.theme_set_wallpaper_success);
                // A changed live wallpaper marks the live entry applied; otherwise the gallery
                // entry is marked applied.
                if (isLiveWallpaperSet()) {
                    this.liveEntry.applyLive();
                } else {
                    this.galleryEntry.applyCustom();
                }
                activity.finish();
                MathUtils.finishWithResult(activity, 6);
            } else {
                // 壁纸未更换
            	if (adapter != null) {
            		adapter.notifyDataSetChanged();
            	}
            }            
        }
    }
    
    private boolean isLiveWallpaperSet() {
        boolean result = true;
        WallpaperInfo newInfo = WallpaperUtils.getWallpaperManager(activity).getWallpaperInfo();
        // No active live wallpaper means false. Otherwise true unless the package equals the one
        // recorded at launch: null before and X after gives true, X before and X after gives
        // false.
        if (newInfo == null) {
            result = false;
        } else {
            if (currentPackage != null && currentPackage.equals(newInfo.getPackageName())) {
                result = false;
            }
        }
        return result;
    }
    
    private void openPreview(String themePath) {
        Intent preview = new Intent(activity, WallpaperLocalPreviewActivityV3.class);
        
        // Passes the wallpaper name or path as the id, and returns through request code 1 in
        // onActivityResult.
        preview.putExtra("WallpaperCurrentId", themePath);
        activity.startActivityForResult(preview, 1);
    }
}

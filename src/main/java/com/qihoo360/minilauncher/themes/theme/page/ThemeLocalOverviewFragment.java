/*
 * Lists the locally available themes in a ListView, with default themes first, and opens the local
 * preview screen for a tapped theme. Loading is driven by OverviewHandler and
 * PackageChangeReceiver, which reach the fragment's private state through the static accessors
 * below; onRefresh only posts message 3 to that handler. A theme applied or deleted in the preview
 * comes back through onActivityResult, which either reloads the list or leaves for the launcher.
 * onDestroy recycles theme bitmaps, detaches the list, unregisters the receiver and shuts down the
 * thumbnail queue.
 */
package com.qihoo360.minilauncher.themes.theme.page;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.qihoo360.minilauncher.R;
import com.qihoo360.minilauncher.fragment.AbsTabFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.BaseTheme;
import unnamed.DefaultTheme;
import unnamed.LoadingDialog;
import unnamed.MathUtils;
import unnamed.OverviewHandler;
import unnamed.PackageChangeReceiver;
import unnamed.ThemeBase;
import unnamed.ThemeGridAdapter;
import unnamed.TaskQueue;
import unnamed.ToastUtils;

public class ThemeLocalOverviewFragment extends AbsTabFragment implements
		View.OnClickListener {
	/**
	 * Cached in onCreate so receivers, dialogs and theme loading have a context; it is null before
	 * then.
	 */
	private FragmentActivity activity;
	/**
	 * Synchronized because the list is also handed out through getThemes; reloadThemes swaps in a
	 * new list, so a reference kept from getThemes no longer matches the field after a reload.
	 */
	private List<ThemeBase> themes = Collections
			.synchronizedList(new ArrayList<ThemeBase>());

	private ListView listView;
	private ThemeGridAdapter adapter;
	private LoadingDialog loadingDialog = null;

	private TaskQueue thumbnailLoader;

	/**
	 * Set through setNeedRefresh; onStart reloads once and then clears it.
	 */
	private boolean needRefresh = false;

	private BroadcastReceiver receiver;

	private final Handler handler = new OverviewHandler(this);

	// Accessors used by the handler, receiver and adapter classes.
	public static FragmentActivity getHostActivity(ThemeLocalOverviewFragment fragment) {
		return fragment.activity;
	}

	/**
	 * These setters return the value they store, so a caller can assign and use it in one
	 * expression.
	 */
	public static LoadingDialog setLoadingDialog(ThemeLocalOverviewFragment fragment, LoadingDialog dialog) {
		fragment.loadingDialog = dialog;
		return dialog;
	}

	public static ThemeGridAdapter setAdapter(ThemeLocalOverviewFragment fragment, ThemeGridAdapter adapter) {
		fragment.adapter = adapter;
		return adapter;
	}

	public static boolean setNeedRefresh(ThemeLocalOverviewFragment fragment, boolean needRefresh) {
		fragment.needRefresh = needRefresh;
		return needRefresh;
	}

	public static LoadingDialog getLoadingDialog(ThemeLocalOverviewFragment fragment) {
		return fragment.loadingDialog;
	}

	public static ListView getListView(ThemeLocalOverviewFragment fragment) {
		return fragment.listView;
	}

	public static ThemeGridAdapter getAdapter(ThemeLocalOverviewFragment fragment) {
		return fragment.adapter;
	}

	public static void callRegisterReceivers(ThemeLocalOverviewFragment fragment) {
		fragment.registerReceivers();
	}

	public static void callReloadThemes(ThemeLocalOverviewFragment fragment) {
		fragment.reloadThemes();
	}

	public static Handler getHandler(ThemeLocalOverviewFragment fragment) {
		return fragment.handler;
	}

	public static void callOnThemeChanged(ThemeLocalOverviewFragment fragment) {
		fragment.onThemeChanged();
	}

	public static List<ThemeBase> getThemes(ThemeLocalOverviewFragment fragment) {
		return fragment.themes;
	}

	public static TaskQueue getThumbnailLoader(ThemeLocalOverviewFragment fragment) {
		return fragment.thumbnailLoader;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		activity = getActivity();
		// The queue is tied to the fragment's handler and lives until releaseThumbnailLoader shuts
		// it down in onDestroy.
		thumbnailLoader = new TaskQueue(handler);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.theme_list_layout, container,
				false);

		bindViews(root);
		return root;
	}

	private void registerReceivers() {
		// One receiver is reused so that unregisterReceivers can remove it with a single call.
		if (receiver == null) {
			receiver = new PackageChangeReceiver(this);
		}

		IntentFilter intent = new IntentFilter(
				Intent.ACTION_PACKAGE_ADDED);
		// ACTION_PACKAGE_ADDED broadcasts carry a package: data URI, and a filter without that
		// scheme would not match them.
		intent.addDataScheme("package");
		activity.registerReceiver(receiver, intent);

		IntentFilter themeIntent = new IntentFilter("action_theme_apply");
		themeIntent.addAction("theme_zip_added");
		themeIntent.addAction("theme_zip_removed");
		// The same receiver is registered a second time for the three theme actions;
		// unregisterReceiver drops all filters of a receiver at once.
		activity.registerReceiver(receiver, themeIntent);
	}

	private void unregisterReceivers() {
		if (receiver != null) {
			activity.unregisterReceiver(receiver);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// A change noticed while the fragment was stopped is applied once when it starts again.
		if (needRefresh) {
			refresh();
			needRefresh = false;
		}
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

		// Bitmaps are recycled and the list emptied before the list view loses its adapter.
		releaseThemes();
		clearListView();

		unregisterReceivers();
		releaseThumbnailLoader();
	}
	
	@Override
	public void onTabHidden() {
	}

	@Override
	public void onTabShown() {
		super.onTabShown();
	}

	@Override
	protected void onRefresh() {
		handler.sendEmptyMessage(3);
	}

	private void clearListView() {
		if (listView != null) {
			listView.removeAllViewsInLayout();
			listView.setAdapter(null);
		}
	}

	private void releaseThumbnailLoader() {
		if (thumbnailLoader != null) {
			thumbnailLoader.shutdown();
		}
	}

	private void bindViews(View root) {
		listView = (ListView) root.findViewById(R.id.theme_listview);
	}

	private synchronized void reloadThemes() {
		// After this block themes is always null, so the next block always builds a fresh
		// synchronized list.
		if (themes != null) {
			themes.clear();
			themes = null;
		}

		if (themes == null) {
			themes = Collections
					.synchronizedList(new ArrayList<ThemeBase>());
		}

		List<ThemeBase> defaults = DefaultTheme.listDefaults(activity);
		List<ThemeBase> remotes = BaseTheme.listAllThemes(activity);

		// Put default theme to top of the list view.
		if (!defaults.isEmpty()) {
			themes.addAll(defaults);
		}
		themes.addAll(remotes);
	}

	private void releaseThemes() {
		if (themes != null) {
			for (ThemeBase theme : themes) {
				if (theme != null) {
					theme.recycleBitmaps();
				}
			}
			themes.clear();
		}
	}

	public void refresh() {
		reloadThemes();

		// Without an adapter there is nothing to notify yet.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		// Views without a ThemeBase tag are ignored.
		if (v.getTag() instanceof ThemeBase) {
			ThemeBase theme = (ThemeBase) v.getTag();
			// Available themes open the preview with request code 1. Any other theme reloads the list
			// and shows a not-found toast.
			if (theme.isAvailable()) {
				Intent intent = new Intent(activity,
						ThemeLocalPreviewActivity.class);
				intent.putExtra("theme", theme);
				activity.startActivityForResult(intent, 1);

			} else {
				onThemeChanged();
				ToastUtils.showToast(activity, R.string.gallery_not_found_text);
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 matches the preview started in onClick; a result without data changes
		// nothing.
		if (requestCode == 1 && data != null) {
			if (data.getBooleanExtra("theme_deleted", false)) {
				onThemeChanged();
			} else if (data.getBooleanExtra("theme_applied", false)) {
				// theme_applied makes the host activity finish and return to the launcher with the
				// value 4.
				activity.finish();
				MathUtils.backToLauncher(activity, Integer.valueOf(4));
			}
		}
	}

	private void onThemeChanged() {
		refresh();
	}
}

/*
 * Lists the fonts installed on the device in a tab, opens a preview screen for the one tapped, and
 * reacts to what that screen reports back. The private handler and its message 1 drive reloads:
 * clicks, a missing font file, a deletion result and onRefresh all funnel into that message. The
 * adapter starts empty and the receiver is registered once the view exists. onStart replays
 * pending work recorded through the dirty flags. onDestroy tears things down in order: receiver,
 * font bitmaps, list view, then the task queue. The static accessors let other classes read or set
 * this fragment's private state given an instance.
 */
package com.qihoo360.minilauncher.themes.font.page;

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

import java.util.List;

import unnamed.FontBase;
import unnamed.FontGridAdapter;
import unnamed.FontHandler;
import unnamed.FontReceiver;
import unnamed.IconLoader;
import unnamed.LoadingDialog;
import unnamed.MathUtils;
import unnamed.TaskQueue;
import unnamed.ToastUtils;

public class FontLocalOverviewFragment extends AbsTabFragment implements
        View.OnClickListener {

    /**
     * Built by loadFonts and emptied by releaseFontList; null until the first load.
     */
    private List<FontBase> fontList;

    private ListView listView;
    private LayoutInflater inflater;
    private FontGridAdapter adapter;

    private FragmentActivity activity;

    private TaskQueue loader;

    private LoadingDialog progressDialog;

    private BroadcastReceiver receiver;
    private IntentFilter filter;

    /**
     * Set from outside through setAdapterDirty; onStart then only refreshes the adapter.
     */
    private boolean adapterDirty = false;
    /**
     * Set through setFontsDirty; onStart then does a full reload, which supersedes an adapter
     * refresh.
     */
    private boolean fontsDirty = false;

	private final Handler handler = new FontHandler(this);

    /**
     * Creates the receiver and its two-action filter only once, so later calls reuse the same
     * objects. Any exception thrown by registerReceiver is swallowed.
     */
    private void registerFontReceiver() {
        if (receiver == null) {
            receiver = new FontReceiver(this);
        }
        if (filter == null) {
            filter = new IntentFilter("font_download_done");
            filter.addAction("action_font_apply");
        }
        try {
            activity.registerReceiver(receiver, filter);
        } catch (Exception e) {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = getActivity();
        // The queue is bound to the same handler that processes the reload message.
        loader = new TaskQueue(handler);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.theme_list_layout, container,
                false);

        setupListView(root);

        // Registration happens here rather than in onCreate, so it runs once a view exists.
        // onDestroy unregisters it if the receiver was created.
        registerFontReceiver();

        return root;
    }

    private void setupListView(View root) {
        inflater = LayoutInflater.from(activity);

        // Starts with no data; the list is filled later through the handler.
        adapter = new FontGridAdapter(this, null);

        listView = (ListView) root.findViewById(R.id.theme_listview);
        listView.setAdapter(adapter);
        listView.setDividerHeight(IconLoader.dpToPx(activity, 4f));
    }

    /**
     * Synchronized so two loads cannot interleave their clear and reassign steps on the shared
     * list.
     */
    private synchronized void loadFonts() {
        if (fontList != null) {
            fontList.clear();
            fontList = null;
        }
        fontList = FontBase.listAvailable(activity);
    }

    @Override
    public void onClick(View v) {
    	Object object = v.getTag();
    	if (object instanceof FontBase) {
    		FontBase font = (FontBase) v.getTag();
    		// A tapped entry whose file has vanished is not previewed. Instead the list is
    		// reloaded so the stale row disappears.
    		if (!font.fontFileExists()) {
            	requestReload();
    			ToastUtils.showToast(activity, R.string.gallery_not_found_text);
            } else {
                startPreview(font.getDirName());
            }
    	} else if (object instanceof String) {
    		startPreview((String) v.getTag());
    	}
        
    }

    @Override
    public void onStart() {
        super.onStart();

        // A pending font change wins, and both flags are cleared because the reload covers the
        // adapter too. With only adapterDirty set, the existing data is merely redrawn.
        if (fontsDirty) {
            requestReload();
            fontsDirty = false;
            adapterDirty = false;
        } else if (adapterDirty) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            adapterDirty = false;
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

        if (receiver != null) {
			activity.unregisterReceiver(receiver);
        }

        releaseFontList();
        clearListView();
        releaseLoader();
    }

    @Override
    protected void onRefresh() {
        // Unlike requestReload, this does not drop an already queued message 1, so two reloads may
        // run.
        handler.sendEmptyMessage(1);
    }

    @Override
    public void onTabHidden() {
    }

    @Override
    public void onTabShown() {
        super.onTabShown();
    }

    private void clearListView() {
        if (listView != null) {
            // Removes the child rows and detaches the adapter so the list no longer references the
            // adapter and its data.
            listView.removeAllViewsInLayout();
            listView.setAdapter(null);
        }
    }

    private void releaseLoader() {
        if (loader != null) {
            loader.shutdown();
        }
    }

    private void releaseFontList() {
        if (fontList != null) {
            // Recycles each font's bitmap before dropping the list; null entries are skipped.
            for (int i = 0; i < fontList.size(); i++) {
                FontBase font = fontList.get(i);
                if (font != null) {
                    font.recycleBitmap();
                }
            }
            fontList.clear();
            fontList = null;
        }
    }

    public void requestReload() {
        // Removing queued copies first collapses a burst of requests into one reload.
        handler.removeMessages(1);
        handler.sendEmptyMessage(1);
    }

    public static boolean setFontsDirty(FontLocalOverviewFragment settings,
            boolean dirty) {
        settings.fontsDirty = dirty;
        return dirty;
    }

    public static void triggerLoadFonts(FontLocalOverviewFragment settings) {
        settings.loadFonts();
    }

    public static boolean setAdapterDirty(FontLocalOverviewFragment settings,
            boolean dirty) {
        settings.adapterDirty = dirty;
        return dirty;
    }

    public static Handler getHandler(FontLocalOverviewFragment settings) {
        return settings.handler;
    }

    public static LoadingDialog setProgressDialog(
            FontLocalOverviewFragment settings, LoadingDialog dialog) {
        settings.progressDialog = dialog;
        return dialog;
    }

    public static LoadingDialog getProgressDialog(
            FontLocalOverviewFragment settings) {
        return settings.progressDialog;
    }

    public static FontGridAdapter getAdapter(FontLocalOverviewFragment settings) {
        return settings.adapter;
    }

    public static List getFontList(FontLocalOverviewFragment settings) {
        return settings.fontList;
    }

    public static TaskQueue getLoader(FontLocalOverviewFragment settings) {
        return settings.loader;
    }

    public static LayoutInflater getInflater(FontLocalOverviewFragment settings) {
        return settings.inflater;
    }

    public static FragmentActivity getHostActivity(
            FontLocalOverviewFragment settings) {
        return settings.activity;
    }

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 is the one startPreview uses. The extras read here are those
		// FontLocalPreviewActivity puts into its result intent. A deletion is checked first, so a
		// result carrying both flags only triggers a reload.
		if (requestCode == 1 && data != null) {
			boolean delete = data.getBooleanExtra("font_deleted", false);
			if (delete) {
				requestReload();
			} else {
				boolean apply = data.getBooleanExtra("font_applied", false);
				if (apply) {
					// After a successful apply, the hosting activity is closed as well as the
					// preview.
					activity.finish();
					MathUtils.notifyApplied(activity, true);
				}
			}
		}
	}

	private void startPreview(String dirName) {
		Intent intent = new Intent(activity, FontLocalPreviewActivity.class);
		intent.putExtra("FontCurrentId", dirName);
		// The result is delivered through the host activity, matching request code 1 in
		// onActivityResult.
		activity.startActivityForResult(intent, 1);
	}
}

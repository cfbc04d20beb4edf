/*
 * Searchable list of installed apps with a side section index and a floating section title. Text
 * changes and Enter call search, which shows a loading dialog and starts a fresh or pending
 * SearchTask. Results come back through applyResults into setDisplayedApps. setDisplayedApps
 * refills displayedApps in place, the same list the section index reads through
 * DisplayedAppsProvider, then rebuilds the index and side strip and resets scroll tracking.
 * onScroll then highlights the visible sections incrementally and moves the floating title.
 * onFinishInflate has to run before any search or scroll, because it creates the index, adapter
 * and views those paths use.
 */
package com.qihoo360.minilauncher.component.search.allapps;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo360.minilauncher.App;
import com.qihoo360.minilauncher.Launcher;
import com.qihoo360.minilauncher.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.AppEntry;
import unnamed.AppHistory;
import unnamed.AppListProvider;
import unnamed.AppSectionIndex;
import unnamed.AppShortcutInfo;
import unnamed.ShortcutInfoSource;
import unnamed.LauncherModel;
import unnamed.AppUtils;
import unnamed.AppsContentCallback;
import unnamed.AppsListAdapter;
import unnamed.ClosableView;
import unnamed.DialogUtils;
import unnamed.DisplayedAppsProvider;
import unnamed.LoadingDialog;
import unnamed.SearchTask;

public class AppsContentView extends RelativeLayout implements View.OnClickListener,
		View.OnLongClickListener, AbsListView.OnScrollListener, ClosableView {

	private ListView listView;
	private ListScrollDecoratorView decoratorView;
	EditText searchInput;
	ImageView clearButton;
	ImageView searchButton;
	private View searchPanel;

	private LinearLayout sectionTitle;
	private TextView sectionTitleText;
	private ImageView sectionTitleImage;

	/**
	 * Cache of every app sorted by title; null until the first loadAllApps, and kept afterwards
	 * even if the model wait timed out.
	 */
	private ArrayList<AppEntry> allApps = null;
	/**
	 * Cache of launch-history entries; set back to null after each launch so the next load reads
	 * the updated history.
	 */
	private ArrayList<AppEntry> historyApps = null;
	/**
	 * Final because DisplayedAppsProvider holds this exact list; it is cleared and refilled in
	 * place, never replaced.
	 */
	private final ArrayList<AppEntry> displayedApps = new ArrayList<AppEntry>();

	private AppSectionIndex sectionIndex;

	private AppsListAdapter adapter;
	private AppsContentCallback callback;
	/**
	 * Makes startInitialLoad run its search only on the first call.
	 */
	private boolean initialLoadStarted;
	private LoadingDialog loadingDialog;

	/**
	 * Starts out PENDING, so the first search executes this instance instead of creating a new
	 * one.
	 */
	private SearchTask searchTask = new SearchTask(this, null);

	public static LoadingDialog setLoadingDialog(AppsContentView view, LoadingDialog dialog) {
		view.loadingDialog = dialog;
		return dialog;
	}

	/**
	 * The list is raw and is passed unchecked into setDisplayedApps, which treats its elements as
	 * AppEntry.
	 */
	public static void applyResults(AppsContentView view, List list) {
		view.setDisplayedApps(list);
	}

	public static List allAppsOf(AppsContentView view) {
		return view.loadAllApps();
	}

	public static List historyAppsOf(AppsContentView view) {
		return view.loadHistoryApps();
	}

	public static LoadingDialog loadingDialogOf(AppsContentView view) {
		return view.loadingDialog;
	}

	public static View searchPanelOf(AppsContentView view) {
		return view.searchPanel;
	}

	public static AppSectionIndex sectionIndexOf(AppsContentView view) {
		return view.sectionIndex;
	}

	public static Context contextOf(AppsContentView view) {
		return view.mContext;
	}

	public AppsContentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setSoundEffectsEnabled(false);
	}

	public void setCallback(AppsContentCallback callback) {
		this.callback = callback;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		listView = (ListView) findViewById(R.id.apps_list);
		decoratorView = (ListScrollDecoratorView) findViewById(R.id.decorator_view);
		// The index reads displayedApps through the provider, so it is created before the
		// decorator is bound and before any rebuild.
		sectionIndex = new AppSectionIndex(getContext(), createAppListProvider());
		decoratorView.bind(listView, sectionIndex);
		adapter = new AppsListAdapter(this, null);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(this);
		sectionTitle = (LinearLayout) findViewById(R.id.seletion_title);
		sectionTitleText = (TextView) sectionTitle.findViewById(R.id.seletion_title_text);
		sectionTitleImage = (ImageView) sectionTitle.findViewById(R.id.seletion_title_img);
		clearButton = (ImageView) findViewById(R.id.close_btn);
		searchButton = (ImageView) findViewById(R.id.search_btn);
		// 0x4C alpha is about 30% opacity, so the search icons are drawn as faint white.
		clearButton.setColorFilter(0x4CFFFFFF, PorterDuff.Mode.SRC_IN);
		searchButton.setColorFilter(0x4CFFFFFF, PorterDuff.Mode.SRC_IN);
		((ImageView) findViewById(R.id.search_bg)).setColorFilter(0x4CFFFFFF,
				PorterDuff.Mode.SRC_IN);
		searchInput = (EditText) findViewById(R.id.search_content);
		searchInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Every edit runs a search on the trimmed text, including an empty string after
				// the field is cleared; the clear and search icons swap so exactly one is visible.
				String text = s.toString().trim();
				if (TextUtils.isEmpty(text)) {
					clearButton.setVisibility(View.INVISIBLE);
					searchButton.setVisibility(View.VISIBLE);
				} else {
					clearButton.setVisibility(View.VISIBLE);
					searchButton.setVisibility(View.INVISIBLE);
				}
				search(text);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		searchInput.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only Enter key-up is handled: it searches and hides the keyboard when the text
				// is not blank, and returns true either way so Enter never reaches the default
				// handling; other keys and Enter key-down return false.
				if (keyCode == KeyEvent.KEYCODE_ENTER
						&& event.getAction() == KeyEvent.ACTION_UP) {
					String text = searchInput.getText()
							.toString().trim();
					if (!TextUtils.isEmpty(text)) {
						search(text);
						hideSoftInput();
					}
					return true;
				}
				return false;
			}
		});
		clearButton.setOnClickListener(this);
		searchPanel = findViewById(R.id.search_panel);

	}

	/**
	 * Any failure while getting the input service or hiding the keyboard is ignored.
	 */
	final void hideSoftInput() {
		try {
			InputMethodManager imeManager = (InputMethodManager) getContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imeManager.hideSoftInputFromWindow(getWindowToken(), 0);
		} catch (Exception e) {
		}
	}

	private AppListProvider createAppListProvider() {
		return new DisplayedAppsProvider(this, getContext(), displayedApps);
	}

	@Override
	public void close() {
		if (callback != null) {
			callback.onClose();
		}
	}

	public void startInitialLoad() {
		if (!initialLoadStarted) {
			initialLoadStarted = true;
			search("");
		}
	}

	@Override
	public boolean onLongClick(View v) {
		// Rows tag their cells with an AppEntry. A long press is consumed only when the view is
		// hosted in a Launcher and the entry wraps an AppShortcutInfo; otherwise false lets other
		// handlers take it.
		AppEntry app = (AppEntry) v.getTag();
		if (app == null) {
			return false;
		}
		Launcher launcher = null;
		if (getContext() instanceof Launcher) {
			launcher = (Launcher) getContext();
		}
		if (launcher == null) {
			return false;
		}
		AppShortcutInfo info = null;
		if (app.info instanceof AppShortcutInfo) {
			info = (AppShortcutInfo) app.info;
		}
		if (info == null) {
			return false;
		}

		if (callback != null) {
			callback.onAppPicked();
		}
		launcher.onAppLongClick(info);

		return true;
	}

	@Override
	public void onClick(View v) {
		if (v == clearButton) {
			searchInput.setText("");
			return;
		}

		// A clicked view with no AppEntry tag closes the panel through the callback.
		AppEntry app = (AppEntry) v.getTag();
		if (app == null) {
			if (callback != null) {
				callback.onClose();
			}
			return;
		}

		// Launches the app, records its component in history, and drops the history cache so the
		// next full list shows this launch at the front.
		AppUtils.startIntent(getContext(), app.info.getIntent());
		AppHistory.record(getContext(), app.info.getIntent()
				.getComponent());
		historyApps = null;

		if (callback != null) {
			callback.onAppPicked();
		}
		// With an empty field the full list is shown, so searching again refreshes it with the new
		// history; an active query's results are left unchanged.
		String text = searchInput.getText().toString().trim();
		if (TextUtils.isEmpty(text)) {
			search(text);
		}
	}

	/**
	 * History is prepended only when data is the identical cached allApps object, checked by
	 * reference; a filtered list is shown alone even if it holds every app. If the cache is still
	 * null, loadAllApps builds it here, which can block while the model loads.
	 */
	private void setDisplayedApps(List<AppEntry> data) {
		displayedApps.clear();

		// The full list is shown with the launch history in front of it
		if (data == loadAllApps()) {
			displayedApps.addAll(loadHistoryApps());
		}
		displayedApps.addAll(data);

		// refreshSections reads the index's labels and lists, so the index must be rebuilt first.
		sectionIndex.rebuild();
		decoratorView.refreshSections();
		adapter.refresh();

		sectionTitle.setVisibility(displayedApps.isEmpty() ? View.GONE : View.VISIBLE);

		// Resetting to the sentinels sends the next onScroll into the full recompute branch, which
		// highlights from scratch against the new sections.
		firstVisiblePosition = -1;
		lastVisiblePosition = -1;
		firstVisibleSection = Integer.MIN_VALUE;
		lastVisibleSection = Integer.MAX_VALUE;
	}

	/**
	 * Any earlier dialog is dismissed first, so at most one loading dialog is held; a new one is
	 * shown only while the model's isDeferred flag is false.
	 */
	private void search(String text) {
		if (loadingDialog != null) {
			DialogUtils.dismissDialog(loadingDialog, getContext());
			loadingDialog = null;
		}
		App app = (App) getContext().getApplicationContext();
		if (!app.getLauncherModel().isDeferred) {
			loadingDialog = DialogUtils.showProgressDialog(getContext(),
					getContext().getString(R.string.global_loading), true, false);
		}
		// An AsyncTask instance can execute only once, so a stopped or FINISHED task is replaced,
		// a PENDING one is executed as is, and a RUNNING one is stopped before a new task takes
		// over.
		if (SearchTask.isStopped(searchTask)
				|| searchTask.getStatus() == AsyncTask.Status.FINISHED) {
			searchTask = new SearchTask(this, null);
			searchTask.execute(text, null, null);
		} else {
			if (searchTask.getStatus() == AsyncTask.Status.PENDING) {
				searchTask.execute(text, null, null);
			} else if (searchTask.getStatus() == AsyncTask.Status.RUNNING) {
				searchTask.stop();
				searchTask = new SearchTask(this, null);
				searchTask.execute(text, null, null);
			} else {
				searchTask = new SearchTask(this, null);
				searchTask.execute(text, null, null);
			}
		}
	}

	/**
	 * Returns the cached list when present. Otherwise it polls the model every 500 ms, at most 60
	 * times, restarting the loader whenever it is idle and leaving as soon as isDeferred turns
	 * true. It then sorts the model's app list by title and wraps each item as a non-history
	 * AppEntry. The call blocks its thread for the whole wait.
	 */
	private List<AppEntry> loadAllApps() {
		if (allApps != null) {
			return allApps;
		}
		allApps = new ArrayList<AppEntry>();
		App app = (App) getContext().getApplicationContext();
		// Wait up to 30 seconds for the app model to finish loading
		if (!app.getLauncherModel().isDeferred) {
			for (int it = 0; it < 60; it++) {
				if (app.getLauncherModel().isDeferred) {
					break;
				}
				if (!app.getLauncherModel().isLoaderActive()) {
					app.getLauncherModel().startLoaderDefault(
							getContext());
				}
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
				}
			}
		}
		ArrayList<ShortcutInfoSource> origin = app.getLauncherModel().getApps();
		Collections.sort(origin, LauncherModel.titleComparator);
		for (ShortcutInfoSource appItem : origin) {
			allApps.add(new AppEntry(appItem, appItem.getTitle(), false));
		}
		return allApps;
	}

	/**
	 * Returns the cached list when present. Otherwise each stored component is looked up in the
	 * model and kept, in stored order, as a history AppEntry only if it is found and
	 * containsComponent returns false; all other entries are collected as invalid.
	 */
	private List<AppEntry> loadHistoryApps() {
		if (historyApps != null) {
			return historyApps;
		}
		historyApps = new ArrayList<AppEntry>();
		App app = (App) getContext().getApplicationContext();
		List<ComponentName> history = AppHistory.load(getContext());
		List<ComponentName> invalid = new ArrayList<ComponentName>(0);
		for (ComponentName cn : history) {
			ShortcutInfoSource appInfo = app.getLauncherModel()
					.findItemByIntent(new android.content.Intent().setComponent(cn));
			if (appInfo != null
					&& !app.getLauncherModel().containsComponent(cn)) {
				historyApps.add(new AppEntry(appInfo, appInfo.getTitle(), true));
			} else {
				invalid.add(cn);
			}
		}
		// Drop history entries whose apps are gone and store the cleaned list
		if (!invalid.isEmpty()) {
			history.removeAll(invalid);
			AppHistory.save(getContext(), history);
		}
		return historyApps;
	}

	/**
	 * Sentinel values -1 and MIN/MAX mean nothing has been tracked since the last
	 * setDisplayedApps.
	 */
	private int firstVisiblePosition = -1;
	private int lastVisiblePosition = -1;
	private int firstVisibleSection = Integer.MIN_VALUE;
	private int lastVisibleSection = Integer.MAX_VALUE;

	@Override
	public void onScrollStateChanged(AbsListView listView, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Nothing is visible, for example while the list is empty, so there is nothing to
		// highlight.
		if (visibleItemCount == 0) {
			return;
		}
		// The visible item count is passed on; updateSectionHeaders walks that many child rows.
		updateSectionHeaders(visibleItemCount);
		// For example, first item 10 with 6 visible gives last item 15.
		int lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
		// Highlight the sections in the side index that are currently visible
		if (firstVisibleSection == Integer.MIN_VALUE || lastVisibleSection == Integer.MAX_VALUE) {
			this.firstVisiblePosition = firstVisibleItem;
			this.lastVisiblePosition = lastVisibleItem;

			int sectionFirst = sectionIndex.getSectionForPosition(firstVisibleItem);
			int sectionLast = sectionIndex.getSectionForPosition(lastVisibleItem);

			for (int i = sectionFirst; i <= sectionLast; i++) {
				decoratorView.highlightSection(i);
			}
			this.firstVisibleSection = sectionFirst;
			this.lastVisibleSection = sectionLast;
			updateSectionTitle();
		} else {

			// Only the sections crossed are updated. If the first visible section moves from 2 to
			// 4, sections 2 and 3 are dimmed; if it moves back from 4 to 2, sections 2 and 3 are
			// highlighted again. The title changes only when the section number changes.
			if (firstVisibleItem != this.firstVisiblePosition) {
				this.firstVisiblePosition = firstVisibleItem;
				int sectionIndexValue = sectionIndex.getSectionForPosition(firstVisibleItem);
				if (sectionIndexValue < firstVisibleSection) {
					for (int i = sectionIndexValue; i < firstVisibleSection; i++) {
						decoratorView.highlightSection(i);
					}
				} else if (sectionIndexValue > firstVisibleSection) {
					for (int i = firstVisibleSection; i < sectionIndexValue; i++) {
						decoratorView.dimSection(i);
					}
				}
				if (sectionIndexValue != firstVisibleSection) {
					firstVisibleSection = sectionIndexValue;
					updateSectionTitle();
				}
			}

			if (lastVisibleItem != this.lastVisiblePosition) {
				this.lastVisiblePosition = lastVisibleItem;
				int sectionIndexValue = sectionIndex.getSectionForPosition(lastVisibleItem);
				if (sectionIndexValue > lastVisibleSection) {
					// The lower bound keeps this from relighting sections above the first visible
					// one after a long jump. For example, going from last section 5 to 7
					// highlights sections 6 and 7.
					for (int i = Math.max(lastVisibleSection + 1, firstVisibleSection); i <= sectionIndexValue; i++) {
						decoratorView.highlightSection(i);
					}
				} else if (sectionIndexValue < lastVisibleSection) {
					for (int i = sectionIndexValue + 1; i <= lastVisibleSection; i++) {
						decoratorView.dimSection(i);
					}
				}
				lastVisibleSection = sectionIndexValue;
			}
		}
	}

	private void updateSectionTitle() {
		// An index outside the label array, including the MIN_VALUE sentinel, clears the text and
		// leaves visibility as it is.
		if (firstVisibleSection < 0 || firstVisibleSection >= sectionIndex.getSectionLabels().length) {
			sectionTitleText.setText("");
			return;
		}
		// Section 0 is shown with the history icon in place of a text label.
		if (firstVisibleSection == 0) {
			sectionTitleText.setVisibility(View.INVISIBLE);
			sectionTitleImage.setImageDrawable(getContext().getResources().getDrawable(
					R.drawable.all_apps_history_icon));
			sectionTitleImage.setVisibility(View.VISIBLE);
		} else {
			String label = sectionIndex.getSectionLabels()[firstVisibleSection];
			sectionTitleText.setText(label);
			sectionTitleText.setVisibility(View.VISIBLE);
			sectionTitleImage.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * The parameter is the visible item count. The top row hides its index label because the
	 * floating title stands in for it, and the other visible rows show theirs again when they
	 * start a section. Fewer than two child rows, or a second row that is not an AppsListItem,
	 * returns early.
	 */
	private void updateSectionHeaders(int firstItem) {
		int viewCount = listView.getChildCount();
		if (viewCount < 1) {
			return;
		}
		View firstVisibleItem = listView.getChildAt(0);
		View secondVisibleItem = listView.getChildAt(1);
		if (!(secondVisibleItem instanceof AppsListItem)) {
			return;
		}
		if (firstVisibleItem instanceof AppsListItem) {
			((AppsListItem) firstVisibleItem).hideIndexLabel();
		}
		for (int i = 1; i < firstItem; i++) {
			View currentView = listView.getChildAt(i);
			if (currentView instanceof AppsListItem) {
				((AppsListItem) currentView).showIndexLabel();
			}
		}
		// Push the floating section title up when the next section reaches it
		AppsListItem nextSectionItem = (AppsListItem) secondVisibleItem;
		if (!nextSectionItem.hasSectionHeader()) {
			moveSectionTitle(0);
		} else {
			// For example, a second row at top 40 below a first row 60 high gives -20, so the
			// title sits 20 px above its resting place; once the next section is no longer right
			// below, it snaps back to 0.
			moveSectionTitle(nextSectionItem.getItemTop()
					- firstVisibleItem.getMeasuredHeight());
		}
	}

	/**
	 * Lays the title out directly at the given top, keeping its measured size, and skips the call
	 * when it is already there.
	 */
	private void moveSectionTitle(int bottom) {
		if (sectionTitle.getTop() != bottom) {
			sectionTitle.layout(0, bottom, sectionTitle.getMeasuredWidth(), bottom
					+ sectionTitle.getMeasuredHeight());
		}
	}

}

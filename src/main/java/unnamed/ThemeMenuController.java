/*
 * Runs the theme menu of the screen edit view. loadItems builds the item list in stages: first the
 * store button and the default themes, then the themes from BaseTheme.listAllThemes. loadState
 * records the stage reached, so a later call resumes there. A load stops early when the menu
 * detaches, closes or a reload is requested; ThemeMenuHandler then calls refreshState to rewind
 * the stage and reload through the menu host. Clicking a theme applies it asynchronously, and
 * ThemeApplyHandler reports back; clicking the button opens the theme store.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qihoo360.minilauncher.R;
import com.qihoo360.minilauncher.screens.screenedit.ScreenEditIcon;
import com.qihoo360.minilauncher.screens.screenedit.ScreenEditView;
import com.qihoo360.minilauncher.theme.store.ThemesStore;

import java.util.ArrayList;
import java.util.List;

public class ThemeMenuController extends BaseMenu {
	ArrayList<ThemeItem> items = new ArrayList<ThemeItem>();
	private ThemeItem selectedItem;

	boolean restartPending = false;

	/**
	 * Set by message 1 in ThemeMenuHandler. While it is true, shouldAbort stops a running load;
	 * refreshState clears it.
	 */
	volatile boolean loadRequested = false;
	ThemeLoadState loadState = ThemeLoadState.NONE;
	/**
	 * Stays -1 until the built-in stage has finished; refreshState uses it to tell whether
	 * built-ins were loaded.
	 */
	private int builtinCount = -1;
	private BaseAdapter adapter;
	/**
	 * Message 0 reports an aborted load and message 1 requests a reload; see ThemeMenuHandler.
	 */
	Handler handler = new ThemeMenuHandler(this);
	private PackageThemeReceiver themeReceiver;
	Context context;

	public ThemeMenuController(final Context context, final ScreenEditView host, final TextView headerView) {
		super(context, host, headerView);
		this.context = context;
	}

	@Override
	protected int getTitleResId() {
		return R.string.menu_change_theme;
	}

	/**
	 * Checked between steps of loadItems. When it aborts, it sends message 0 so that
	 * ThemeMenuHandler can run refreshState if a reload is pending.
	 */
	private synchronized boolean shouldAbort() {
		if (!attached || loadRequested || isClosing()) {
			handler.sendEmptyMessage(0);
			return true;
		}
		return false;
	}

	@Override
	protected void onItemClick(final View view) {
		if (view.getTag() != null && view.getTag() instanceof ThemeItem) {
			switch (((ThemeItem) view.getTag()).type) {
				case THEME:
					applyTheme(((ThemeItem) view.getTag()).theme, (ScreenEditIcon) view);
					break;
				case BUTTON:
					openThemeStore();
					break;
			}
		}
	}

	/**
	 * Clears restartPending. A theme that is already current is not loaded again, and no dialog is
	 * shown.
	 */
	void applyTheme(final ThemeBase theme, final ScreenEditIcon view) {
		restartPending = false;
		if (!theme.isCurrent()) {
			final LoadingDialog dlg = DialogUtils.showLoading(
			  context,
			  context.getString(R.string.theme_applying_theme_title),
			  context.getString(R.string.theme_applying_theme_message), true, false);
			theme.loadAsync(new ThemeApplyHandler(this, dlg, view), true, false);
		}
	}

	/**
	 * At most one item is marked visible: the previous selection is unmarked before the new one is
	 * marked, and passing null only clears it.
	 */
	void selectItem(final ThemeItem item) {
		if (selectedItem != null) {
			selectedItem.visible = false;
		}
		selectedItem = item;
		if (selectedItem != null) {
			selectedItem.visible = true;
		}
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	private void openThemeStore() {
		final Intent intent = new Intent(context, ThemesStore.class);
		intent.putExtra("ROUTE", 0);
		intent.putExtra("theme_extra_tab_index", 1);
		// Set before the store activity starts; applyTheme clears it again.
		restartPending = true;
		context.startActivity(intent);
	}

	/**
	 * Rewinds loadState so the next load redoes downloads but keeps the built-ins. Any stage at or
	 * past BUILTIN drops to BUILTIN, so DONE becomes BUILTIN. If built-ins were never counted, the
	 * stage becomes NONE.
	 */
	final synchronized void refreshState() {
		if (builtinCount == -1) {
			//builtin not loaded yet
			loadState = ThemeLoadState.NONE;
		} else {
			if (loadState.ordinal() >= ThemeLoadState.BUILTIN.ordinal()) {
				loadState = ThemeLoadState.BUILTIN;
			}
		}
		loadRequested = false;
		if (attached && !isClosing()) {
			menuHost.reloadMenu(this);
		}
	}

	/**
	 * Selects only the first THEME item whose code matches; if none matches, the selection stays
	 * as it is.
	 */
	void selectThemeByName(final String code) {
		for (ThemeItem it : items) {
			if (it.type == ItemType.THEME && it.theme.getCode().equals(code)) {
				selectItem(it);
				break;
			}
		}
	}

	private void registerReceivers() {
		if (themeReceiver == null) {
			themeReceiver = new PackageThemeReceiver(this);
		}
		// The same receiver is registered for both filters, so the single unregisterReceiver call
		// removes both registrations.
		context.registerReceiver(themeReceiver, themeReceiver.packageFilter);
		context.registerReceiver(themeReceiver, themeReceiver.themeFilter);
	}

	private void unregisterReceivers() {
		if (themeReceiver != null) {
			context.unregisterReceiver(themeReceiver);
		}
	}

	@Override
	protected void onAttach() {
		registerReceivers();
	}

	@Override
	protected void onDetach() {
		super.onDetach();
		unregisterReceivers();
		synchronized (this) {
			// Cleared under the lock, matching the locked swaps in loadItems; the next show builds
			// the list again from the start.
			items.clear();
			loadState = ThemeLoadState.NONE;
		}
	}

	@Override
	protected int getColumnCount() {
		return 0;
	}

	@Override
	protected int getRowCount() {
		return 0;
	}

	@Override
	protected BaseAdapter getAdapter() {
		return adapter;
	}

	/**
	 * Runs the stages by falling through from the current loadState, with no break between cases,
	 * so a start at NONE runs all three. Each stage builds its list apart and swaps it into items
	 * under the lock, so an abort leaves the last finished stage in place.
	 */
	@Override
	protected void loadItems() {
		int downloadCount = 0;
		switch (loadState) {
			case NONE:
				final List<ThemeItem> builtinItems = new ArrayList<ThemeItem>(items);
				final ThemeItem btn = ThemeItem.ofButton();
				btn.icon = context.getResources().getDrawable(R.drawable.screen_edit_system_theme);
				// Position carries a string resource id for the button label, which
				// ThemeIconAdapter passes to setText.
				btn.position = R.string.screenedit_menu_theme_store;
				builtinItems.add(btn);
				final List<ThemeBase> builtins = DefaultTheme.listDefaults(context);
				final int builtinSize = builtins.size();
				final ArrayList<ThemeItem> downloadItems = new ArrayList<ThemeItem>(builtinSize);
				if (builtins != null) {
					int i = 0;
					for (ThemeBase theme : builtins) {
						if (shouldAbort()) {
							return;
						}
						final ThemeItem item = ThemeItem.ofTheme(theme);
						if (theme.isCurrent()) {
							item.visible = true;
							// Assigned directly rather than through selectItem, so no earlier item
							// is unmarked and the adapter is not notified.
							selectedItem = item;
						}
						downloadItems.add(item);
						i++;
					}
				}
				synchronized (this) {
					builtinItems.addAll(downloadItems);
					// builtinCount leaves out the button, so the button and the built-ins take
					// builtinCount + 1 entries.
					builtinCount = builtinSize;
					items.clear();
					items.addAll(builtinItems);
					loadState = ThemeLoadState.BUILTIN;
				}
			case BUILTIN:
				// Trims items left over from an earlier download pass. With builtinCount 4 and 9
				// items, the loop removes from the end until 5 remain.
				final List<ThemeItem> downloads = new ArrayList<ThemeItem>(items);
				while (downloads.size() > builtinCount + 1) {
					downloads.remove(downloads.size() - 1);
				}

				if (shouldAbort()) {
					return;
				}

				final List<ThemeBase> downlaodThemes = BaseTheme.listAllThemes(context);
				if (downlaodThemes != null) {
					for (ThemeBase theme : downlaodThemes) {
						if (shouldAbort()) {
							return;
						}
						final ThemeItem item = ThemeItem.ofTheme(theme);
						if (theme.isCurrent()) {
							item.visible = true;
							selectedItem = item;
						}
						downloads.add(item);
						downloadCount++;
					}
				}
				synchronized (this) {
					items.clear();
					items.addAll(downloads);
					loadState = ThemeLoadState.DOWNLOAD;
				}
			// Reached by fall-through or directly; one last abort check before the list counts as
			// DONE.
			case DOWNLOAD:
				if (shouldAbort()) {
					return;
				}
				loadState = ThemeLoadState.DONE;
			default:
				break;
		}

		// Created after the first load that is not aborted, then reused; selectItem notifies it
		// only once it exists.
		if (adapter == null) {
			adapter = new ThemeIconAdapter(this);
		}
	}
}

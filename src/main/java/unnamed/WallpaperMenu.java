/*
 * Screen-edit menu listing a wallpaper store entry followed by the available wallpapers. loadItems
 * builds the list in stages tracked by state: it copies items, extends the copy and swaps it back
 * under the lock. It stops whenever abortIfNotReady finds the menu detached, closing or due for a
 * refresh. Message 1 to WallpaperMenuHandler marks a refresh as pending, and resetState rewinds
 * the stages and reloads the menu. Clicking a wallpaper applies it on a WallpaperApplyThread
 * behind a progress dialog.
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

public class WallpaperMenu extends BaseMenu {

    private BaseAdapter adapter;

    private ThemeChangeReceiver receiver;

    /**
     * Shared between loadItems and onDetach; both replace its contents only while holding this
     * menu's lock.
     */
    ArrayList<IconItem> items = new ArrayList<IconItem>();

    /**
     * Set by the first wallpaper click; while it is true, later wallpaper clicks are ignored.
     */
    volatile boolean applying = false;

    SetupState state = SetupState.NONE;

    /**
     * Set by the handler when a refresh arrives; makes the running load stop at its next check.
     */
    volatile boolean pendingRefresh = false;

    LoadingDialog progressDialog = null;

    Handler handler = new WallpaperMenuHandler(this);

    Context context;

    public WallpaperMenu(Context context, ScreenEditView editView, TextView actionTitle) {
        super(context, editView, actionTitle);
        this.context = context;
    }

    @Override
    protected int getTitleResId() {
        return R.string.menu_change_wallpaper;
    }

    // 菜单不可见、需要刷新或正在关闭时中止加载
    private synchronized boolean abortIfNotReady() {
        boolean result = false;
        if (!attached || pendingRefresh || isClosing()) {
            result = true;
            handler.sendEmptyMessage(0);
        }
        return result;
    }

    @Override
    protected void onItemClick(View view) {
        if (view.getTag() == null) {
            return;
        }
        if (!(view.getTag() instanceof IconItem)) {
            return;
        }
        IconItem iconItem = (IconItem) view.getTag();
        switch (iconItem.type) {
            case WALLPAPER:
                if (!applying) {
                    applying = true;
                    applyWallpaper(iconItem.wallpaper, (ScreenEditIcon) view);
                }
                break;
            case STORE:
                openThemeStore();
                break;
            default:
                // do nothing
                break;
        }
    }

    void applyWallpaper(WallpaperItem wallpaper, ScreenEditIcon icon) {
        // The dialog is stored before the thread starts, so the thread can dismiss it.
        progressDialog = DialogUtils
                .show(context,
                        context.getString(R.string.theme_applying_wallpaper_title),
                        context.getString(R.string.theme_applying_wallpaper_message),
                        true, true);
        new WallpaperApplyThread(this, wallpaper).start();
    }

    private void openThemeStore() {
        Intent intent = new Intent(context, ThemesStore.class);
        intent.putExtra("ROUTE", 1);
        intent.putExtra("wallpaper_extra_tab_index", 1);
        context.startActivity(intent);
    }

    private void registerReceivers() {
        if (receiver == null) {
            receiver = new ThemeChangeReceiver(this);
        }
        // One receiver is registered with two filters; a single unregisterReceiver call removes
        // both registrations.
        context.registerReceiver(receiver, receiver.packageFilter);
        context.registerReceiver(receiver, receiver.themeFilter);
    }

    private void unregisterReceivers() {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
        }
    }

    final synchronized void resetState() {
        // Once wallpapers are loaded, the state drops back to AUTO, so the next load keeps the
        // store entry and rebuilds only the wallpapers. Earlier stages stay as they are. This
        // relies on SetupState's declaration order.
        if (state.ordinal() >= SetupState.WALLPAPER.ordinal()) {
            state = SetupState.AUTO;
        }
        pendingRefresh = false;
        if (attached && !isClosing()) {
            menuHost.reloadMenu(this);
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
            // The next show builds the list again from the start.
            items.clear();
            state = SetupState.NONE;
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

    @Override
    protected void loadItems() {

        // The cases have no breaks, so loading starts at the saved stage and falls through to DONE
        // unless a check aborts; the next call resumes from where it stopped.
        switch (state) {
            case NONE:
                // On a fresh start, items is empty after onDetach, so the list becomes just the
                // store entry.
                List<IconItem> tmp = new ArrayList<IconItem>(items);
                // 壁纸商店入口
                IconItem storeItem = IconItem.ofStore();
                storeItem.drawable = context.getResources().getDrawable(
                        R.drawable.screen_edit_system_wallpaper);
                storeItem.labelRes = R.string.screenedit_menu_wallpaper_store;
                tmp.add(storeItem);
                synchronized (this) {
                    items.clear();
                    items.addAll(tmp);
                    state = SetupState.SYSTEM;
                }

            case SYSTEM:

                if (abortIfNotReady()) {
                    return;
                }

                state = SetupState.AUTO;

            case AUTO:

                // Drops earlier wallpapers but keeps the store entry: [store, w1, w2] becomes
                // [store].
                List<IconItem> tmp2 = new ArrayList<IconItem>(items);
                // 只保留第一项
                while (tmp2.size() > 1) {
                    tmp2.remove(tmp2.size() - 1);
                }

                if (abortIfNotReady()) {
                    return;
                }

                // 加载壁纸
                int index = 0;
                List<WallpaperItem> wallpapers = WallpaperItem.loadAll(context);
                for (WallpaperItem data : wallpapers) {
                    // Checked before each wallpaper, so a refresh or close stops a long load early
                    // and leaves items and state unchanged.
                    if (!abortIfNotReady()) {
                        tmp2.add(IconItem.ofWallpaper(data));
                        index++;

                    } else {
                        return;
                    }
                }

                if (abortIfNotReady()) {
                    return;
                }

                synchronized (this) {
                    items.clear();
                    items.addAll(tmp2);
                    state = SetupState.WALLPAPER;
                }

            case WALLPAPER:

                if (abortIfNotReady()) {
                    return;
                }

                state = SetupState.DONE;

            case DONE:
                break;
        }

        if (adapter == null) {
            adapter = new WallpaperIconAdapter(this);
        }
    }
}

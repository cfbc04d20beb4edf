package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qihoo360.minilauncher.screens.screenedit.ScreenEditView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A tab of the edit mode strip (widgets, themes, wallpapers). Its items load off the UI thread in
 * loadItems, which checks attached and isClosing to stop early; the adapter it leaves is then
 * shown in the strip. Item views send their clicks to onItemClick.
 */
public abstract class BaseMenu implements View.OnClickListener {
    /**
     * One thread for all menus: loads and icon tasks run one after another, never two loads of
     * the same menu at once.
     */
    static final ExecutorService executor = Executors.newSingleThreadExecutor();

    protected final ScreenEditView menuHost;
    private final TextView titleBar;
    /** True between attach and detach. */
    protected volatile boolean attached = false;
    private volatile boolean closing = false;

    protected BaseMenu(Context context, ScreenEditView menuHost, TextView titleBar) {
        this.menuHost = menuHost;
        this.titleBar = titleBar;
    }

    protected abstract int getTitleResId();

    protected abstract int getRowCount();

    protected abstract int getColumnCount();

    protected abstract void onItemClick(View v);

    protected abstract BaseAdapter getAdapter();

    /** Runs on the menu thread. */
    protected abstract void loadItems();

    /** Called when the menu is shown, before its first load. */
    protected void onAttach() {
    }

    /** Called when the menu is hidden: takes its items out of the strip. */
    protected void onDetach() {
        if (menuHost.controller != null) {
            menuHost.controller = null;
            menuHost.removeAllViews();
        }
    }

    @Override
    public void onClick(View v) {
        onItemClick(v);
    }

    /** Shows the menu: its title in the title bar, then its items once loaded. */
    public final void attach() {
        closing = false;
        attached = true;
        titleBar.setText(getTitleResId());
        onAttach();
        menuHost.reloadMenu(this);
    }

    public final void detach() {
        closing = true;
        attached = false;
        onDetach();
    }

    /** True from detach until the next attach: loads under way stop at their next check. */
    protected boolean isClosing() {
        return closing;
    }

    /**
     * Loads the items on the menu thread, then, back on the UI thread, fills the strip from the
     * adapter if the menu is still shown.
     */
    public final void reload() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                loadItems();
                final BaseAdapter adapter = getAdapter();
                menuHost.post(new Runnable() {
                    @Override
                    public void run() {
                        if (attached && adapter != null) {
                            new ScreenEditController(menuHost, adapter).refresh();
                        }
                    }
                });
            }
        });
    }

    int getContentWidth() {
        return menuHost.getWidth() - menuHost.getPaddingLeft() - menuHost.getPaddingRight();
    }

    int getContentHeight() {
        return menuHost.getHeight() - menuHost.getPaddingTop() - menuHost.getPaddingBottom();
    }

    /**
     * Margin on each side of count items of the given size in total pixels, the free room shared
     * out over count * parts gaps; never below 0.
     */
    int computeMargin(int total, int size, int count, float parts) {
        return Math.max(0, (int) ((total - size * count) / (count * parts)));
    }

    /**
     * Width and height of one item: the content split into getColumnCount columns and getRowCount
     * rows; 0 rows means one, 0 columns square items.
     */
    int[] getPreviewDimensions() {
        int height = getContentHeight() / Math.max(1, getRowCount());
        int width = getColumnCount() > 0 ? getContentWidth() / getColumnCount() : height;
        return new int[] { width, height };
    }

    /** Half the item size each way. */
    int[] getThumbDimensions() {
        int[] preview = getPreviewDimensions();
        return new int[] { preview[0] / 2, preview[1] / 2 };
    }
}

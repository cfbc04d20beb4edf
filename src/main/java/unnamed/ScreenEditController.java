package unnamed;

import android.view.View;
import android.widget.BaseAdapter;

import com.qihoo360.minilauncher.screens.screenedit.ScreenEditView;

/**
 * Fills the edit mode strip from an adapter, reusing the item views it already holds.
 */
public class ScreenEditController {
    private final ScreenEditView view;
    private final BaseAdapter adapter;

    public ScreenEditController(ScreenEditView view, BaseAdapter adapter) {
        this.view = view;
        this.adapter = adapter;
        view.controller = this;
    }

    /**
     * Rebinds every item, drops the views left over and redraws the whole strip.
     */
    public void refresh() {
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            View old = i < view.getChildCount() ? view.getChildAt(i) : null;
            View item = adapter.getView(i, old, view);
            if (item != old) {
                if (old != null) {
                    view.removeViewAt(i);
                }
                view.addView(item, i);
            }
        }
        while (view.getChildCount() > count) {
            view.removeViewAt(count);
        }
        ScreenEditView.updateRange(view, 0, count - 1, true);
    }
}

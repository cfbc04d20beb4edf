package unnamed;

import android.database.DataSetObserver;
import android.view.View;
import android.widget.BaseAdapter;

import com.qihoo360.minilauncher.screens.screenedit.ScreenEditView;

/**
 * Fills the edit mode strip from an adapter, reusing the item views it already holds, and again
 * each time the adapter's data changes (a theme applied is marked) while it fills the strip.
 */
public class ScreenEditController {
    private final ScreenEditView view;
    private final BaseAdapter adapter;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            if (view.controller == ScreenEditController.this) {
                refresh();
            }
        }
    };

    public ScreenEditController(ScreenEditView view, BaseAdapter adapter) {
        if (view.controller != null) {
            view.controller.adapter.unregisterDataSetObserver(view.controller.observer);
        }
        this.view = view;
        this.adapter = adapter;
        view.controller = this;
        adapter.registerDataSetObserver(observer);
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

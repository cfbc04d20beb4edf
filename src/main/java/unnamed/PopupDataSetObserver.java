package unnamed;

import android.database.DataSetObserver;

import com.qihoo360.minilauncher.ui.components.actionbar.ListPopupWindow;

/**
 * Keeps an action-bar ListPopupWindow in step with its adapter: a changed data set shows the
 * popup again at its new size while it is up, an invalidated one closes it.
 */
public class PopupDataSetObserver extends DataSetObserver {
    final ListPopupWindow popup;

    public PopupDataSetObserver(ListPopupWindow popup, Object unused) {
        this.popup = popup;
    }

    @Override
    public void onChanged() {
        if (popup.isShowing()) {
            popup.show();
        }
    }

    @Override
    public void onInvalidated() {
        popup.dismiss();
    }
}

/*
 * When the popup window closes, clears the input of its QuickSearchView.
 */
package unnamed;

import android.widget.PopupWindow;

import com.qihoo.mfloat.view.QuickSearchView;

final class ViewDismissListener implements PopupWindow.OnDismissListener {

    final QuickSearchView view;

    ViewDismissListener(QuickSearchView view) {
        this.view = view;
    }

    @Override
    public void onDismiss() {
        this.view.clearInput();
    }

}

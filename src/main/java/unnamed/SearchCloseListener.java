/*
 * Forwards the back listener's onDismiss to the QuickSearchView's dismiss callback.
 */
package unnamed;

import com.qihoo.mfloat.view.QuickSearchView;

public class SearchCloseListener implements BackListener {

    final QuickSearchView view;

    public SearchCloseListener(QuickSearchView view) {
        this.view = view;
    }

    @Override
    public void onDismiss() {
        view.dismissCallback();
    }

}

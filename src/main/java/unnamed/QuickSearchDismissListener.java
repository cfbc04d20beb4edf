/*
 * Sends dismissal on to the QuickSearchView's dismissCallback.
 */
package unnamed;

import com.qihoo.mfloat.view.QuickSearchView;

public class QuickSearchDismissListener implements BackListener {

    final QuickSearchView view;

    public QuickSearchDismissListener(QuickSearchView quickSearchView) {
        view = quickSearchView;
    }

    public void onDismiss() {
        view.dismissCallback();
    }
}

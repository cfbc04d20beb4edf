/*
 * Keeps the QuickSearchView it serves; the class declares no methods.
 */
package unnamed;

import com.qihoo.mfloat.view.QuickSearchView;

public class QuickSearchSourceListener implements SourceListener {

    final QuickSearchView view;

    public QuickSearchSourceListener(QuickSearchView quickSearchView) {
        view = quickSearchView;
    }

}

/*
 * On a paste, makes the search button of the QuickSearchView's edit field visible.
 */
package unnamed;

import com.qihoo.mfloat.view.QuickSearchView;

public class SearchButtonListener implements PasteAction {

    final QuickSearchView view;

    public SearchButtonListener(QuickSearchView view) {
        this.view = view;
    }

    @Override
    public void onPaste() {
        QuickSearchView.getEditView(view).setSearchButtonVisiable(true);
    }

}

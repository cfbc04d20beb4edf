/*
 * Starts a search from the soft keyboard's action key.
 */
package unnamed;

import android.view.KeyEvent;
import android.widget.TextView;

import com.qihoo.mfloat.view.QuickSearchView;

public class SearchKeyListener implements TextView.OnEditorActionListener {

    final QuickSearchView view;

    public SearchKeyListener(QuickSearchView quickSearchView) {
        view = quickSearchView;
    }

    public boolean onEditorAction(TextView textView, int i, KeyEvent keyevent) {
        // 3 is EditorInfo.IME_ACTION_SEARCH; other actions are ignored.
        if (i == 3) {
            view.performSearch(QuickSearchView.getEditView(view).getText());
        }
        // Returning false leaves the action unconsumed, so default editor handling still runs.
        return false;
    }
}

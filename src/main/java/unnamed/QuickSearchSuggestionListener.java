/*
 * Turns a picked suggestion into a search on the QuickSearchView.
 */
package unnamed;

import android.text.TextUtils;

import com.qihoo.mfloat.view.QuickSearchView;

public class QuickSearchSuggestionListener implements SuggestionPickListener {

    final QuickSearchView view;

    public QuickSearchSuggestionListener(QuickSearchView quickSearchView) {
        view = quickSearchView;
    }

    public void onSuggestionPicked(String suggestion, String inputTag) {
        // An empty tag leaves the view's input tag as it was.
        if (!TextUtils.isEmpty(inputTag)) {
            QuickSearchView.updateInputTag(view, inputTag);
        }
        view.performSearch(suggestion);
    }
}

/*
 * When a suggestion is picked, applies its tag to the search view if one is given, then searches
 * for the query; an empty tag leaves the current tag alone.
 */
package unnamed;

import android.text.TextUtils;

import com.qihoo.mfloat.view.QuickSearchView;

public class SearchSubmitListener implements SuggestionPickListener {

    final QuickSearchView view;

    public SearchSubmitListener(QuickSearchView view) {
        this.view = view;
    }

    @Override
    public void onSuggestionPicked(String query, String tag) {
        if (!TextUtils.isEmpty(tag)) {
            QuickSearchView.updateInputTag(this.view, tag);
        }
        view.performSearch(query);
    }

}

/*
 * Keeps the QuickSearchView's query in step with its edit field and filters the suggestion list to
 * match.
 */
package unnamed;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.qihoo.mfloat.view.QuickSearchView;

public class QueryTextWatcher implements TextWatcher {

    final QuickSearchView view;

    private QueryTextWatcher(QuickSearchView quickSearchView) {
        view = quickSearchView;
    }

    public QueryTextWatcher(QuickSearchView quickSearchView, SearchViewClickListener searchViewClickListener) {
        this(quickSearchView);
    }

    public void afterTextChanged(Editable editable) {
    }

    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
        // The query is read again from the edit view, trimmed, rather than taken from
        // charsequence.
        QuickSearchView.updateQuery(view, QuickSearchView.getEditView(view).getText().trim());
        // A query of only spaces counts as empty here.
        if (TextUtils.isEmpty(QuickSearchView.getQuery(view).trim())) {
            // The list stays visible in both branches; filtering only changes its contents.
            QuickSearchView.getSuggestionList(view).setVisibility(0);
            // An empty constraint makes SuggestionFilter show a title and hot words instead of
            // matches.
            QuickSearchView.getSuggestionAdapter(view).getFilter().filter("");
        } else {
            QuickSearchView.getSuggestionList(view).setVisibility(0);
            QuickSearchView.getSuggestionAdapter(view).getFilter().filter(QuickSearchView.getQuery(view));
        }
    }
}

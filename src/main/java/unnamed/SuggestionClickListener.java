/*
 * Reports a clicked suggestion text to the adapter's suggestion listener, tagged with
 * suggestionAction.
 */
package unnamed;

import android.view.View;

class SuggestionClickListener implements View.OnClickListener {

    final SuggestionAdapter adapter;
    final String suggestion;

    SuggestionClickListener(SuggestionAdapter suggestionAdapter, String suggestion) {
        adapter = suggestionAdapter;
        this.suggestion = suggestion;
    }

    public void onClick(View v) {
        // The click is ignored if the adapter has no context.
        if (adapter.context != null) {
            adapter.suggestionListener.onSuggestionPicked(suggestion, adapter.suggestionAction);
        }
    }
}

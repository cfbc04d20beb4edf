/*
 * Reports a clicked hot word to the adapter's suggestion listener, tagged with the adapter's
 * hotAction.
 */
package unnamed;

import android.view.View;

class HotClickListener implements View.OnClickListener {

    final SuggestionAdapter adapter;
    final String hotWord;

    HotClickListener(SuggestionAdapter suggestionAdapter, String hotWord) {
        adapter = suggestionAdapter;
        this.hotWord = hotWord;
    }

    public void onClick(View v) {
        // The click is ignored if the adapter has no context.
        if (adapter.context != null) {
            adapter.suggestionListener.onSuggestionPicked(hotWord, adapter.hotAction);
        }
    }
}

/*
 * Keeps the text view of a reused clear row for SuggestionAdapter.
 */
package unnamed;

import android.widget.TextView;

class CleanViewHolder
{

    final SuggestionAdapter adapter;
    TextView text;

    CleanViewHolder(SuggestionAdapter suggestionAdapter)
    {
        adapter = suggestionAdapter;
    }
}

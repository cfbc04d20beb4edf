/*
 * Keeps the icon and title views of a reused text row for SuggestionAdapter.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

class SuggestionViewHolder
{

    final SuggestionAdapter adapter;
    ImageView icon;
    TextView title;

    SuggestionViewHolder(SuggestionAdapter suggestionAdapter)
    {
        adapter = suggestionAdapter;
    }
}

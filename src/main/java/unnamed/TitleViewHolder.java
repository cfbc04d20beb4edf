package unnamed;

import android.widget.TextView;

/**
 * Holds the title text view of a recycled title row; it is kept as the row's tag.
 */
class TitleViewHolder
{

    final SuggestionAdapter adapter;
    TextView title;

    TitleViewHolder(SuggestionAdapter suggestionAdapter)
    {
        adapter = suggestionAdapter;
    }
}

/*
 * Builds the list for SuggestionAdapter. Android's Filter runs performFiltering on a worker thread
 * and publishResults on the UI thread.
 */
package unnamed;

import android.text.TextUtils;
import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

class SuggestionFilter extends Filter {

    final SuggestionAdapter adapter;

    SuggestionFilter(SuggestionAdapter suggestionAdapter) {
        super();
        adapter = suggestionAdapter;
    }

    protected void publishResults(CharSequence constraint, FilterResults results) {
        // An empty result clears the current list in place; any other result replaces the list
        // reference.
        if (results.count == 0)
            adapter.items.clear();
        else {
            adapter.items = (List<BaseSuggestion>) results.values;
        }
        adapter.notifyDataSetChanged();
    }

    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();
        List<BaseSuggestion> products = new ArrayList<BaseSuggestion>();

        // The trimmed query is stored for highlighting, but the empty check below uses the
        // untrimmed constraint.
        adapter.query = constraint.toString();
        adapter.query = adapter.query.trim();
        // when input box is empty
        if (TextUtils.isEmpty(constraint)) {
            // title string
            if (products.size() <= 0) {
                // An empty constraint yields a title row, then up to maxHotItems hot words taken
                // in the manager's order.
                products.add(new TitleEntry(adapter.context.getResources().getString(StringRes.mfloat_quick_search)));
            }

            List<HotWord> hotwords = HotwordsManager.getInstance(adapter.context)
                    .getHotwords();

            int hotwordCount = hotwords.size();
            // For example, 12 hot words with a limit of 8 give 8 rows after the title.
            int hotItemCounts = hotwordCount < adapter.maxHotItems ? hotwordCount
                    : adapter.maxHotItems;
            for (int i = 0; i < hotItemCounts; i++) {
                HotWord hot = hotwords.get(i);
                SuggestionItem p = new SuggestionItem(hot.title, hot.isHot);
                products.add(p);
            }

            results.count = products.size();
            results.values = products;
        } else {
            // not empty
            adapter.loadSuggestions(products);

            results.count = products.size();
            results.values = products;
        }
        return results;
    }

}

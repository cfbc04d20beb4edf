/*
 * Handles a click on the clear row by refreshing the query history and resetting the suggestion
 * list.
 */
package unnamed;

import android.os.Handler;
import android.view.View;

class ClearHistoryListener implements View.OnClickListener {

    final SuggestionAdapter adapter;

    ClearHistoryListener(SuggestionAdapter suggestionAdapter) {
        adapter = suggestionAdapter;
    }

    public void onClick(View v) {
        QueryHistory.refresh(adapter.context);

        adapter.items.clear();
        // An empty constraint makes SuggestionFilter rebuild the default list of a title and hot
        // words.
        adapter.getFilter().filter("");

        // 清空记录
        new Handler().postDelayed(new ClearBroadcastRunnable(this), 50L);
    }
}

/*
 * Hides the soft keyboard as soon as the user starts scrolling the suggestion list.
 */
package unnamed;

import android.widget.AbsListView;

import com.qihoo.mfloat.view.QuickSearchView;

public class SuggestionScrollListener implements AbsListView.OnScrollListener {

    final QuickSearchView view;

    public SuggestionScrollListener(QuickSearchView quickSearchView) {
        view = quickSearchView;
    }

    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        // 1 is SCROLL_STATE_TOUCH_SCROLL; flings and idle states leave the keyboard as it is.
        if (scrollState == 1) {
            view.hideSoftInput(view.context);
        }
    }

    public void onScroll(AbsListView abslistview, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
    }
}

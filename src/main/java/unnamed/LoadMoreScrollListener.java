/*
 * Requests the fragment's next page whenever the scroll state changes while the last onScroll
 * reported the list bottom as near.
 */
package unnamed;

import android.widget.AbsListView;

import com.qihoo360.minilauncher.themes.base.page.fragment.AbsOnlineListFragment;

public class LoadMoreScrollListener implements AbsListView.OnScrollListener {
    final AbsOnlineListFragment fragment;

    public LoadMoreScrollListener(AbsOnlineListFragment fragment) {
        this.fragment = fragment;
        nearBottom = false;
    }

    private boolean nearBottom;

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // Near means fewer than 2 items lie past the last visible one: total 20, first 10, visible
        // 9 gives 21 > 20, so true.
        if (totalItemCount < firstVisibleItem + visibleItemCount + 2) {
            nearBottom = true;
        } else {
            nearBottom = false;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Any state change triggers the request, including the change to idle.
        if (nearBottom) {
            fragment.loadNextPage();
        }
    }
}

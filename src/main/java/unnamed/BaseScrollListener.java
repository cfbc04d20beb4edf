/*
 * Tracks during scrolling whether the list end is near and, when the scroll state changes,
 * forwards that state to the thumbnail adapter and asks a subclass to load more data. onScroll
 * only records a flag. onScrollStateChanged acts on the flag from the last onScroll.
 */
package unnamed;

import android.widget.AbsListView;

/**
 * Base scroll listener, integrated loadMore feature
 */
public abstract class BaseScrollListener implements AbsListView.OnScrollListener {

    /**
     * Recomputed on every onScroll and read on the next scroll-state change.
     */
    private boolean nearEnd;
    private ThumbnailAdapter callback;

    public BaseScrollListener(ThumbnailAdapter callback) {
        nearEnd = false;
        this.callback = callback;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        // Near the end means fewer than 8 items lie past the last visible one: total 30, first 15,
        // visible 8 gives 31 > 30, so true.
        if (totalItemCount < firstVisibleItem + visibleItemCount + 8) {
            nearEnd = true;
        } else {
            nearEnd = false;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (callback != null) {
            callback.setState(scrollState);
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                // Thumbnails are preloaded only once scrolling stops.
                callback.preload(view);
            }
        }
        // loadMore fires on every state change while near the end, not once per approach.
        if (nearEnd) {
            loadMore();
        }
    }

    protected abstract void loadMore();

}

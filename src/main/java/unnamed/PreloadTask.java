/*
 * Background task that fills the thumbnail cache around the visible rows by calling bindItem with
 * no view. It covers the visible rows, then the last visible row and up to four below it, then up
 * to four above the first visible row. Cancellation is checked before each row.
 */
package unnamed;

import android.os.AsyncTask;
import android.widget.AbsListView;

class PreloadTask extends AsyncTask<Void, Void, Void> {
    final ThumbnailAdapter adapter;
    final AbsListView listView;

    PreloadTask(ThumbnailAdapter adapter, AbsListView listView) {
        this.adapter = adapter;
        this.listView = listView;
    }

    protected Void preloadVisible(Void... params) {
        int beginPos = this.listView.getFirstVisiblePosition();
        int endPos = this.listView.getLastVisiblePosition();

        // endPos is excluded here because the next loop starts with it.
        for (int i=beginPos; i < endPos; ++i) {
            if (!isCancelled()) {
                adapter.bindItem(null, i);
            }
        }

        int bunch = 4;
        // Also stops at the adapter's row count; with endPos 10 and enough rows, it covers rows 10
        // to 14.
        for (int i=endPos; i <= endPos + bunch && i >= 0 && i < adapter.getCount(); ++i) {
            if (!isCancelled()) {
                adapter.bindItem(null, i);
            }
        }

        // Walks upward from the row just above the first visible one and stops at row 0; e.g. with
        // beginPos 2, only rows 1 and 0 are loaded.
        for (int i=beginPos - 1; i >= beginPos - bunch && i >= 0; --i) {
            if (!isCancelled()) {
                adapter.bindItem(null, i);
            }
        }

        return null;
    }

    @Override
    protected Void doInBackground(Void... params) {
        return preloadVisible(params);
    }
}

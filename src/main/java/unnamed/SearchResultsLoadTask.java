/*
 * Loads hot words for the search widget off the main thread, reusing the manager's stored list
 * when it is fresh enough and otherwise fetching a new one, then binds the result on the main
 * thread.
 */
package unnamed;

import android.os.AsyncTask;

import com.qihoo360.minilauncher.widget.search.SearchWidgetView;

import java.util.List;

public class SearchResultsLoadTask extends AsyncTask<Void, Void, List<HotWord>> {
    final SearchWidgetView widget;

    public SearchResultsLoadTask(SearchWidgetView widget) {
        this.widget = widget;
    }

    private boolean isCacheFresh() {
        long lastTime = HotWordsPrefs.getRefreshTime(this.widget.getContext());
        // A zero time means no refresh yet, and a time in the future, as after a clock change,
        // counts as stale.
        if (lastTime == 0 || lastTime > System.currentTimeMillis()) {
            return false;
        }
        long interval;
        if (NetworkUtils.isWifiConnected(this.widget.getContext())) {
            // Thirty minutes on Wi-Fi and two hours otherwise; a refresh 40 minutes ago is stale
            // on Wi-Fi but fresh without it.
            interval = 1800000;
        } else {
            interval = 7200000;
        }
        return System.currentTimeMillis() < lastTime + interval;
    }

    @Override
    protected List<HotWord> doInBackground(Void... params) {
        List<HotWord> list = null;
        // The stored list is also tried before the widget is ready, so the first load can show
        // stored words even when stale; a null or empty list falls through to a fetch.
        if (isCacheFresh() || !SearchWidgetView.isReady(this.widget)) {
            list = HotwordsManager.getInstance(this.widget.getContext()).getHotwords();
            if (list != null && !list.isEmpty()) {
                SearchWidgetView.setReady(this.widget, true);
                return list;
            }
        }
        list = HotwordsManager.getInstance(this.widget.getContext()).fetchHotwords(this.widget.getContext(), "widget", false);
        // Recorded after every fetch, even one that returned nothing, so the freshness window
        // restarts.
        HotWordsPrefs.setRefreshTime(this.widget.getContext(), System.currentTimeMillis());
        return list;
    }

    @Override
    protected void onPostExecute(List<HotWord> results) {
        // results may be null; it is passed to bindHotwords as is.
        SearchWidgetView.bindHotwords(this.widget, this.widget.getContext(), results);
    }
}

/*
 * Handles two broadcasts for the search widget: a refresh action reloads hot words and schedules
 * the next refresh, and a refreshed notice reloads the shared hot-word manager from preferences.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.qihoo360.minilauncher.widget.search.SearchWidgetView;

public class SearchRefreshReceiver extends BroadcastReceiver {

    final SearchWidgetView widget;

    public SearchRefreshReceiver(SearchWidgetView widget) {
        this.widget = widget;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.qihoo360.minilauncher.widget.search.action.REFRESH".equals(intent.getAction())) {
            SearchWidgetView.refreshHotwords(widget, true);
            SearchWidgetView.scheduleRefresh(widget);
        } else if ("com.qihoo.msearch.manager.action.REFRESHED".equals(intent.getAction())) {
            String from = intent.getStringExtra("extra_caller");
            // Broadcasts whose caller extra is widget are ignored; widget is also the caller tag
            // the load task passes to fetchHotwords.
            if (!"widget".equals(from)) {
                HotwordsManager.getInstance(widget.getContext()).reloadFromPrefs();
            }
        }
    }
}

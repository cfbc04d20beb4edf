/*
 * Every 5 seconds binds the hot-word manager's current list to the search widget, then re-posts
 * message 1 through the widget's handler.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.qihoo360.minilauncher.widget.search.SearchWidgetView;

public class SearchWidgetHandler extends Handler {
    final SearchWidgetView widget;

    public SearchWidgetHandler(SearchWidgetView widget) {
        this.widget = widget;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                SearchWidgetView.bindHotwords(widget, widget.getContext(), HotwordsManager.getInstance(widget.getContext()).getHotwords());
                // The loop runs until message 1 is removed from that handler; nothing here stops
                // it.
                SearchWidgetView.getMessageHandler(widget).sendEmptyMessageDelayed(1, 5000);
                break;
        }
    }
}

/*
 * Reacts only to scroll state changes. When the list goes idle, the Runnable returned by
 * WidgetSpace.a is posted after 500 ms. Any other state cancels it and sets D to false.
 */
package unnamed;

import android.widget.AbsListView;

import mobi.intuitit.android.widget.WidgetSpace;

public class WidgetScrollListener implements AbsListView.OnScrollListener {
    final WidgetSpace widgetSpace;

    public WidgetScrollListener(WidgetSpace widgetSpace) {
        this.widgetSpace = widgetSpace;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            // Any non-idle state removes the posted Runnable, so it runs only after the list stays
            // idle for the full 500 ms.
            widgetSpace.postDelayed(WidgetSpace.a(widgetSpace), 500);
        } else {
            widgetSpace.removeCallbacks(WidgetSpace.a(widgetSpace));
            widgetSpace.D = false;
        }
    }
}

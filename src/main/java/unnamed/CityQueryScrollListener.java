/*
 * Relays list scroll events to an optional scroll listener held by the CityQueryView. The listener
 * is looked up on every event rather than captured once, so one set or cleared later takes effect
 * at once, and events are dropped while it is null.
 */
package unnamed;

import android.widget.AbsListView;

import com.qihoo360.minilauncher.widget.clockweather.components.CityQueryView;

public class CityQueryScrollListener implements AbsListView.OnScrollListener {

    final CityQueryView cityQueryView;

    public CityQueryScrollListener(CityQueryView cityQueryView) {
        this.cityQueryView = cityQueryView;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (CityQueryView.getScrollListener(cityQueryView) != null) {
            CityQueryView.getScrollListener(cityQueryView).onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view,
                         int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (CityQueryView.getScrollListener(cityQueryView) != null) {
            CityQueryView.getScrollListener(cityQueryView)
                    .onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

}

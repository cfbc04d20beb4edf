/*
 * Runnable that makes the dates row, the icons row and the chart of a RecentWeatherView visible.
 * The two rows also replay their layout animations on the next layout pass, while the chart simply
 * appears.
 */
package unnamed;

import android.view.View;

import com.qihoo360.minilauncher.widget.clockweather.components.RecentWeatherView;

public class RecentWeatherRevealTask implements Runnable {
    public RecentWeatherRevealTask(RecentWeatherView view) {
        this.view = view;
    }
    public void run() {
        RecentWeatherView.getDatesLayout(view).setVisibility(View.VISIBLE);
        RecentWeatherView.getDatesLayout(view).scheduleLayoutAnimation();
        RecentWeatherView.getIconsLayout(view).setVisibility(View.VISIBLE);
        RecentWeatherView.getIconsLayout(view).scheduleLayoutAnimation();
        RecentWeatherView.getChart(view).setVisibility(View.VISIBLE);
    }
    final RecentWeatherView view;
}

/*
 * Runnable that pushes a fixed current-weather snapshot into the content view and then clears the
 * view's pending-refresh flag.
 */
package unnamed;

import com.qihoo360.minilauncher.widget.clockweather.IntegrateDefaultContentView;

public class NowViewUpdateTask implements Runnable {
    final WeatherNow now;
    final IntegrateDefaultContentView view;

    public NowViewUpdateTask(IntegrateDefaultContentView view, WeatherNow now) {
        this.view = view;
        this.now = now;
    }

    @Override
    public void run() {
        IntegrateDefaultContentView.setWeatherInfo(this.view, this.now);
        IntegrateDefaultContentView.setPendingRefresh(this.view, false);
    }
}

/*
 * Runnable that hands a forecast to the content view and clears its pending-refresh flag; the
 * forecast is fixed at construction, so each update needs its own instance.
 */
package unnamed;

import com.qihoo360.minilauncher.widget.clockweather.IntegrateDefaultContentView;

public class ForecastViewUpdateTask implements Runnable {
    final WeatherInfo forecast;
    final IntegrateDefaultContentView view;

    public ForecastViewUpdateTask(IntegrateDefaultContentView view, WeatherInfo forecast) {
        this.view = view;
        this.forecast = forecast;
    }

    @Override
    public void run() {
        IntegrateDefaultContentView.setWeatherStatus(this.view, this.forecast);
        IntegrateDefaultContentView.setPendingRefresh(this.view, false);
    }
}

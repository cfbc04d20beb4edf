/*
 * Runnable that passes a WeatherNow snapshot to IntegrateCurrentWeatherView.applyAirQuality for
 * the given view, so whoever posts it can defer that call.
 */
package unnamed;

import com.qihoo360.minilauncher.widget.clockweather.components.IntegrateCurrentWeatherView;

public class CurrentWeatherLoader implements Runnable {
    public CurrentWeatherLoader(IntegrateCurrentWeatherView weatherView, WeatherNow snapshot) {
        this.weatherView = weatherView;
        this.snapshot = snapshot;
    }
    public void run() {
        IntegrateCurrentWeatherView.applyAirQuality(weatherView, snapshot);
    }
    final IntegrateCurrentWeatherView weatherView;
    final WeatherNow snapshot;
}

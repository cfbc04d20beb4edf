/*
 * Applies a WeatherInfo captured at construction to an IntegrateCurrentWeatherView when run, so
 * the update can be posted to run later.
 */
package unnamed;

import com.qihoo360.minilauncher.widget.clockweather.components.IntegrateCurrentWeatherView;

public class IntegrateWeatherUpdateRunnable implements Runnable {

    final IntegrateCurrentWeatherView view;
    final WeatherInfo data;

    public IntegrateWeatherUpdateRunnable(IntegrateCurrentWeatherView view, WeatherInfo data) {
        this.view = view;
        this.data = data;
    }

    @Override
    public void run() {
        IntegrateCurrentWeatherView.applyWeather(this.view, this.data);
    }

}

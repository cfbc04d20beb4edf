/*
 * Handles a finished forecast update for one city. Only a non-null result marks air quality as
 * loaded and stores the last update time. The refresh broadcast goes out whenever the city is
 * still the widget's city, even after a failure.
 */
package unnamed;

import android.content.Intent;

import com.qihoo360.minilauncher.widget.clockweather.IntegrateWeatherService;
import com.qihoo360.minilauncher.widget.clockweather.bean.City;

public class CityWeatherSaveCallback implements ForecastUpdateListener {
    public CityWeatherSaveCallback(IntegrateWeatherService service, long timestamp, City city) {
        this.service = service;
        this.timestamp = timestamp;
        this.city = city;
    }
    @Override
    public void onUpdateStarted(boolean forceRefresh) {
    }
    @Override
    public void onWeatherUpdated(WeatherCondition weatherData, boolean hasError, int errorCode, boolean forceRefresh) {
        if (weatherData != null) {
            WeatherDataLoader.setEverLoadAirQuality(IntegrateWeatherService.getAppContext(service));
            // Uses the timestamp captured when this callback was created, not the time the update
            // finished.
            WeatherDataLoader.setLastUpdateTime(IntegrateWeatherService.getAppContext(service), timestamp);
        }
        if (city.equals(WeatherDataLoader.getWidgetCity(IntegrateWeatherService.getAppContext(service)))) {
            Intent refresh = new Intent("com.qihoo360.minilauncher.WEATHER.WIDGETVIEW_DATA_REFRESH");
            IntegrateWeatherService.getAppContext(service).sendBroadcast(refresh);
        }
    }
    final IntegrateWeatherService service;
    final long timestamp;
    final City city;
}

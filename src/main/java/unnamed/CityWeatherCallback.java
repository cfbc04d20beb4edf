/*
 * Handles the outcome of a realtime weather update for one city on behalf of
 * IntegrateWeatherService, and records whether a refresh must wait for the network.
 */
package unnamed;

import android.content.Intent;

import com.qihoo360.minilauncher.widget.clockweather.IntegrateWeatherService;
import com.qihoo360.minilauncher.widget.clockweather.bean.City;

public class CityWeatherCallback implements WeatherUpdateListener {
    public CityWeatherCallback(IntegrateWeatherService service, City city) {
        this.service = service;
        this.city = city;
    }
    @Override
    public void onStart(boolean forceRefresh) {
    }
    @Override
    public void onWeatherUpdated(RealtimeWeather weather, boolean hasError, int errorCode, boolean forceRefresh) {
        // A null result decides the branch, not hasError. On failure the awaiting-network flag is
        // set and the retry count is reset to zero.
        if (weather != null) {
            // A late result for a city the widget no longer shows triggers no refresh broadcast.
            if (city.equals(WeatherDataLoader.getWidgetCity(IntegrateWeatherService.getAppContext(service)))) {
                Intent refresh = new Intent("com.qihoo360.minilauncher.WEATHER.WIDGETVIEW_DATA_REFRESH");
                IntegrateWeatherService.getAppContext(service).sendBroadcast(refresh);
            }
            IntegrateWeatherService.setAwaitingNetwork(service, false);
        } else {
            IntegrateWeatherService.setAwaitingNetwork(service, true);
            IntegrateWeatherService.setRetryCount(service, 0);
        }
    }
    final IntegrateWeatherService service;
    final City city;
}

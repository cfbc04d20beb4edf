/*
 * Chains a forecast update after a realtime update. Whatever the realtime result, even a failure,
 * it starts a WeatherUpdateTask for the same city without forcing a refresh, and the forecast
 * result goes to the stored ForecastUpdateListener.
 */
package unnamed;

import android.util.Log;

import com.qihoo360.minilauncher.widget.clockweather.IntegrateWeatherService;
import com.qihoo360.minilauncher.widget.clockweather.bean.City;

public class CityWeatherFetchCallback implements WeatherUpdateListener {
    public CityWeatherFetchCallback(IntegrateWeatherService service, City city, ForecastUpdateListener callback) {
        this.service = service;
        this.city = city;
        this.callback = callback;
    }

    @Override
    public void onStart(boolean forceRefresh) {
    }

    @Override
    public void onWeatherUpdated(RealtimeWeather realtimeWeather, boolean hasError, int errorCode, boolean forceRefresh) {
        // Exceptions while creating or starting the task are only logged, so the callback is never
        // told about them.
        try {
            new WeatherUpdateTask(IntegrateWeatherService.getAppContext(service), city, false, callback).execute(new String[0]);
        } catch (Exception e) {
            Log.e("WeatherWidget.WeatherService-integrate", "unexpected exception", e);
        }
    }
    final IntegrateWeatherService service;
    final City city;
    final ForecastUpdateListener callback;
}

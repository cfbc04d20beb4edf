/*
 * Callbacks for a realtime weather update: onStart before the request, then onWeatherUpdated with
 * the result or null.
 */
package unnamed;

public interface WeatherUpdateListener {
    public void onWeatherUpdated(RealtimeWeather weatherData, boolean hasError, int errorCode, boolean requestManual);

    public void onStart(boolean requestManual);
}

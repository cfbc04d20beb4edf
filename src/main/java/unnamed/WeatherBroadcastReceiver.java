/*
 * Turns system time broadcasts and the launcher's widget broadcasts into controller calls for the
 * clock-weather view it was built with. Minute ticks update the shown time and load weather when
 * the hour or day has changed. The refresh, clock-change, city-switch and no-network actions each
 * map to one controller or view action.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.format.Time;

import com.qihoo360.minilauncher.widget.clockweather.IntegrateClockWeatherView;
import com.qihoo360.minilauncher.widget.clockweather.bean.City;

public class WeatherBroadcastReceiver extends BroadcastReceiver {
    final IntegrateClockWeatherView view;

    public WeatherBroadcastReceiver(IntegrateClockWeatherView view) {
        this.view = view;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // The minute tick is handled here; the chain below is tested separately but none of its
        // actions match a tick.
        if ("android.intent.action.TIME_TICK".equals(action)) {
            if (IntegrateClockWeatherView.isDestroyed(view)) {
                return;
            }
            Time now = IntegrateClockWeatherView.getCurrentTime(view);
            WeatherController.setTime(IntegrateClockWeatherView.getController(view), now);
            // A new hour refreshes the clock and loads weather; only when the hour is unchanged is
            // a new day checked, so a tick that starts both a new hour and a new day takes the
            // first branch.
            if (IntegrateClockWeatherView.isNewHour(view, now)) {
                IntegrateClockWeatherView.getController(view).refreshClock();
                IntegrateClockWeatherView.getController(view).loadWeather(true);
            } else if (IntegrateClockWeatherView.isNewDay(view, now)) {
                IntegrateClockWeatherView.getController(view).loadWeather(true);
            }
        }
        if ("com.qihoo360.minilauncher.WEATHER.WIDGETVIEW_DATA_REFRESH".equals(action)) {
            if (!IntegrateClockWeatherView.isDestroyed(view)) {
                IntegrateClockWeatherView.getController(view).refreshCity(true);
                IntegrateClockWeatherView.getController(view).loadWeather(true);
            }
        } else if ("android.intent.action.DATE_CHANGED".equals(action) || "android.intent.action.TIME_SET".equals(action) || "android.intent.action.TIMEZONE_CHANGED".equals(action)) {
            if (!IntegrateClockWeatherView.isDestroyed(view)) {
                // reloadWeather(true) reloads city, forecast and current weather together and ends
                // in a full redraw.
                IntegrateClockWeatherView.getController(view).reloadWeather(true);
            }
        } else if ("com.qihoo360.minilauncher.SWITCH_WIDGET_CITY".equals(action)) {
            String cityJson = intent.getStringExtra("extra_date_choose_city");
            // A missing extra, or a string for which City.fromString returns null, leaves the city
            // unchanged.
            if (cityJson != null) {
                City selectedCity = City.fromString(cityJson);
                if (selectedCity != null) {
                    IntegrateClockWeatherView.switchCity(view, selectedCity);
                }
            }
        } else if ("com.qihoo360.minilauncher.WEATHER.WIDGETVIEW_NO_AVAILABLE_NETWORK".equals(action)) {
            IntegrateClockWeatherView.getController(view).showErrorView();
        }
    }
}

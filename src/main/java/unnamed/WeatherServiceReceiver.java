/*
 * Routes broadcasts to IntegrateWeatherService. The actions covered are scheduled and realtime
 * refresh alarms, connectivity changes, clock changes and a city switch requested from an
 * activity, and each one triggers a different service action. The scheduled alarm and connectivity
 * paths do nothing while the service is running, and the realtime alarm is deferred instead.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.qihoo360.minilauncher.widget.clockweather.IntegrateWeatherService;
import com.qihoo360.minilauncher.widget.clockweather.bean.City;

public class WeatherServiceReceiver extends BroadcastReceiver {
    public WeatherServiceReceiver(IntegrateWeatherService service) {
        this.service = service;
    }
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Skipped entirely, not deferred, while the service is running.
        if ("com.qihoo360.minilauncher.WEATHER.ALARM_REFRESH".equals(action)) {
            if (!IntegrateWeatherService.isRunning(service)) {
                IntegrateWeatherService.triggerScheduleAlarm(service);
            }
        } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            if (!IntegrateWeatherService.isRunning(service)) {
                // Acts only when the network reports connected. Stale data reschedules through the
                // alarm, and otherwise the offline fetch path runs. While the service allows
                // another retry, a city refresh is started and the retry count raised; otherwise
                // the awaiting-network flag is cleared.
                NetworkInfo ni = (NetworkInfo) intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
                if (ni.isConnected()) {
                    if (IntegrateWeatherService.triggerIsStaleNow(service, context)) {
                        IntegrateWeatherService.triggerScheduleAlarm(service);
                    } else {
                        IntegrateWeatherService.triggerFetchWhenOffline(service);
                    }
                    if (IntegrateWeatherService.triggerShouldRetry(service, service)) {
                        IntegrateWeatherService.triggerRefreshCity(service);
                        IntegrateWeatherService.incrementRetryCount(service);
                    } else {
                        IntegrateWeatherService.setAwaitingNetwork(service, false);
                    }
                }
            }
        } else if ("com.qihoo360.minilauncher.REALTIME.WEATHER.ALARM_REFRESH".equalsIgnoreCase(action)) {
            // A realtime alarm that arrives mid-update is kept as a pending refresh instead of
            // being dropped.
            if (IntegrateWeatherService.isRunning(service)) {
                IntegrateWeatherService.setPendingRefresh(service, true);
            } else {
                IntegrateWeatherService.triggerNextRefresh(service);
            }
        } else if (Intent.ACTION_TIME_CHANGED.equalsIgnoreCase(action)) {
            // Handled whether or not the service is running.
            WeatherServiceHelper.handleTimeChanged(service);
        } else if ("com.qihoo360.minilauncher.SWITCH_WIDGET_CITY_FROM_ACTIVITY".equals(action)) {
            // The extra holds a city in the string form read by City.fromString. A missing extra,
            // or one that does not parse, is ignored.
            String cityInfo = intent.getStringExtra("extra_date_choose_city");
            if (cityInfo != null) {
                City city = City.fromString(cityInfo);
                if (city != null) {
                    IntegrateWeatherService.triggerStoreCity(service, city);
                }
            }
        }
    }
    final IntegrateWeatherService service;
}

/*
 * Runs weather service work on the handler's thread: message 8 asks the service to refresh the
 * city, message 9 asks it to fetch weather stamped with the current time, and any other message is
 * ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.qihoo360.minilauncher.widget.clockweather.IntegrateWeatherService;

public class WeatherServiceHandler extends Handler {
    final IntegrateWeatherService service;

    public WeatherServiceHandler(IntegrateWeatherService service) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 8:
                IntegrateWeatherService.triggerRefreshCity(service);
                return;
            case 9:
                IntegrateWeatherService.triggerFetchWeather(service, System.currentTimeMillis());
                return;
            default:
                return;
        }
    }
}

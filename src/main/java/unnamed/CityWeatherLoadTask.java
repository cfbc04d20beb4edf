/*
 * Runs in the background to switch the widget to a given city and then reschedule updates. The
 * last update time is reset to zero when the city differs from the stored widget city, or when the
 * cached weather for it lacks today's current reading. The city is then saved and the schedule
 * alarm triggered, so the reset is in place before scheduling runs.
 */
package unnamed;

import android.os.Process;

import com.qihoo360.minilauncher.widget.clockweather.IntegrateWeatherService;
import com.qihoo360.minilauncher.widget.clockweather.bean.City;

public class CityWeatherLoadTask implements Runnable {
    public CityWeatherLoadTask(IntegrateWeatherService service, City city) {
        this.service = service;
        this.city = city;
    }
    public void run() {
        try {
            // A failure to lower the thread priority is ignored and the work goes on.
            Process.setThreadPriority(Process.THREAD_PRIORITY_LOWEST);
        } catch (Exception e) {
        }
        City widgetCity = WeatherDataLoader.getWidgetCity(IntegrateWeatherService.getAppContext(service));
        if (widgetCity != null && widgetCity.equals(city)) {
            WeatherCondition weatherData = WeatherDataLoader.loadWeather(IntegrateWeatherService.getAppContext(service), city);
            //评估是否需要更新数据
            if (weatherData == null || weatherData.getTodayWeather()==null || weatherData.getTodayWeather().getCurrentItem(false)==null) {
                WeatherDataLoader.setLastUpdateTime(IntegrateWeatherService.getAppContext(service), 0);
            }
        } else {
            WeatherDataLoader.setLastUpdateTime(IntegrateWeatherService.getAppContext(service), 0);
        }
        // The city is saved in both branches, and only after the comparison, because the
        // comparison reads the previously stored city.
        WeatherDataLoader.saveWidgetCity(IntegrateWeatherService.getAppContext(service), city);
        IntegrateWeatherService.triggerScheduleAlarm(service);
    }
    final IntegrateWeatherService service;
    final City city;
}

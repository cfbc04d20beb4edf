package unnamed;

import com.qihoo360.minilauncher.widget.clockweather.IntegrateWeatherService;

import java.util.HashSet;
import java.util.Set;

/**
 * Keeps the weather services that are bound, so that a change of the system clock reschedules
 * their refresh alarm: stored data may now count as stale, or the alarm lies far off.
 */
public class WeatherServiceHelper {
    private static final Set<IntegrateWeatherService> services = new HashSet<IntegrateWeatherService>();

    public static synchronized void register(IntegrateWeatherService service) {
        services.add(service);
    }

    public static synchronized void unregister(IntegrateWeatherService service) {
        services.remove(service);
    }

    /**
     * Only a registered, idle service reschedules; a running one does it when it stops.
     */
    public static synchronized void handleTimeChanged(IntegrateWeatherService service) {
        if (services.contains(service) && !IntegrateWeatherService.isRunning(service)) {
            IntegrateWeatherService.triggerScheduleAlarm(service);
        }
    }
}

/*
 * Service side of the weather Binder interface: each incoming call is answered from
 * WeatherDataLoader or passed on to the service that owns this stub. Lookups by location wrap the
 * id in a City that carries only that id.
 */
package unnamed;

import com.qihoo360.minilauncher.widget.clockweather.IntegrateWeatherService;
import com.qihoo360.minilauncher.widget.clockweather.bean.City;

import java.util.List;

public class WeatherServiceStub extends WeatherRemoteServiceStub {
    final IntegrateWeatherService service;

    public WeatherServiceStub(IntegrateWeatherService service) {
        this.service = service;
    }

    @Override
    public WeatherInfo getForecast(String locationId) {
        WeatherCondition w = WeatherDataLoader.loadWeather(service, new City(null, null, locationId));
        // With no stored weather for the location the forecast is null; otherwise it is built from
        // the stored data.
        return w != null ? w.buildForecast(service, false) : null;
    }

    @Override
    public WeatherCondition getWeatherData(String locationId) {
        WeatherCondition w = WeatherDataLoader.loadWeather(service, new City(null, null, locationId));
        // When nothing is stored, a city refresh and a weather fetch are started and null is still
        // returned, so the caller sees data only on a later call.
        if (w == null) {
            IntegrateWeatherService.triggerRefreshCity(service);
            IntegrateWeatherService.triggerFetchWeather(service, System.currentTimeMillis());
        }
        return w;
    }

    @Override
    public City getCityById(long cityId) {
        return WeatherDataLoader.getWidgetCity(IntegrateWeatherService.getAppContext(service));
    }

    @Override
    public String getSkinId(long cityId) {
        return WeatherDataLoader.loadSkin(service, cityId);
    }

    @Override
    public void saveSkin(long cityId, String skinId) {
        WeatherDataLoader.saveSkin(service, cityId, skinId);
    }

    @Override
    public City getCity() {
        return WeatherDataLoader.getWidgetCity(service);
    }

    @Override
    public void saveCity(City c) {
        WeatherDataLoader.saveWidgetCity(IntegrateWeatherService.getAppContext(service), c);
    }

    @Override
    public List<City> getCityList() {
        return WeatherDataLoader.getCities(IntegrateWeatherService.getAppContext(service));
    }

    @Override
    public void setCurrentCity(City c) {
        // The city is handed to the service instead of being saved through WeatherDataLoader as
        // saveCity does.
        IntegrateWeatherService.triggerStoreCity(service, c);
    }

    @Override
    public void stopUpdates() {
        IntegrateWeatherService.triggerRefreshStored(service);
    }

    @Override
    public void clearCache() {
        service.startRunning();
    }

    @Override
    public void refreshWeather() {
        service.stopRunning();
    }
}

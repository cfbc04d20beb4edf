/*
 * Binder interface for the weather service: reading and saving cities, reading forecast and
 * weather data by city code, reading and saving skin ids by a numeric key, and cache, refresh and
 * stop controls. Each call may throw RemoteException when the binder call fails.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

import com.qihoo360.minilauncher.widget.clockweather.bean.City;

import java.util.List;

public interface WeatherRemoteService extends IInterface {
    void clearCache() throws RemoteException;

    City getCity() throws RemoteException;

    City getCityById(long j) throws RemoteException;

    List<City> getCityList() throws RemoteException;

    WeatherInfo getForecast(String str) throws RemoteException;

    String getSkinId(long j) throws RemoteException;

    WeatherCondition getWeatherData(String str) throws RemoteException;

    void refreshWeather() throws RemoteException;

    void saveCity(City city) throws RemoteException;

    void saveSkin(long j, String str) throws RemoteException;

    void setCurrentCity(City city) throws RemoteException;

    void stopUpdates() throws RemoteException;
}

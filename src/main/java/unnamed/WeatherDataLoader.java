/*
 * Static store for weather data, backed by one preferences file name that is passed to PrefsHelper
 * on every call. It keeps per-id skins, the chosen city, the forecast JSON and the realtime JSON
 * per city code, update timestamps, an air-quality flag and a recent-city list. loadWeather
 * rebuilds a WeatherCondition from the stored forecast and overlays the stored realtime reading.
 * mergeAndSaveWeather combines fresh data with that stored copy before writing it back. The
 * overlay finds the realtime string only if it was saved under the same city code.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.qihoo360.minilauncher.widget.clockweather.bean.City;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

public class WeatherDataLoader {
    /**
     * loadWeather returns this object when its city equals the requested one, which skips reading
     * preferences.
     */
    private static WeatherCondition cachedWeather = null;
    private static Set<String> preferenceKeys = new HashSet<String>();

    static {
        preferenceKeys.add("pref_dir_permission_opened");
    }

    /**
     * The key is clockweather_skin_ followed by the id; for example, id 42 gives
     * clockweather_skin_42.
     */
    public static void saveSkin(Context context, long id, String value) {
        PrefsHelper.putString(context, "integrate_clockweather_preferences", String.format("clockweather_skin_%s",
                new Object[]{Long.valueOf(id)}), value);
    }

    /**
     * When nothing is stored, this falls back to the default skin id, which isDefaultSkinId also
     * recognizes.
     */
    public static String loadSkin(Context context, long id) {
        return PrefsHelper.getString(context, "integrate_clockweather_preferences", String.format("clockweather_skin_%s",
                new Object[]{Long.valueOf(id)}), "clockweather_skin_id_default");
    }

    public static City getWidgetCity(Context context) {
        // When nothing was saved, City.fromString receives null.
        String value = PrefsHelper.getString(context, "integrate_clockweather_preferences", "widgetview_city_setting", null);
        return City.fromString(value);
    }

    public static void saveWidgetCity(Context context, City city) {
        PrefsHelper.putString(context, "integrate_clockweather_preferences", "widgetview_city_setting", city.toString());
    }

    /**
     * Returns null for a null city, when no forecast is stored, and when the stored JSON fails to
     * decode; the decode failure is logged, not thrown.
     */
    public static WeatherCondition loadWeather(Context context, City city) {
        if (city == null) {
            return null;
        }
        if ((cachedWeather == null) || (!(cachedWeather.getCity().equals(city)))) {
            String json = PrefsHelper.getString(context, "integrate_clockweather_preferences", "weatherforecast_weather_" + city.getCityCode(), null);
            WeatherCondition weather = null;
            try {
                if (json != null && json.length() > 0) {
                    weather = WeatherCondition.fromJson(new JSONObject(json));
                    // Overlays the separately stored realtime reading. If none exists or it fails
                    // to parse, the forecast is returned without it.
                    applyRealtimeWeather(context, weather);
                }
            } catch (Exception e) {
                Log.e("WeatherWidget.WeatherDataWrapper", "Failed to decode the json weather info.", e);
                return null;
            }
            return weather;
        }
        return cachedWeather;
    }

    /**
     * The stored copy is loaded before saving, because saving first would overwrite the data that
     * mergeFrom needs. A null input writes nothing and returns null.
     */
    static WeatherCondition mergeAndSaveWeather(Context context, City city, WeatherCondition data) {
        if (data == null) {
            return null;
        }
        WeatherCondition old = loadWeather(context, city);
        if (old != null) {
            data.mergeFrom(old);
        }
        saveWeather(context, city, data);
        return data;
    }

    public static Date getLastUpdateTime(Context context) {
        // The default 0 gives the epoch for a never-recorded update; the catch supplies the
        // current time if building the Date throws.
        Long timestamp = PrefsHelper.getLong(context, "integrate_clockweather_preferences", "lastupdate_timestamp", 0L);
        Date lastUpdateTime;
        try {
            lastUpdateTime = new Date(timestamp);
        } catch (Exception e) {
            lastUpdateTime = new Date();
        }
        return lastUpdateTime;
    }

    public static void setLastUpdateTime(Context context, long timestamp) {
        PrefsHelper.putLong(context, "integrate_clockweather_preferences", "lastupdate_timestamp", timestamp);
    }

    static void setRealtimeLastUpdateTime(Context context, long timestamp) {
        PrefsHelper.putLong(context, "integrate_clockweather_preferences", "realtime_weather_lastupdate_timestamp", timestamp);
    }

    /**
     * Stored under weatherforecast_weather_ plus the city code. When encoding throws, the error is
     * logged and the previous entry stays.
     */
    public static void saveWeather(Context context, City city, WeatherCondition data) {
        try {
            PrefsHelper.putString(context, "integrate_clockweather_preferences", "weatherforecast_weather_" + city.getCityCode(), data.toJson().toString());
        } catch (Exception e) {
            Log.e("WeatherWidget.WeatherDataWrapper", "Failed to encode the json weather info.", e);
        }
    }

    /**
     * Stores the raw realtime string as given; applyRealtimeWeather parses it later under the same
     * key.
     */
    public static void saveRealtimeWeather(Context context, City city, String data) {
        PrefsHelper.putString(context, "integrate_clockweather_preferences", "realtime_weatherforecast_weather_" + city.getCityCode(), data);
    }

    static String loadRealtimeWeather(Context context, City city) {
        if (city == null) {
            return null;
        }
        return PrefsHelper.getString(context, "integrate_clockweather_preferences", "realtime_weatherforecast_weather_" + city.getCityCode(), null);
    }

    /**
     * weather must not be null, since its city is read first. Only a WeatherException from parsing
     * is swallowed, and that leaves the current weather unchanged.
     */
    static void applyRealtimeWeather(Context context, WeatherCondition weather) {
        try {
            RealtimeWeather realtime = RealtimeWeather.parseRealtime(loadRealtimeWeather(context, weather.getCity()));
            weather.setCurrentWeather(realtime);
        } catch (WeatherException ignore) {
        }
    }

    /**
     * Each city becomes province;district;code and the entries are joined by ~, so two cities give
     * P1;D1;C1~P2;D2;C2. An empty list stores an empty string.
     */
    public static void saveCities(Context context, List<City> cities) {
        String citiesStr = new String();
        for (int i = 0; i < cities.size(); i++) {
            citiesStr += cities.get(i).getProvince() + ";" + cities.get(i).getDistrict() + ";" + cities.get(i).getCityCode();
            if (i != cities.size() - 1) {
                citiesStr += "~";
            }
        }
        PrefsHelper.putString(context, "integrate_clockweather_preferences", "user_chooosed_cities", citiesStr);
    }

    public static List<City> getCities(Context context) {
        String citiesStr = PrefsHelper.getString(context, "integrate_clockweather_preferences", "user_chooosed_cities", null);
        List<City> cities = parseCities(citiesStr);
        return cities;
    }

    /**
     * Splits on ~, skips empty pieces such as the single piece an empty string yields, and drops
     * entries that City.fromString turns into null; a null string yields an empty list.
     */
    private static List<City> parseCities(String citiesStr) {
        List<City> cities = new ArrayList<City>();
        if (citiesStr != null) {
            String[] citiesArr = citiesStr.split("~");
            for (int i = 0; i < citiesArr.length; i++) {
                if (TextUtils.isEmpty(citiesArr[i]))
                    continue;

                City city = City.fromString(citiesArr[i]);
                if (city != null) {
                    cities.add(city);
                }
            }
        }
        return cities;
    }

    /**
     * Keeps the list ordered from oldest to most recent. A city already present moves to the end
     * without growing the list. Otherwise the oldest entries are dropped until fewer than nine
     * remain and the new city is appended; for example, nine stored cities lose the first and
     * still number nine. Every path saves the list and returns it.
     */
    public static List<City> addRecentCity(Context context, City city) {
        List<City> urls = getCities(context);
        for (int i = 0, size = urls.size(); i < size; i++) {
            City curr = urls.get(i);
            if (curr.equals(city)) {
                // Returning right after the move means the shifted indexes are never iterated.
                urls.remove(i);
                urls.add(curr);
                saveCities(context, urls);
                return urls;
            }
        }
        while (urls.size() >= 9) {
            urls.remove(0);
        }
        urls.add(city);
        saveCities(context, urls);
        return urls;
    }

    public static boolean isEverLoadAirQuality(Context context) {
        return PrefsHelper.getBoolean(context, "integrate_clockweather_preferences", "ever_load_air_quality", false);
    }

    public static void setEverLoadAirQuality(Context context) {
        PrefsHelper.putBoolean(context, "integrate_clockweather_preferences", "ever_load_air_quality", true);
    }

    public static boolean isDefaultSkinId(String skinId) {
        // The dynamic skin also counts as a default.
        return ("clockweather_skin_id_default".equals(skinId)) || ("clockweather_dynamic_skin".equals(skinId));
    }

}

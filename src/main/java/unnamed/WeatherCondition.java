/*
 * Gathers one city's weather data with a timestamp: dated period forecasts, daily life indices,
 * air-quality readings and an optional realtime reading. fromJson and toJson convert it to and
 * from JSON, and the Parcelable methods pass it through a Parcel as that JSON text. mergeFrom
 * fills gaps from another instance's today and future data, and buildForecast flattens everything
 * into a WeatherInfo whose list starts with the realtime entry when one is set. The today lookups
 * for life and air quality accept yesterday's data until 09:59.
 */
package unnamed;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.format.Time;
import android.util.Log;

import com.qihoo360.minilauncher.widget.clockweather.bean.City;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeatherCondition implements Parcelable {
    private City city;
    private Date time;
    private List<DailyLife> lifeList = new ArrayList<DailyLife>();
    private List<DailyPeriodWeather> weathers = new ArrayList<DailyPeriodWeather>();
    private List<WeatherNow> airQualities = new ArrayList<WeatherNow>();
    /**
     * Set only through setCurrentWeather and never written to JSON, so it is lost through toJson,
     * fromJson or a parcel round trip.
     */
    private RealtimeWeather currentWeather;

    public City getCity() {
        return city;
    }

    public void addAirQuality(WeatherNow airQuality) {
        airQualities.add(airQuality);
    }

    public List<DailyPeriodWeather> getWeathers() {
        return weathers;
    }

    /**
     * Returns the first entry that isToday accepts, or null. Unlike the life and air-quality
     * lookups, it has no yesterday fallback.
     */
    public DailyPeriodWeather getTodayWeather() {
        for (DailyPeriodWeather weather : weathers) {
            if (weather.isToday()) {
                return weather;
            }
        }
        return null;
    }

    /**
     * Falls back to yesterday's entry while the hour is at most DAWN.endHour + 2, which is 9. At
     * 08:30 yesterday's data is returned; at 10:00 the result is null.
     */
    public DailyLife getTodayLife() {
        Date today = new Date();
        for (DailyLife life : lifeList) {
            if (life.isSameDay(today)) {
                return life;
            }
        }
        Time t = new Time();
        t.setToNow();
        // early in the morning, yesterday's data is still acceptable
        if (t.hour <= DayPeriod.DAWN.endHour + 2) {
            final Calendar cal = new GregorianCalendar();
            cal.add(Calendar.DATE, -1);
            final Date yesterday = cal.getTime();
            for (DailyLife life : lifeList) {
                if (life.isSameDay(yesterday)) {
                    return life;
                }
            }
        }
        return null;
    }

    /**
     * needHourForRealtime becomes the exact-period flag passed to getDayItem and getNightItem.
     */
    public WeatherInfo buildForecast(Context context, boolean needHourForRealtime) {
        List<DailyWeather> combinedWeatherList = new ArrayList<DailyWeather>();
        if (currentWeather != null) {
            DailyWeather weather = new DailyWeather(
                    currentWeather.dateTime, null, currentWeather.temperature,
                    currentWeather.imageCode, currentWeather.describe(context),
                    currentWeather.direct, currentWeather.power, -1, null, null, null);
            weather.setRealtime(true);
            combinedWeatherList.add(weather);
        }
        for (DailyPeriodWeather dailyWeather2 : weathers) {
            int[] tempRange = dailyWeather2.getTempRange();
            WeatherItem dayWeather = dailyWeather2.getDayItem(needHourForRealtime);
            WeatherItem nightWeather = dailyWeather2.getNightItem(needHourForRealtime);
            // A non-null range means the day has entries, so dayWeather and nightWeather are
            // non-null here, and days with no entries are left out. Example: temperatures 18 and
            // 25 give a low of "18" and a high of "25", while a single temperature of 20 gives
            // "20" and a null high.
            if (tempRange != null && tempRange.length == 2) {
                DailyWeather weather = new DailyWeather(dailyWeather2.getDate(),
                        tempRange[0] + "", tempRange[0] == tempRange[1] ? null : tempRange[1] + "",
                        DailyPeriodWeather.codeOf(dayWeather), dayWeather.getText(),
                        DailyPeriodWeather.iconOf(dayWeather), DailyPeriodWeather.textOf(dayWeather),
                        DailyPeriodWeather.codeOf(nightWeather), nightWeather.getText(),
                        DailyPeriodWeather.iconOf(nightWeather), DailyPeriodWeather.textOf(nightWeather));
                combinedWeatherList.add(weather);
            }
        }
        return new WeatherInfo(time, city, combinedWeatherList);
    }


    /**
     * Follows the same today-then-yesterday rule as getTodayLife, matched through isUpdatedOn.
     */
    public WeatherNow getAirQuality() {
        Date today = new Date();
        for (WeatherNow airQuality : airQualities) {
            if (airQuality.isUpdatedOn(today)) {
                return airQuality;
            }
        }
        Time t = new Time();
        t.setToNow();
        // early in the morning, yesterday's data is still acceptable
        if (t.hour <= DayPeriod.DAWN.endHour + 2) {
            final Calendar cal = new GregorianCalendar();
            cal.add(Calendar.DATE, -1);
            final Date yesterday = cal.getTime();
            for (WeatherNow airQuality : airQualities) {
                if (airQuality.isUpdatedOn(yesterday)) {
                    return airQuality;
                }
            }
        }
        return null;
    }

    /**
     * Existing data is never overwritten; only gaps are filled. Today's forecast is added, or has
     * its missing periods merged in, and today's life entry is added only when none is held.
     */
    public void mergeFrom(WeatherCondition other) {
        DailyPeriodWeather myWeather = getTodayWeather();
        DailyPeriodWeather otherWeather = other.getTodayWeather();
        if (otherWeather != null) {
            if (myWeather == null) {
                weathers.add(otherWeather);
            } else {
                myWeather.mergeFrom(otherWeather);
            }
        }

        DailyLife todayLife = getTodayLife();
        DailyLife otherTodayLife = other.getTodayLife();
        if (otherTodayLife != null && todayLife == null) {
            lifeList.add(otherTodayLife);
        }
        // Forecast dates are parsed as midnight, so today's entry already counts as before now and
        // is skipped here; it was handled above. A later day is added unless a held day has an
        // equal Date.
        List<DailyPeriodWeather> weatherList = other.getWeathers();
        for (DailyPeriodWeather weather : weatherList) {
            if (weather.getDate().before(new Date())) {
                continue;
            }
            boolean isContained = false;
            for (DailyPeriodWeather existWeather : getWeathers()) {
                if (existWeather.getDate().equals(weather.getDate())) {
                    isContained = true;
                    break;
                }
            }
            if (!isContained) {
                weathers.add(weather);
            }
        }

        // Readings with no update time, or one already past, are skipped, and duplicates are
        // matched by equal update time. Any exception ends the loop silently, keeping what was
        // added so far.
        try {
            // merge airQualities
            List<WeatherNow> airQualities = other.airQualities;
            for (WeatherNow airQuality : airQualities) {
                if (airQuality.getUpdateTime() == null || airQuality.getUpdateTime().before(new Date())) {
                    continue;
                }
                boolean isContained = false;
                for (WeatherNow existAirQuality : this.airQualities) {
                    if (existAirQuality.getUpdateTime().equals(airQuality.getUpdateTime())) {
                        isContained = true;
                        break;
                    }
                }
                if (!isContained) {
                    this.airQualities.add(airQuality);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * The city comes from a three-element area array when present, and from the city string
     * otherwise. A missing time yields the epoch, and any parse failure is rethrown as a
     * WeatherException.
     */
    public static WeatherCondition fromJson(JSONObject json) throws WeatherException {
        try {
            WeatherCondition weatherCondition = new WeatherCondition();
            JSONArray cityArray = json.optJSONArray("area");
            if (cityArray != null && cityArray.length() == 3) {
                weatherCondition.city = City.fromJson(cityArray);
            } else {
                weatherCondition.city = City.fromString(json.optString("city"));
            }

            weatherCondition.time = new Date(json.optLong("time"));
            weatherCondition.weathers = parseWeathers(json.optJSONArray("weather"));

            // life and airQualities are each accepted either as a single object or as an array of
            // objects. Entries whose parser returns null are dropped.
            Object life = json.opt("life");
            if (life != null) {
                if (life instanceof JSONObject) {
                    DailyLife dailyLife = DailyLife.fromJson((JSONObject) life);
                    if (dailyLife != null) {
                        weatherCondition.lifeList.add(dailyLife);
                    }
                } else if (life instanceof JSONArray) {
                    JSONArray array = (JSONArray) life;
                    for (int i = 0; i < array.length(); i++) {
                        DailyLife dailyLife = DailyLife.fromJson(array.getJSONObject(i));
                        if (dailyLife != null) {
                            weatherCondition.lifeList.add(dailyLife);
                        }
                    }
                }
            }

            Object airQualities = json.opt("airQualities");
            if (airQualities != null) {
                if (airQualities instanceof JSONObject) {
                    WeatherNow airQuality = WeatherNow.fromJson((JSONObject) airQualities);
                    if (airQuality != null) {
                        weatherCondition.airQualities.add(airQuality);
                    }
                } else if (airQualities instanceof JSONArray) {
                    JSONArray array = (JSONArray) airQualities;
                    for (int i = 0; i < array.length(); i++) {
                        WeatherNow airQuality = WeatherNow.fromJson(array.getJSONObject(i));
                        if (airQuality != null) {
                            weatherCondition.airQualities.add(airQuality);
                        }
                    }
                }
            }

            return weatherCondition;
        } catch (Exception e) {
            // JSONException, ParseException
            throw new WeatherException(7);
        }
    }

    /**
     * Writes the city in both forms, so either fromJson branch can read it back. life is always
     * written as an array, airQualities only when non-empty, and the realtime reading not at all.
     * A null city or time ends in a WeatherException.
     */
    public JSONObject toJson() throws WeatherException {
        try {
            JSONObject json = new JSONObject();
            json.put("city", city.toString());
            json.put("area", city.toJsonArray());
            json.put("time", time.getTime());

            JSONArray weatherArray = new JSONArray();
            for (DailyPeriodWeather weather : weathers) {
                weatherArray.put(weather.toJson());
            }
            json.put("weather", weatherArray);

            JSONArray lifeArray = new JSONArray();
            for (DailyLife life : lifeList) {
                lifeArray.put(life.toJson());
            }
            json.put("life", lifeArray);

            if (airQualities != null && airQualities.size() > 0) {
                JSONArray daQiArray = new JSONArray();
                for (WeatherNow airQuality : airQualities) {
                    daQiArray.put(airQuality.toJson());
                }
                json.put("airQualities", daQiArray);
            }
            return json;
        } catch (Exception e) {
            throw new WeatherException(7);
        }
    }

    /**
     * A null array gives an empty list. Days that DailyPeriodWeather.fromJson rejects are dropped,
     * while a non-object element throws.
     */
    private static List<DailyPeriodWeather> parseWeathers(JSONArray jsonArray) throws ParseException, JSONException {
        List<DailyPeriodWeather> weatherList = new ArrayList<DailyPeriodWeather>();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                DailyPeriodWeather weather = DailyPeriodWeather.fromJson(jsonArray.getJSONObject(i));
                if (weather != null) {
                    weatherList.add(weather);
                }
            }
        }
        return weatherList;
    }

    /**
     * Keeps the previous reading unless the new one has a city, isToday accepts it, and either its
     * code matches this city's code ignoring case or this instance has no city yet.
     */
    public void setCurrentWeather(RealtimeWeather currentWeather) {
        if (currentWeather == null)
            return;

        if (currentWeather.city == null)
            return;

        if (city == null || currentWeather.city.getCityCode().equalsIgnoreCase(city.getCityCode())) {
            if (currentWeather.isToday()) {
                this.currentWeather = currentWeather;
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes a single string: the toJson text, or null when serialising fails. CREATOR reads it
     * back through WeatherCondition.fromJson.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        try {
            parcel.writeString(toJson().toString());
        } catch (Exception e) {
            Log.e("WeatherWidget.WeatherCondition", "error writeToParcel weatherCondition", e);
            parcel.writeString(null);
        }
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<WeatherCondition> CREATOR = new WeatherConditionCreator();


}

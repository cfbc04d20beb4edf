/*
 * Holds one day's weather, with separate day and night icon ids, descriptions and wind values plus
 * low and high temperatures and a realtime flag. The display getters pick between day and night
 * values: when only one side is present that side is used, otherwise DayPeriod.fromHour on the
 * current local hour decides. fromJson and toJson convert to and from a flat JSON object using the
 * field names as keys, with the flag stored under "isRealtime".
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.Time;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class DailyWeather {

    public Date getDate() {
        return date;
    }

    /**
     * Non-empty temperatures are passed through WeatherDescriptions.localize; null and "" come
     * back as they are.
     */
    public String getHighTemperature() {
        if (!TextUtils.isEmpty(highTemperature)) {
            return WeatherDescriptions.localize(highTemperature);
        }
        return highTemperature;
    }

    public String getLowTemperature() {
        if (!TextUtils.isEmpty(lowTemperature)) {
            return WeatherDescriptions.localize(lowTemperature);
        }
        return lowTemperature;
    }

    public int getImageId() {
        return imageId;
    }

    /**
     * A stored description wins, even an empty one; only null falls back to the text looked up for
     * the icon id.
     */
    public String getWeatherDesc(Context context) {
        if (weatherDesc != null) {
            return weatherDesc;
        }
        return WeatherDescriptions.getDescription(context, imageId);
    }

    public String getNightWeatherDesc(Context context) {
        if (nightWeatherDesc != null) {
            return nightWeatherDesc;
        }
        return WeatherDescriptions.getDescription(context, nightImageId);
    }

    public boolean isRealtime() {
        return realtime;
    }

    public void setRealtime(boolean realtime) {
        this.realtime = realtime;
    }

    /**
     * A negative id means no icon. Example: imageId -1 and nightImageId 3 give 3 at any hour; 2
     * and 3 give 2 in the DAY period and 3 otherwise; -1 and -1 also go by the hour and return -1.
     */
    public int getDisplayImageId() {
        if (imageId < 0 && nightImageId >= 0) {
            return nightImageId;
        }
        if (imageId >= 0 && nightImageId < 0) {
            return imageId;
        }
        Time now = new Time();
        now.setToNow();
        DayPeriod dayPeriod = DayPeriod.fromHour(now.hour);
        if (dayPeriod == DayPeriod.DAY) {
            return imageId;
        } else {
            return nightImageId;
        }
    }

    /**
     * Presence here means non-null, so the empty strings fromJson supplies for missing keys count
     * as present and the choice falls to the hour.
     */
    public String getDisplayWeatherDesc() {
        if (weatherDesc == null && nightWeatherDesc != null) {
            return nightWeatherDesc;
        }
        if (weatherDesc != null && nightWeatherDesc == null) {
            return weatherDesc;
        }
        Time now = new Time();
        now.setToNow();
        DayPeriod dayPeriod = DayPeriod.fromHour(now.hour);
        if (dayPeriod == DayPeriod.DAY) {
            return weatherDesc;
        } else {
            return nightWeatherDesc;
        }
    }

    public DailyWeather(Date date, String lowTemperature, String highTemperature,
                        Integer imageId, String weatherDesc, String windDirection, String windPower,
                        Integer nightImageId, String nightWeatherDesc, String nightWindDirection, String nightWindPower
    ) {
        this.date = date;
        this.highTemperature = highTemperature;
        this.lowTemperature = lowTemperature;
        this.imageId = imageId;
        this.windDirection = windDirection;
        this.windPower = windPower;

        this.weatherDesc = weatherDesc;

        this.nightImageId = nightImageId;
        this.nightWindDirection = nightWindDirection;
        this.nightWindPower = nightWindPower;

        this.nightWeatherDesc = nightWeatherDesc;
    }

    private Date date;
    private String highTemperature;
    private String lowTemperature;
    /**
     * Icon id for the day; negative means none, and -1 is what fromJson uses when the key is
     * missing.
     */
    private int imageId;
    private String windDirection;
    private String windPower;

    private String weatherDesc;

    private int nightImageId;
    private String nightWindDirection;
    private String nightWindPower;

    private String nightWeatherDesc;

    /**
     * Not a constructor argument; set through setRealtime or fromJson.
     */
    private boolean realtime;

    /**
     * Only "date", in epoch milliseconds, is required and throws JSONException if missing; other
     * keys default to "" for text, -1 for ids and false for the flag.
     */
    public static DailyWeather fromJson(JSONObject json) throws JSONException {
        DailyWeather forecast = new DailyWeather(new Date(json.getLong("date")),
                json.optString("lowTemperature", ""),
                json.optString("highTemperature", ""),
                json.optInt("imageId", -1),
                json.optString("weatherDesc", ""),
                json.optString("windDirection", ""),
                json.optString("windPower", ""),
                json.optInt("nightImageId", -1),
                json.optString("nightWeatherDesc", ""),
                json.optString("nightWindDirection", ""),
                json.optString("nightWindPower", "")
        );
        forecast.realtime = json.optBoolean("isRealtime");
        return forecast;
    }

    /**
     * putOpt skips null values, so null fields leave their keys out and come back as "" after
     * fromJson.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.putOpt("date", date.getTime());
        json.putOpt("lowTemperature", lowTemperature);
        json.putOpt("highTemperature", highTemperature);
        json.putOpt("imageId", imageId);
        json.putOpt("weatherDesc", weatherDesc);
        json.putOpt("windDirection", windDirection);
        json.putOpt("windPower", windPower);
        json.putOpt("nightImageId", nightImageId);
        json.putOpt("nightWindDirection", nightWindDirection);
        json.putOpt("nightWindPower", nightWindPower);
        json.putOpt("nightWeatherDesc", nightWeatherDesc);
        json.putOpt("isRealtime", realtime);
        return json;
    }

}

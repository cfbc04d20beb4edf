package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.qihoo360.minilauncher.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Texts, icons and image names for the weather codes the forecast server sends (0 to 31 in the
 * usual national order, 53 for haze), and the small helpers the weather views share.
 */
public class WeatherDescriptions {
    private static final Pattern NUMBER = Pattern.compile("-?\\d+");

    /**
     * The temperature as the bare number the views and the chart expect, e.g. "12\u2103" gives
     * "12". Text without a number is returned as it is.
     */
    public static String localize(String temperature) {
        if (temperature == null) {
            return null;
        }
        Matcher m = NUMBER.matcher(temperature);
        return m.find() ? m.group() : temperature;
    }

    public static String getDescription(Context context, int code) {
        if (code == 53) {
            return context.getString(R.string.clockweather_weather_haze);
        }
        String[] texts = context.getResources().getStringArray(R.array.clockweather_weather_descriptions);
        if (code >= 0 && code < texts.length) {
            return texts[code];
        }
        return context.getString(R.string.clockweather_weather_unknown);
    }

    public static String getWeatherDescription(Context context, int code) {
        return getDescription(context, code);
    }

    /**
     * The image name of a code; the sunny and cloudy codes have a night variant.
     */
    public static String getWeatherImageName(int code, boolean night) {
        switch (code) {
            case 0:
                return night ? "clockweather_w_sunny_night" : "clockweather_w_sunny";
            case 1:
                return night ? "clockweather_w_cloudy_night" : "clockweather_w_cloudy";
            case 2:
                return "clockweather_w_overcast";
            case 3: case 4: case 5: case 7: case 8: case 9: case 10: case 11: case 12:
            case 19: case 21: case 22: case 23: case 24: case 25:
                return "clockweather_w_rain";
            case 6: case 13: case 14: case 15: case 16: case 17: case 26: case 27: case 28:
                return "clockweather_w_snow";
            case 18: case 53:
                return "clockweather_w_fog";
            case 20: case 29: case 30: case 31:
                return "clockweather_w_dust";
        }
        return getDefaultImageName();
    }

    public static String getDefaultImageName() {
        return "clockweather_w_nodata_3_0";
    }

    public static boolean isNightImage(String imageName) {
        return imageName != null && imageName.endsWith("_night");
    }

    public static int getWeatherIcon(Context context, int code, boolean night) {
        int id = context.getResources().getIdentifier(getWeatherImageName(code, night), "drawable", context.getPackageName());
        return id != 0 ? id : R.drawable.clockweather_w_nodata_3_0;
    }

    public static int getWeatherIconRes(Context context, int code, boolean night) {
        return getWeatherIcon(context, code, night);
    }

    public static boolean isNight(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return DateTextUtil.isNightHour(cal.get(Calendar.HOUR_OF_DAY));
    }

    public static boolean isNightTime(Date date) {
        return isNight(date);
    }

    /**
     * "low~high", or the one value that is there; "" when neither is.
     */
    public static String formatTemperature(DailyWeather weather) {
        String low = weather.getLowTemperature();
        String high = weather.getHighTemperature();
        if (TextUtils.isEmpty(low)) {
            return TextUtils.isEmpty(high) ? "" : high;
        }
        if (TextUtils.isEmpty(high) || low.equals(high)) {
            return low;
        }
        return low + "~" + high;
    }

    /**
     * The day offset days after date. For today the realtime entry wins when it is from today.
     */
    public static DailyWeather findTodayWeather(WeatherInfo info, Date date, int offset) {
        if (info == null || date == null) {
            return null;
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.add(Calendar.DAY_OF_YEAR, offset);
        if (offset == 0) {
            DailyWeather realtime = info.getRealtime();
            if (realtime != null && realtime.getDate() != null && DateTextUtil.daysBetween(date, realtime.getDate()) == 0) {
                return realtime;
            }
        }
        return info.getDailyWeather(cal.getTime());
    }

    /**
     * The forecast days from today on, without the realtime entry; null without a forecast.
     */
    public static List<DailyWeather> getDailyWeathers(WeatherInfo info, List<DailyWeather> days) {
        if (info == null || days == null) {
            return null;
        }
        Date today = new Date();
        List<DailyWeather> result = new ArrayList<DailyWeather>();
        for (DailyWeather day : days) {
            if (!day.isRealtime() && day.getDate() != null && DateTextUtil.daysBetween(day.getDate(), today) >= 0) {
                result.add(day);
            }
        }
        return result;
    }

    /**
     * Opens the calendar app at the current time.
     */
    public static void openCalendar(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("content://com.android.calendar/time/" + System.currentTimeMillis()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.e("WeatherWidget.WeatherDescriptions", "no calendar app", e);
        }
    }
}

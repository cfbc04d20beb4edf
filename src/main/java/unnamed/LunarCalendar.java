package unnamed;

import android.content.Context;
import android.icu.util.ChineseCalendar;

import com.qihoo360.minilauncher.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A day's texts for the clock: the weekday, the date, the day in the Chinese lunar calendar and
 * the lunar or solar festival that falls on it, if any. The lunar date is worked out by the
 * platform's Chinese calendar; a date it cannot place throws SwitcherException.
 */
public class LunarCalendar {
    private final Context context;
    private final Date date;
    private int lunarMonth;
    private int lunarDay;
    private boolean leapMonth;
    private boolean lastDayOfYear;

    /**
     * now: the current day; otherwise the start of the epoch.
     */
    public LunarCalendar(Context context, boolean now)
            throws SwitcherException {
        this.context = context;
        this.date = now ? new Date() : new Date(0);
        try {
            ChineseCalendar cal = new ChineseCalendar(date);
            lunarMonth = cal.get(ChineseCalendar.MONTH) + 1;
            lunarDay = cal.get(ChineseCalendar.DAY_OF_MONTH);
            leapMonth = cal.get(ChineseCalendar.IS_LEAP_MONTH) == 1;
            lastDayOfYear = lunarMonth == 12 && !leapMonth && lunarDay == cal.getActualMaximum(ChineseCalendar.DAY_OF_MONTH);
        } catch (RuntimeException e) {
            throw new SwitcherException(this);
        }
    }

    public Date getDate() {
        return date;
    }

    public String getWeekText() {
        return new SimpleDateFormat("EEEE").format(date);
    }

    /**
     * For example "Lunar 8/15", or "Lunar leap 4/3" in a leap month.
     */
    public String getLunarDate() {
        return context.getString(leapMonth ? R.string.clockweather_lunar_leap_date : R.string.clockweather_lunar_date,
                lunarMonth, lunarDay);
    }

    /**
     * The lunar festival of the day, or "" when there is none. Leap months hold no festival.
     */
    public String getLunarFestival() {
        if (leapMonth) {
            return "";
        }
        if (lastDayOfYear) {
            return context.getString(R.string.clockweather_festival_new_years_eve);
        }
        return find(context.getResources().getStringArray(R.array.clockweather_lunar_festivals), lunarMonth, lunarDay);
    }

    /**
     * The solar (Gregorian) festival of the day, or "".
     */
    public String getSolarFestival() {
        java.util.Calendar cal = java.util.Calendar.getInstance();
        cal.setTime(date);
        return find(context.getResources().getStringArray(R.array.clockweather_solar_festivals),
                cal.get(java.util.Calendar.MONTH) + 1, cal.get(java.util.Calendar.DAY_OF_MONTH));
    }

    /**
     * Items read "MMDD name".
     */
    private static String find(String[] festivals, int month, int day) {
        String key = String.format("%02d%02d", month, day);
        for (String item : festivals) {
            if (item.startsWith(key + " ")) {
                return item.substring(5);
            }
        }
        return "";
    }
}

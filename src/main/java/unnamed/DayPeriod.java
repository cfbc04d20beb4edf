/*
 * Splits hours 0–23 into three inclusive bands, DAWN 0–7, DAY 8–17 and NIGHT 18–23, and maps an
 * hour to its band. fromHour returns null for any hour outside 0–23.
 */
package unnamed;

public enum DayPeriod {
    DAWN(0, 7),
    DAY(8, 17),
    NIGHT(18, 23);

    int startHour;
    int endHour;

    DayPeriod(int startHour, int endHour) {
        this.startHour = startHour;
        this.endHour = endHour;
    }

    public static DayPeriod fromHour(int hour) {
        for (DayPeriod period : DayPeriod.values()) {
            if (period.isInRange(hour)) {
                return period;
            }
        }
        return null;
    }

    public boolean isInRange(int hour) {
        // a range whose start is not below its end wraps around midnight
        return hour < 24 && hour >= 0 && (startHour < endHour ? startHour <= hour && endHour >= hour : startHour <= hour || endHour >= hour);
    }
}

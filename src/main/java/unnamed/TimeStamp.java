/*
 * Snapshot of the local time taken once at construction; only the hour and minute are exposed.
 */
package unnamed;

import java.util.Calendar;

public class TimeStamp {
    private int hour = 0;
    private int minute = 0;
    private int dayOfWeek = 0;
    private int dayOfMonth = 0;
    private int month = 0;
    private int year = 0;
    private int second = 0;
    private int amPm = 0;

    public TimeStamp() {
        Calendar calendar = Calendar.getInstance();
        // In the standard Calendar fields, hour is 0 to 23; dayOfWeek is shifted so Sunday is 0,
        // and month so January is 1.
        this.hour = calendar.get(11);
        this.minute = calendar.get(12);
        this.dayOfWeek = calendar.get(7) - 1;
        this.dayOfMonth = calendar.get(5);
        this.month = calendar.get(2) + 1;
        this.year = calendar.get(1);
        this.second = calendar.get(13);
        this.amPm = calendar.get(9);
    }

    public int getHour() {
        return this.hour;
    }

    public int getMinute() {
        return this.minute;
    }
}

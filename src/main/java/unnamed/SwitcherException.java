/*
 * Checked exception that carries the LunarCalendar passed to its constructor.
 */
package unnamed;

public class SwitcherException extends Exception {
    final LunarCalendar calendar;

    public SwitcherException(LunarCalendar lunarCalendar) {
        super();
        this.calendar = lunarCalendar;
    }
}

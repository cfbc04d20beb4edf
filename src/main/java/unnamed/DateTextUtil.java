/*
 * Groups small static helpers: a difference in calendar days, a decoder for backslash escapes in a
 * char range, a one-time start of the preferences directory permission thread, and simple string
 * and hour checks.
 */
package unnamed;

import android.content.Context;

import java.util.Calendar;
import java.util.Date;

public class DateTextUtil {

    /**
     * Returns l minus r in whole calendar days, positive when l is later, and 0 if either is null;
     * 23:00 on one day against 01:00 the day before truncates to consecutive midnights and gives
     * 1.
     */
    public static int daysBetween(Date l, Date r) {
        int days;
        if (l != null && r != null) {
            l = truncateToDay(l);
            r = truncateToDay(r);

            long diff = l.getTime() - r.getTime();
            // Rounding absorbs the hour gained or lost across a daylight saving change
            days = (int) Math.round(diff / (double) (1000 * 60 * 60 * 24));
        } else {
            days = 0;
        }
        return days;
    }

    /**
     * Calendar.getInstance uses the default time zone, so days break at local midnight.
     */
    private static Date truncateToDay(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTime();
    }

    public static String decodeEscapes(char[] cs, int of, int len, char[] buf) {
        // Each output char uses at least one input char, so len chars of room suffice; a too-small
        // buf is replaced by a local array of twice len, capped at Integer.MAX_VALUE when doubling
        // overflows, and the caller's array is left as it was.
        if (buf.length < len) {
            int newLen = len * 2;
            if (newLen < 0) {
                newLen = Integer.MAX_VALUE;
            }
            buf = new char[newLen];
        }

        int end = of + len;
        int bi = 0;
        int i = of;
        while (i < end) {
            char c = cs[i++];

            if (c == '\\') {
                c = cs[i++];
                if (c == 'u') {
                    c = 0;
                    for (int j = 0; j < 4; j++) {
                        int val = cs[i++];
                        switch (val) {
                            case '0':
                            case '1':
                            case '2':
                            case '3':
                            case '4':
                            case '5':
                            case '6':
                            case '7':
                            case '8':
                            case '9':
                                c = (char)((c << 4) + val - '0');
                                break;
                            case 'a':
                            case 'b':
                            case 'c':
                            case 'd':
                            case 'e':
                            case 'f':
                                c = (char)((c << 4) + 10 + val - 'a');
                                break;
                            case 'A':
                            case 'B':
                            case 'C':
                            case 'D':
                            case 'E':
                            case 'F':
                                c = (char)((c << 4) + 10 + val - 'A');
                                break;
                            default:
                                throw new IllegalArgumentException(
                                        "Malformed \\uxxxx encoding.");
                        }
                    }

                    buf[bi++] = c;
                    // c is already stored, so the shared store below is skipped.
                    continue;
                } else if (c == 't') {
                    c = '\t';
                } else if (c == 'r') {
                    c = '\r';
                } else if (c == 'n') {
                    c = '\n';
                } else if (c == 'f') {
                    c = '\f';
                }
            }

            buf[bi++] = c;
        }


        return new String(buf, 0, bi);
    }

    public static void ensurePrefsDirPermission(Context context) {
        // Only the worker thread sets this flag, after chmod succeeds, so every call starts
        // another attempt until one succeeds.
        if (!PrefsHelper.getBoolean(context, "integrate_clockweather_preferences", "pref_dir_permission_opened", false)) {
            new PrefsDirPermissionThread(context).start();
        }
    }

    public static void noOp(Context context, String action) {
        // empty method.
    }

    public static boolean isValidString(String text) {
        // Rejects null, the empty string and the literal text null in any letter case.
        return text != null && text.length() > 0 && !"null".equalsIgnoreCase(text);
    }

    public static boolean isNightHour(int hour) {
        // Covers 18 to 23 and 0 to 5, so hour 5 counts as night and 6 as day.
        return hour >= 18 || hour <= 5;
    }
}

/*
 * Writes error messages to the Android log, prefixing each with the thread name and a short
 * seconds stamp, while enabled is true.
 */
package unnamed;

import android.util.Log;

public class Logger {

    private static boolean enabled = true;

    public static void error(String tag, String msg) {
        printLog(tag, msg, Log.ERROR);
    }

    private static void printLog(String tag, String msg, int logLevel) {
        if (enabled) {
            // Seconds since the epoch modulo 1000; e.g. 1700000123456 ms gives 123.
            long t = (System.currentTimeMillis() / 1000) % 1000;
            Log.println(logLevel, tag, "[" + Thread.currentThread().getName() + "]" + " @" + t + " " + msg);
        }
    }
}

/*
 * Caches the last hot-word refresh time in a static field backed by a preference, loaded on first
 * read and written through on every update.
 */
package unnamed;

import android.content.Context;

public class HotWordsPrefs {
    private static Long cachedRefreshTime;

    public static long getRefreshTime(Context context) {
        // Once loaded, reads return the cached value without touching preferences again; 0 means
        // no refresh recorded.
        if (cachedRefreshTime == null) {
            cachedRefreshTime = PrefsHelper.getLong(context, "WeatherAndNewsACard", "hot_words_refersh_time", 0L);
        }
        return cachedRefreshTime.longValue();
    }

    public static void setRefreshTime(Context context, long value) {
        cachedRefreshTime = value;
        PrefsHelper.putLong(context, "WeatherAndNewsACard", "hot_words_refersh_time", value);
    }
}

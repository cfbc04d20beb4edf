package unnamed;

import android.content.Context;

/**
 * Redraws the theme view when an item, a parameter or an action changes. Static, so the theme
 * environment set up last is the one redrawn.
 */
public class Invalidator {
    private static Context context;
    private static ThemeInfo themeInfo;

    public static void setContext(Context newContext) {
        context = newContext;
    }

    public static Context getContext() {
        return context;
    }

    public static void setThemeInfo(ThemeInfo info) {
        themeInfo = info;
    }

    /** Safe from any thread; does nothing while no theme view is set. */
    public static void invalidate() {
        ThemeInfo info = themeInfo;
        if (info != null) {
            info.invalidate();
        }
    }
}

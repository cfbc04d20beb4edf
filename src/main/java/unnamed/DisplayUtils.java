/*
 * Answers screen-size questions from one default Display held in static fields, and caches most
 * answers until reset clears them. Each cached getter treats -1 as "not computed yet" and fills
 * its field on the first call, so later calls return that first value even after rotation until
 * reset runs. The portrait and landscape widths share the short and long real sides that
 * computeRealSize stores, paired with the current configuration orientation. The pixel width and
 * height share one DisplayMetrics that loadMetrics fills from the window service directly, not
 * from the cached display.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public class DisplayUtils {
    private static int cachedWidth = -1;
    private static int cachedHeight = -1;
    private static int landscapeWidth = -1;
    private static int portraitWidth = -1;
    private static int maxSide = -1;
    private static int minSide = -1;
    private static DisplayMetrics metrics;
    private static int pixelWidth = -1;
    private static int pixelHeight = -1;
    private static Display defaultDisplay = null;

    public static int[] getScreenSize(Context context) {
        boolean portrait = false;
        Display display = getDisplay(context);
        if (display.getWidth() < display.getHeight()) {
            portrait = true;
        }
        // Either way the array is {short side, long side}: a 1920x1080 display gives {1080, 1920},
        // the same as a 1080x1920 one.
        return new int[]{portrait ? display.getWidth() : display.getHeight(), portrait ? display.getHeight() : display.getWidth()};
    }

    public static int getShortSide(Context context) {
        Display display = getDisplay(context);
        return display.getWidth() < display.getHeight() ? display.getWidth() : display.getHeight();
    }

    public static int getLongSide(Context context) {
        Display display = getDisplay(context);
        return display.getWidth() < display.getHeight() ? display.getHeight() : display.getWidth();
    }

    public static int getScreenWidth(Context context) {
        // The first call fixes the value; rotating the device later does not change it until
        // reset.
        if (cachedWidth < 0) {
            cachedWidth = getDisplay(context).getWidth();
        }
        return cachedWidth;
    }

    public static int getScreenHeight(Context context) {
        if (cachedHeight < 0) {
            cachedHeight = getDisplay(context).getHeight();
        }
        return cachedHeight;
    }

    public static int getPortraitWidth(Context context) {
        if (portraitWidth < 0) {
            // computeRealSize fills minSide and maxSide together, so both width getters reuse one
            // measurement.
            if (minSide < 0 || maxSide < 0) {
                computeRealSize(context);
            }
            portraitWidth = isPortrait(context) ? minSide : maxSide;
        }
        return portraitWidth;
    }

    public static int getLandscapeWidth(Context context) {
        if (landscapeWidth < 0) {
            if (minSide < 0 || maxSide < 0) {
                computeRealSize(context);
            }
            landscapeWidth = isPortrait(context) ? maxSide : minSide;
        }
        return landscapeWidth;
    }

    // Reads the real display size through hidden Display methods, chosen by API level
    private static void computeRealSize(Context context) {
        int realHeight;
        // realWidth starts at -1 so any branch that leaves it unset reaches the fallback below;
        // every path assigns realHeight.
        int realWidth = -1;
        Display display = getDisplay(context);
        try {
            // API 13 reads getRealWidth and getRealHeight, levels above 16 fill a DisplayMetrics
            // through getRealMetrics, 14 to 16 use getRawWidth and getRawHeight, and 12 or lower
            // go straight to the fallback.
            if (Build.VERSION.SDK_INT == 13) {
                realWidth = ((Integer) ReflectUtils.invoke(display, "getRealWidth", null, null)).intValue();
                realHeight = ((Integer) ReflectUtils.invoke(display, "getRealHeight", null, null)).intValue();
            } else if (Build.VERSION.SDK_INT > 16) {
                DisplayMetrics mDisplayMetrics = new DisplayMetrics();
                ReflectUtils.invoke(display, "getRealMetrics", new Class[]{DisplayMetrics.class}, new Object[]{mDisplayMetrics});
                realWidth = mDisplayMetrics.widthPixels;
                realHeight = mDisplayMetrics.heightPixels;
            } else if (Build.VERSION.SDK_INT > 13) {
                realWidth = ((Integer) ReflectUtils.invoke(display, "getRawWidth", null, null)).intValue();
                realHeight = ((Integer) ReflectUtils.invoke(display, "getRawHeight", null, null)).intValue();
            } else {
                realHeight = -1;
            }
        } catch (Exception e) {
            // A failing call, or a null result unboxed to int, lands here; a width read before the
            // failure is kept, so only the height falls back.
            realHeight = -1;
        }
        // Any side that is still non-positive takes the display's ordinary reported size.
        if (realWidth <= 0) {
            realWidth = display.getWidth();
        }
        if (realHeight <= 0) {
            realHeight = display.getHeight();
        }
        // The sides are stored without orientation: a real size of 2340x1080 gives minSide 1080
        // and maxSide 2340.
        minSide = Math.min(realWidth, realHeight);
        maxSide = Math.max(realWidth, realHeight);
    }

    /**
     * Not cached: each call fills a fresh DisplayMetrics.
     */
    public static int getDensityDpi(Context context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getDisplay(context).getMetrics(displayMetrics);
        return displayMetrics.densityDpi;
    }

    /**
     * The first caller's application context supplies the display; later contexts are ignored
     * until reset clears the field.
     */
    public static Display getDisplay(Context context) {
        if (defaultDisplay == null) {
            defaultDisplay = ((WindowManager) context.getApplicationContext().getSystemService("window")).getDefaultDisplay();
        }
        return defaultDisplay;
    }

    public static boolean isFullScreen(Activity activity) {
        // True when bit 1024 is set in the activity's current window layout flags.
        return (activity.getWindow().getAttributes().flags & 1024) != 0;
    }

    public static int getPixelWidth(Context context) {
        if (pixelWidth < 0) {
            loadMetrics(context);
        }
        return pixelWidth;
    }

    public static int getPixelHeight(Context context) {
        if (pixelHeight < 0) {
            loadMetrics(context);
        }
        return pixelHeight;
    }

    private static void loadMetrics(Context context) {
        // One DisplayMetrics is reused, and both pixel fields are set together, so either getter
        // fills the other's cache.
        if (metrics == null) {
            metrics = new DisplayMetrics();
        }
        ((WindowManager) context.getApplicationContext().getSystemService("window")).getDefaultDisplay().getMetrics(metrics);
        pixelWidth = metrics.widthPixels;
        pixelHeight = metrics.heightPixels;
    }

    private static boolean isPortrait(Context context) {
        return isPortraitConfig(context.getResources().getConfiguration());
    }

    private static boolean isPortraitConfig(Configuration mConfiguration) {
        // A null configuration or any orientation value other than 2 counts as portrait.
        return mConfiguration == null || mConfiguration.orientation != 2;
    }

    /**
     * Clears every cached size and the display so the next getters measure again; the metrics
     * object is kept and refilled.
     */
    public static void reset() {
        portraitWidth = -1;
        landscapeWidth = -1;
        cachedWidth = -1;
        cachedHeight = -1;
        maxSide = -1;
        minSide = -1;
        pixelWidth = -1;
        pixelHeight = -1;
        defaultDisplay = null;
    }
}

package unnamed;

import android.appwidget.AppWidgetHostView;
import android.os.Build;

/**
 * Widget calls that depend on the platform version.
 */
public class AppWidgetCompat {
    /**
     * Hosts can tell a widget its size from Jelly Bean on.
     */
    public static boolean isResizeSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    /**
     * From Jelly Bean on a host may bind widgets itself, so it can offer its own list of
     * providers instead of the system picker.
     */
    public static boolean isProviderListSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    /**
     * Sizes are in dips.
     */
    public static void updateAppWidgetSize(AppWidgetHostView hostView, int minWidth, int minHeight, int maxWidth,
                                           int maxHeight) {
        if (hostView != null && isResizeSupported()) {
            hostView.updateAppWidgetSize(null, minWidth, minHeight, maxWidth, maxHeight);
        }
    }
}

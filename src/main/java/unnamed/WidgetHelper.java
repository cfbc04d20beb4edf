package unnamed;

import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;

/**
 * Binding system widgets to the launcher's widget ids, and telling widgets their size.
 */
public class WidgetHelper {

    /**
     * Binds the id to the provider where the launcher may do so without asking; true when bound.
     */
    public static boolean isWidgetBound(AppWidgetManager manager, int appWidgetId, ComponentName provider) {
        return manager.bindAppWidgetIdIfAllowed(appWidgetId, provider);
    }

    /**
     * The system screen that asks the user to let the launcher bind the id to the provider.
     */
    public static Intent createConfigureIntent(int appWidgetId, AppWidgetProviderInfo info) {
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_BIND);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_PROVIDER, info.provider);
        return intent;
    }

    /**
     * Tells the widget the range of sizes (in dp) it is shown at.
     */
    public static void updateWidgetSize(AppWidgetHostView hostView, int minWidth, int minHeight,
            int maxWidth, int maxHeight) {
        hostView.updateAppWidgetSize(null, minWidth, minHeight, maxWidth, maxHeight);
    }
}

package unnamed;

import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;

import com.qihoo360.minilauncher.widget.LauncherAppWidgetHostView;

/**
 * Widget host that creates launcher-specific host views. Both the host and its views are given
 * only the application context.
 */
public class LauncherWidgetHost extends AppWidgetHost {
    public LauncherWidgetHost(Context context, int hostId) {
        super(context.getApplicationContext(), hostId);
    }

    @Override
    protected AppWidgetHostView onCreateView(Context context, int appWidgetId, AppWidgetProviderInfo appWidget) {
        return new LauncherAppWidgetHostView(context.getApplicationContext());
    }
}

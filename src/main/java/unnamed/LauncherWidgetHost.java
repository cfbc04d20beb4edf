/*
 * Hosts app widgets for the launcher: it starts and stops listening for their updates, can ask
 * each bound provider to send a fresh update, and wraps every widget in a launcher host view.
 */
package unnamed;

import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.Intent;

import com.qihoo360.minilauncher.widget.LauncherAppWidgetHostView;

public class LauncherWidgetHost extends AppWidgetHost {
    private final Context context;

    public LauncherWidgetHost(Context context, int hostId) {
        // Both the host and its field keep the application context, so no shorter-lived context
        // passed in, such as an activity, is held.
        super(context.getApplicationContext(), hostId);
        this.context = context.getApplicationContext();
    }

    /** The launcher is hidden: its widgets stop taking updates. */
    public void pause() {
        stopListening();
    }

    /** The launcher shows again: its widgets take updates again. */
    public void resume() {
        startListening();
    }

    /** Asks each bound widget's provider for a fresh update. */
    public void refresh() {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        for (int id : getAppWidgetIds()) {
            AppWidgetProviderInfo info = manager.getAppWidgetInfo(id);
            if (info != null) {
                // The broadcast names the provider explicitly and carries only this id, so each
                // provider gets one update per widget it owns; ids whose provider info is gone are
                // skipped.
                Intent update = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(info.provider);
                context.sendBroadcast(update.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] { id }));
            }
        }
    }

    @Override
    protected AppWidgetHostView onCreateView(Context context, int appWidgetId, AppWidgetProviderInfo appWidget) {
        return new LauncherAppWidgetHostView(context.getApplicationContext());
    }
}

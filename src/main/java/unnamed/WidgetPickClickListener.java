/*
 * Handles a choice in the widget pick dialog. For an AppWidgetItem it allocates a fresh widget id
 * and stores it as the launcher's pending id. If WidgetHelper.isWidgetBound reports the chosen
 * component as bound to that id, the id goes straight to startWidgetConfiguration. Otherwise it
 * starts the intent built by createConfigureIntent for a result. Other dialog entries are ignored.
 */
package unnamed;

import android.appwidget.AppWidgetProviderInfo;
import android.content.DialogInterface;
import android.content.Intent;

import com.qihoo360.minilauncher.Launcher;

import java.util.List;

public class WidgetPickClickListener implements android.content.DialogInterface.OnClickListener {
    final Launcher launcher;
    final AppWidgetInfoAdapter adapter;
    final List providers;

    public WidgetPickClickListener(Launcher launcher, AppWidgetInfoAdapter appwidgetinfoadapter, List providers) {
        this.launcher = launcher;
        this.adapter = appwidgetinfoadapter;
        this.providers = providers;
    }

    public void onClick(DialogInterface dialoginterface, int which) {
        Object item = adapter.getItem(which);
        if (item instanceof AppWidgetItem) {
            AppWidgetItem appwidgetitem = (AppWidgetItem) item;
            // Runs on every accepted click and comes before the steps below, which read the id
            // back through getPendingWidgetId.
            Launcher.setPendingWidgetId(launcher, Launcher.getWidgetHost(launcher).allocateAppWidgetId());
            if (WidgetHelper.isWidgetBound(Launcher.getWidgetManager(launcher), Launcher.getPendingWidgetId(launcher), appwidgetitem.componentName)) {
                Intent intent = new Intent();
                intent.putExtra("appWidgetId", Launcher.getPendingWidgetId(launcher));
                Launcher.startWidgetConfiguration(launcher, intent);
            } else {
                // Uses the same position for providers as for the adapter, so both lists must hold
                // widgets in the same order.
                Intent intent = WidgetHelper.createConfigureIntent(Launcher.getPendingWidgetId(launcher), (AppWidgetProviderInfo) providers.get(which));
                // Request code 8 identifies this result when it returns to the launcher.
                launcher.startActivityForResult(intent, 8);
            }
        }
    }
}

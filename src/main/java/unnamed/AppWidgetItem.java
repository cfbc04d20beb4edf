/*
 * A widget-picker row that adds the provider component to the shared icon and label.
 */
package unnamed;

import android.content.ComponentName;

public class AppWidgetItem extends WidgetItemBase {
    final AppWidgetInfoAdapter outerAdapter;
    public ComponentName componentName;

    public AppWidgetItem(AppWidgetInfoAdapter adapter) {
        super(adapter);
        outerAdapter = adapter;
    }
}

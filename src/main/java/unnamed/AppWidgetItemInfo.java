package unnamed;

import android.appwidget.AppWidgetHostView;
import android.content.ContentValues;

/**
 * A system app widget on the desktop (itemType 4). hostView is set once the widget is bound.
 */
public class AppWidgetItemInfo extends ItemInfo {
    public int appWidgetId;
    public AppWidgetHostView hostView;

    public AppWidgetItemInfo(int appWidgetId) {
        this.appWidgetId = appWidgetId;
        itemType = 4;
    }

    @Override
    public void writeTo(ContentValues values) {
        super.writeTo(values);
        values.put("appWidgetId", appWidgetId);
    }

    @Override
    public void reset() {
        super.reset();
        hostView = null;
    }

    @Override
    public String toString() {
        return "AppWidget(id=" + appWidgetId + " " + super.toString() + ")";
    }
}

/*
 * Describes one kind of built-in launcher widget: its type id, label, icon, size in cells and a
 * factory for its view. The static lookups go to the WidgetType registry, which builds itself on
 * first use.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;

import com.qihoo360.minilauncher.widget.WidgetView;

import java.util.List;

public abstract class WidgetDescriptor {
    protected Context context;
    /**
     * The integer type id, the same value that is used as the registry key.
     */
    public final int widgetType;

    public abstract WidgetView createView(Activity activity);

    public abstract int getHeight();

    public abstract Drawable getIcon();

    public abstract String getLabel();

    public abstract int getWidth();

    protected WidgetDescriptor(Context context, int type) {
        this.context = context;
        this.widgetType = type;
    }

    public static WidgetDescriptor getWidgetType(Context context, int type) {
        return WidgetType.findWidgetType(context, type);
    }

    public static List<WidgetDescriptor> getWidgetTypes(Context context) {
        return WidgetType.listWidgetTypes(context);
    }
}

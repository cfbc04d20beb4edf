package unnamed;

import android.content.ComponentName;
import android.graphics.drawable.Drawable;

/**
 * A share dialog entry for one app activity that receives the share intent.
 */
public class ActivityItem {
    public final ComponentName component;
    public final CharSequence label;
    public final Drawable icon;
    final int priority;

    public ActivityItem(ComponentName component, CharSequence label, Drawable icon, int priority) {
        this.component = component;
        this.label = label;
        this.icon = icon;
        this.priority = priority;
    }
}

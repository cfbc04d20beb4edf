package unnamed;

import android.graphics.drawable.Drawable;

/**
 * A share dialog entry that runs its own action instead of sending to an app.
 */
public abstract class ActionListItem {
    public final CharSequence label;
    public final Drawable icon;

    public ActionListItem(CharSequence label, Drawable icon) {
        this.label = label;
        this.icon = icon;
    }

    public abstract void perform();
}

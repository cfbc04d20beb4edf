package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * One popup menu entry: a title, an optional icon, an enabled and a visible flag and the listener
 * that runs when it is chosen.
 */
public class MenuItemData implements MenuEntry, MenuAction {
    private final Context context;
    private final int titleResId;
    private Drawable icon;
    private boolean enabled = true;
    private boolean visible = true;
    private MenuActionListener listener;

    public MenuItemData(Context context, int titleResId) {
        this.context = context;
        this.titleResId = titleResId;
    }

    @Override
    public MenuEntry a(MenuActionListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Enables or disables the entry; a disabled entry is shown but does nothing when chosen.
     */
    public MenuItemData b(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    /**
     * Runs the listener; false when the entry is disabled, has no listener or was not handled.
     */
    public boolean invoke() {
        return enabled && listener != null && listener.onMenuAction(this);
    }

    @Override
    public int getTitleResId() {
        return titleResId;
    }

    public CharSequence getTitle() {
        return context.getString(titleResId);
    }

    public CharSequence getTitleForItemView(View itemView) {
        return getTitle();
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}

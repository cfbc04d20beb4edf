/*
 * Base for desktop items that are not real app shortcuts: each holds a fixed icon and title and
 * answers the DesktopItem queries with fixed defaults. Subclasses supply what happens on
 * activation and the detail view.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.io.Serializable;

public abstract class ShortcutItem implements DesktopItem {
    private final Drawable icon;
    private final Serializable key;
    private final String title;

    public abstract void onActivate(Context context, FolderAdapter folderAdapter, View view);

    public abstract AppShortcutInfo getDetailView();

    @Override
    public long getId() {
        // Every instance reports id 0, so the id cannot tell two of these items apart.
        return 0;
    }

    public ShortcutItem(Serializable key, Drawable icon, String title) {
        this.key = key;
        this.icon = icon;
        this.title = title;
    }

    @Override
    public Drawable loadDrawable(IconCache iconCache) {
        // Ignores the cache and returns the icon that was given to the constructor.
        return this.icon;
    }

    @Override
    public CharSequence getLabel() {
        return this.title;
    }

    @Override
    public Intent getIntent() {
        return null;
    }

    @Override
    public boolean hasSameComponent(DesktopItem other) {
        // Never matches by component, since these items carry no intent.
        return false;
    }

    @Override
    public boolean isSelected() {
        return false;
    }

    /**
     * Selection is not tracked; setting it has no effect, and isSelected stays false.
     */
    @Override
    public void setSelected(boolean selected) {
    }

    @Override
    public boolean isShortcut() {
        return false;
    }

    @Override
    public Intent.ShortcutIconResource getIconResource() {
        return null;
    }

    @Override
    public ItemPosition getPosition() {
        return null;
    }

    @Override
    public boolean isMovable() {
        return true;
    }

    @Override
    public boolean canRemove() {
        return true;
    }

    @Override
    public Object getTag() {
        return null;
    }
}

package unnamed;

import android.content.Intent;

/**
 * An entry shown in a folder's grid.
 */
public interface DesktopItem extends ItemIconProvider {
    long getId();

    Intent getIntent();

    boolean hasSameComponent(DesktopItem other);

    boolean isSelected();

    void setSelected(boolean selected);

    boolean isShortcut();

    Intent.ShortcutIconResource getIconResource();

    ItemPosition getPosition();

    boolean isMovable();

    boolean canRemove();

    Object getTag();
}

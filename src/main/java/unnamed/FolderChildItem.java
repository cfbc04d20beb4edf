package unnamed;

import android.content.Intent;

/**
 * An item stored in a folder: an app, a shortcut or a launcher widget.
 */
public interface FolderChildItem extends ItemIconProvider {
    long getId();

    Intent getIntent();

    boolean isSameAs(DesktopItem other);

    boolean isPressed();

    void setPressed(boolean pressed);

    boolean isEditable();

    Intent.ShortcutIconResource getShortcutIconResource();

    ItemPosition getPosition();

    boolean canDropIntoFolder();

    boolean canDropOnDockbar();

    Object getExtra();
}

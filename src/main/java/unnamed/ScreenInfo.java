package unnamed;

import android.graphics.Bitmap;

/**
 * One entry of the screen manager grid: a workspace screen with its picture and marks, or, when
 * made with a null picture, the add-screen tile.
 */
public class ScreenInfo {
    private final Bitmap thumbnail;
    private final boolean isDefault;
    private final boolean isCurrent;
    private final boolean hasItems;

    public ScreenInfo(Bitmap thumbnail, boolean isDefault, boolean isCurrent, boolean hasItems) {
        this.thumbnail = thumbnail;
        this.isDefault = isDefault;
        this.isCurrent = isCurrent;
        this.hasItems = hasItems;
    }

    /** False for the add-screen tile. */
    public boolean isScreen() {
        return thumbnail != null;
    }

    /** Only real screens can be dragged; the add tile stays in place. */
    public boolean isDraggable() {
        return isScreen();
    }

    public Bitmap getThumbnail() {
        return thumbnail;
    }

    /** The home screen. */
    public boolean isDefault() {
        return isDefault;
    }

    /** The screen the workspace shows now. */
    public boolean isCurrent() {
        return isCurrent;
    }

    /** Whether the screen holds any icon or widget. */
    public boolean hasItems() {
        return hasItems;
    }
}

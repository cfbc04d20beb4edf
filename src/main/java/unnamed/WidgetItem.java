/*
 * Desktop item record for a widget. It holds the app widget id, serializable data used to match
 * items, and an optional shortcut intent that writeTo persists as a URI string. Icon, label and
 * drop checks delegate to an attached WidgetView and fall back to null, empty or false while none
 * is attached. One pressed flag backs both the pressed and selected accessors, and the folder-grid
 * methods forward to the desktop ones. As a context entry, it supplies the delete label, no icon
 * and hidden visibility.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.qihoo360.minilauncher.R;
import com.qihoo360.minilauncher.widget.WidgetView;

import java.io.Serializable;

public class WidgetItem extends ItemInfo implements
        ItemIconProvider, FolderChildItem, DesktopItem, ContextInfoProvider {
    public int appWidgetId;
    public Serializable data;
    /** State saved for a widget whose view is not made yet; dropped once the view is attached. */
    public Serializable state;
    private boolean pressed;

    public Intent shortcutIntent;

    public WidgetItem(int id, Serializable data) {
        this.appWidgetId = id;
        this.data = data;

        itemType = 5;
    }

    @Override
    public void writeTo(ContentValues values) {
        super.writeTo(values);
        values.put("appWidgetId", appWidgetId);
        // toUri(0) stores the intent as a URI string; a missing intent is written as a null
        // column.
        values.put("intent", shortcutIntent != null
                ? shortcutIntent.toUri(0) : null);
    }

    @Override
    public long getId() {
        return id;
    }

    /**
     * Null until a view is attached and again after reset.
     */
    public WidgetView widgetView = null;

    public WidgetView getWidgetView() {
        return widgetView;
    }

    @Override
    public String toString() {
        return "LauncherWidgetViewInfo(type=" + Integer.toString(appWidgetId)
                + ")";
    }

    @Override
    public void reset() {
        super.reset();
        widgetView = null;
    }

    @Override
    public Drawable loadDrawable(IconCache cache) {
        if (widgetView != null) {
            return widgetView.getIconDrawable();
        } else {
            return null;
        }
    }

    @Override
    public CharSequence getLabel() {
        if (widgetView != null) {
            return widgetView.getLabel();
        } else {
            return "";
        }
    }

    @Override
    public Intent getIntent() {
        return shortcutIntent;
    }

    @Override
    public boolean isSameAs(DesktopItem other) {
        // An item is not counted as matching itself. Another WidgetItem matches when its data
        // equals this one's, which needs this item's data to be non-null.
        if (this == other) {
            return false;
        } else if (other instanceof WidgetItem) {
            return data.equals(((WidgetItem) other).data);
        } else {
            return false;
        }
    }

    @Override
    public boolean isPressed() {
        return pressed;
    }

    @Override
    public void setPressed(boolean pressed) {
        this.pressed = pressed;
    }

    @Override
    public boolean isEditable() {
        return false;
    }

    @Override
    public Intent.ShortcutIconResource getShortcutIconResource() {
        return null;
    }

    @Override
    public ItemPosition getPosition() {
        // The item itself serves as its position.
        return this;
    }

    @Override
    public boolean canDropIntoFolder() {
        // The instanceof test also covers null, so with no view attached the answer is false.
        return widgetView instanceof WidgetView
                ? widgetView.acceptByFolder() : false;
    }

    @Override
    public boolean canDropOnDockbar() {
        return widgetView instanceof WidgetView
                ? widgetView.acceptByDockbar() : false;
    }

    @Override
    public Object getExtra() {
        return null;
    }

    @Override
    public boolean isAvailable(Context context) {
        return true;
    }

    /**
     * The context entry is labelled with the delete string, has icon id 0 and reports itself
     * hidden.
     */
    @Override
    public String getLabel(Context context) {
        return context.getString(R.string.global_delete);
    }

    @Override
    public int getIconResId(Context context) {
        return 0;
    }

    @Override
    public boolean isVisible(Context context) {
        return false;
    }

    // The same questions as the FolderChildItem ones above, as a folder's grid asks them.

    @Override
    public boolean hasSameComponent(DesktopItem other) {
        return isSameAs(other);
    }

    @Override
    public boolean isSelected() {
        return isPressed();
    }

    @Override
    public void setSelected(boolean selected) {
        setPressed(selected);
    }

    @Override
    public boolean isShortcut() {
        return false;
    }

    @Override
    public Intent.ShortcutIconResource getIconResource() {
        return getShortcutIconResource();
    }

    @Override
    public boolean isMovable() {
        // A widget is movable exactly when its view accepts being placed in a folder.
        return canDropIntoFolder();
    }

    @Override
    public boolean canRemove() {
        return true;
    }

    @Override
    public Object getTag() {
        return getExtra();
    }
}

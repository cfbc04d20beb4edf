/*
 * Adapts one WidgetItem to the FolderModel interface so a widget can sit where folder code expects
 * a folder. Identity, title, icon and position are read from the wrapped item with null-safe
 * defaults, while the folder-only operations do nothing or report false. The shortcut children
 * live in a public list that is emptied whenever the model is closed. Placement questions go
 * through the Launcher, which looks up the enclosing UserFolderInfo when the item's container is
 * zero or above, and an IconWidgetController set from outside serves as the folder icon host.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import com.qihoo360.minilauncher.Launcher;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseWidgetItem implements FolderModel {

    private final Launcher launcher;
    /**
     * May be null; every getter below checks it and returns a default instead (-1 id, empty title,
     * null icon and position).
     */
    private final WidgetItem info;
    /**
     * Public and returned as-is by getItems, so callers see and change the same list;
     * setOpen(false) clears it.
     */
    public ArrayList<ShortcutItem> children = new ArrayList<ShortcutItem>();

    public BaseWidgetItem(Launcher launcher, WidgetItem info) {
        super();
        this.launcher = launcher;
        this.info = info;
    }

    @Override
    public Drawable loadDrawable(IconCache mIconCache) {
        return info == null ? null : info.loadDrawable(mIconCache);
    }

    @Override
    public ItemPosition getPosition() {
        return info == null ? null : info.getPosition();
    }

    @Override
    public List<ShortcutItem> getItems() {
        return children;
    }

    public IconWidgetController iconController;

    public IconWidgetController getIconController() {
        return iconController;
    }

    public void setIconController(IconWidgetController controller) {
        this.iconController = controller;
    }

    public void removeChild(ShortcutItem item) {
        children.remove(item);
    }

    public void insertSorted(ShortcutItem item) {

    }

    public void appendItem(ShortcutItem item) {

    }

    @Override
    public long getId() {
        return info == null ? -1 : info.getId();
    }

    /**
     * Returns "" when the item or its label is null, otherwise the label's toString().
     */
    @Override
    public String getTitle() {
        return info == null || info.getLabel() == null ? "" : info.getLabel().toString();
    }

    @Override
    public String getDescription() {
        return null;
    }

    @Override
    public int getRank() {
        return 0;
    }

    @Override
    public int getCount() {
        return 0;
    }

    public boolean enabled;

    @Override
    public boolean isOpen() {
        return enabled;
    }

    /**
     * Closing also drops all children, so reopening starts with an empty list.
     */
    @Override
    public void setOpen(boolean open) {
        enabled = open;
        if (!enabled)
            children.clear();
    }

    @Override
    public void setTitle(String title) {
    }

    @Override
    public boolean containsItem(DesktopItem item) {
        return true;
    }

    /**
     * The DesktopItem overloads cast and forward to the ShortcutItem versions; any other
     * DesktopItem type throws ClassCastException.
     */
    @Override
    public void removeItem(DesktopItem item) {
        removeChild((ShortcutItem) item);
    }

    @Override
    public void insertSorted(DesktopItem item) {
        insertSorted((ShortcutItem) item);
    }

    @Override
    public void appendItem(DesktopItem item) {
        appendItem((ShortcutItem) item);
    }

    @Override
    public void moveItem(int fromIndex, int toIndex) {
    }

    @Override
    public boolean acceptsDrop(Object o) {
        return false;
    }

    @Override
    public int indexOfItem(DesktopItem desktopItem) {
        return 0;
    }

    @Override
    public void setExpanded(boolean expanded) {
    }

    @Override
    public FolderIconHost getFolderIcon() {
        return getIconController();
    }

    /**
     * Only an IconWidgetController is accepted; any other FolderIconHost fails the cast.
     */
    @Override
    public void setFolderIcon(FolderIconHost host) {
        setIconController((IconWidgetController) host);
    }

    /**
     * Example: an item in container 5 whose folder record has container -101 yields true; if
     * folder 5 cannot be found, the item's own container field is compared with -101 instead.
     */
    @Override
    public boolean isUserFolder() {
        if (info == null)
            return false;
        // An item inside a folder takes the container of that folder
        if (info.getContainer() >= 0) {
            UserFolderInfo folder = launcher.getFolderById(info.getContainer());
            if (folder != null)
                return folder.container == -101L;
        }
        return info.container == -101L;
    }

    @Override
    public boolean acceptsItems() {
        return false;
    }

    @Override
    public boolean isEditable() {
        return false;
    }

    @Override
    public boolean canDropInto() {
        return false;
    }

    @Override
    public void onItemDetached(DesktopItem desktopItem) {

    }

    @Override
    public void addToWorkspace(Launcher launcher) {

    }

    /**
     * Uses the same folder lookup as isUserFolder but returns the enclosing folder's info itself,
     * falling back to the item when it has no folder or the lookup returns null; returns null when
     * there is no item.
     */
    public ItemInfo resolveItemInfo() {
        if (info == null)
            return null;
        if (info.getContainer() >= 0) {
            UserFolderInfo folder = launcher.getFolderById(info.getContainer());
            if (folder != null)
                return folder;
        }
        return info;
    }
}

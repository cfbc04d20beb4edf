package unnamed;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.qihoo360.minilauncher.Launcher;
import com.qihoo360.minilauncher.apps.components.workspace.UserFolderIcon;

import java.util.ArrayList;
import java.util.List;

/**
 * A folder row (itemType 2). Its children are the rows whose container is the folder's id; in
 * the folder, cellX is a child's position.
 */
public class UserFolderInfo extends ItemInfo implements FolderModel<FolderChildItem, UserFolderIcon>, TypedItem {
    public String title;
    /** From the last_update_time column. */
    public long creationTime;
    /** When the folder last took an item; picks among folders of one category. */
    public long updateTime;
    public UserFolderIcon iconView;
    private final ArrayList<FolderChildItem> contents = new ArrayList<FolderChildItem>();
    private boolean open;
    private boolean expanded;

    public UserFolderInfo() {
        itemType = 2;
    }

    @Override
    public List<FolderChildItem> getItems() {
        return contents;
    }

    public List<FolderChildItem> getContents() {
        return contents;
    }

    public boolean contains(FolderChildItem item) {
        return contents.contains(item);
    }

    /** Adds the item at the end, taking the next position. An item already here is kept. */
    public void add(FolderChildItem item) {
        appendItem(item);
    }

    public void addShortcut(AppShortcutInfo item) {
        add(item);
    }

    public void appendItem(FolderChildItem item) {
        if (contents.contains(item)) {
            return;
        }
        item.getPosition().setCellX(nextPosition());
        contents.add(item);
        updateTime = System.currentTimeMillis();
        setNeedsUpdate(true);
    }

    /**
     * Inserts the item by its position. An unset position (below 0) or one another child holds is
     * replaced by the next free one, so the caller can see the item moved.
     */
    public void insertSorted(FolderChildItem item) {
        if (contents.contains(item)) {
            return;
        }
        int position = item.getPosition().getCellX();
        boolean taken = false;
        for (FolderChildItem child : contents) {
            if (child.getPosition().getCellX() == position) {
                taken = true;
                break;
            }
        }
        if (position < 0 || taken) {
            position = nextPosition();
            item.getPosition().setCellX(position);
        }
        int index = 0;
        while (index < contents.size() && contents.get(index).getPosition().getCellX() <= position) {
            index++;
        }
        contents.add(index, item);
        setNeedsUpdate(true);
    }

    public void insertSorted(AppShortcutInfo item) {
        insertSorted((FolderChildItem) item);
    }

    public void remove(FolderChildItem item) {
        if (contents.remove(item)) {
            setNeedsUpdate(true);
        }
    }

    private int nextPosition() {
        int next = 0;
        for (FolderChildItem child : contents) {
            next = Math.max(next, child.getPosition().getCellX() + 1);
        }
        return next;
    }

    /** Redraws the folder icon when its contents changed. */
    public void setNeedsUpdate(boolean needsUpdate) {
        if (needsUpdate && iconView != null) {
            iconView.postInvalidate();
        }
    }

    public UserFolderIcon getIconView() {
        return iconView;
    }

    public ItemPosition getInfo() {
        return this;
    }

    /** A picture of the folder icon as it is drawn now; null before the icon is laid out. */
    @Override
    public Drawable loadDrawable(IconCache iconCache) {
        Bitmap bitmap = ScreenshotUtils.capture(iconView);
        return bitmap == null ? null : new BitmapBackedDrawable(bitmap);
    }

    @Override
    public ItemPosition getPosition() {
        return this;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
    }

    /** A user folder has no description, logo or shading of its own. */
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

    @Override
    public boolean isOpen() {
        return open;
    }

    @Override
    public void setOpen(boolean open) {
        this.open = open;
    }

    @Override
    public boolean containsItem(DesktopItem item) {
        return contents.contains(item);
    }

    @Override
    public void removeItem(DesktopItem item) {
        contents.remove(item);
        setNeedsUpdate(true);
    }

    @Override
    public void insertSorted(DesktopItem item) {
        if (item instanceof FolderChildItem) {
            insertSorted((FolderChildItem) item);
        }
    }

    @Override
    public void appendItem(DesktopItem item) {
        if (item instanceof FolderChildItem) {
            appendItem((FolderChildItem) item);
        }
    }

    /** Moves a child to another index; positions follow the new order. */
    @Override
    public void moveItem(int fromIndex, int toIndex) {
        if (fromIndex == toIndex || fromIndex < 0 || fromIndex >= contents.size() || toIndex < 0
                || toIndex >= contents.size()) {
            return;
        }
        contents.add(toIndex, contents.remove(fromIndex));
        for (int i = 0; i < contents.size(); i++) {
            contents.get(i).getPosition().setCellX(i);
        }
    }

    @Override
    public int indexOfItem(DesktopItem item) {
        return contents.indexOf(item);
    }

    /** Takes apps, shortcuts and widgets that can live in a folder, and another folder to merge. */
    @Override
    public boolean acceptsDrop(Object dragData) {
        if (dragData instanceof FolderChildItem) {
            return ((FolderChildItem) dragData).canDropIntoFolder();
        }
        return dragData instanceof ShortcutItem || dragData instanceof UserFolderInfo && dragData != this;
    }

    @Override
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    @Override
    public UserFolderIcon getFolderIcon() {
        return iconView;
    }

    @Override
    public void setFolderIcon(UserFolderIcon host) {
        iconView = host;
    }

    /** True for a folder in the dock. */
    @Override
    public boolean isUserFolder() {
        return container == -101L;
    }

    @Override
    public boolean acceptsItems() {
        return true;
    }

    @Override
    public boolean isEditable() {
        return true;
    }

    @Override
    public boolean canDropInto() {
        return true;
    }

    @Override
    public void onItemDetached(DesktopItem item) {
        removeItem(item);
    }

    /** Opens the picker that adds apps to this folder (request 19). */
    @Override
    public void addToWorkspace(Launcher launcher) {
        launcher.startActivityForResult(FolderIntentBuilder.buildEditIntent(launcher, this), 19);
    }

    /** The position columns and the title. */
    @Override
    public void writeTo(ContentValues values) {
        super.writeTo(values);
        values.put("title", title);
    }

    @Override
    public String toString() {
        return "UserFolderInfo(title=" + title + " " + super.toString() + ")";
    }
}

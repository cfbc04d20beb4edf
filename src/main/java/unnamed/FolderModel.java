package unnamed;

import android.graphics.drawable.Drawable;

import com.qihoo360.minilauncher.Launcher;

import java.util.List;

/**
 * T is the entry type, I the icon view. What a folder view shows and edits: a user folder, or a widget acting as one.
 */
public interface FolderModel<T, I extends FolderIconHost> {
    Drawable loadDrawable(IconCache iconCache);

    ItemPosition getPosition();

    /** The folder's entries, in display order. */
    List<T> getItems();

    long getId();

    String getTitle();

    void setTitle(String title);

    String getDescription();

    int getRank();

    int getCount();

    boolean isOpen();

    void setOpen(boolean open);

    boolean containsItem(DesktopItem item);

    void removeItem(DesktopItem item);

    void insertSorted(DesktopItem item);

    void appendItem(DesktopItem item);

    void moveItem(int fromIndex, int toIndex);

    int indexOfItem(DesktopItem item);

    boolean acceptsDrop(Object dragData);

    void setExpanded(boolean expanded);

    I getFolderIcon();

    void setFolderIcon(I host);

    boolean isUserFolder();

    boolean acceptsItems();

    boolean isEditable();

    boolean canDropInto();

    void onItemDetached(DesktopItem item);

    void addToWorkspace(Launcher launcher);
}

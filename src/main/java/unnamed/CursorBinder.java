/*
 * Copies rows of the favorites cursor into item objects, writes item fields back into
 * ContentValues, and edits an item's position. Every bind method goes through bindItem for id,
 * container, screen, cells, spans and slotIndex, and the shortcut and folder variants add their
 * own columns. putItemValues writes only slotIndex and the shortcut fields, never position.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;

import com.qihoo360.minilauncher.screens.Workspace;

public class CursorBinder {

    public static void bindWidgetView(WidgetItem view, Cursor c, FavoriteColumnIndices indices) {
        bindItem(view, c, indices);
    }

    public static void bindWidget(AppWidgetItemInfo info, Cursor c, FavoriteColumnIndices indices) {
        bindItem(info, c, indices);
    }

    public static void bindShortcut(AppShortcutInfo info, Cursor c, FavoriteColumnIndices indices) {
        bindItem(info, c, indices);
        // The system column counts as true only when it holds exactly 1.
        boolean z = c.getInt(indices.systemColumn) == 1;
        info.systemApp = z;
        info.flags = c.getInt(indices.storageColumn);
        info.installTime = c.getLong(indices.lastUpdateTimeColumn);
        info.lastLaunchTime = c.getLong(indices.lastCalledTimeColumn);
        info.launchCount = c.getInt(indices.calledNumColumn);
    }

    public static void bindFolder(UserFolderInfo info, Cursor c, FavoriteColumnIndices indices) {
        bindItem(info, c, indices);
        info.title = c.getString(indices.titleColumn);
        info.creationTime = c.getLong(indices.lastUpdateTimeColumn);
    }

    private static void bindItem(ItemInfo info, Cursor c, FavoriteColumnIndices indices) {
        int screen = c.getInt(indices.screenColumn);
        // Non-negative screens are shifted by the workspace screen offset, so a stored 2 with
        // offset 1 becomes 3; -1 and other negatives stay as stored.
        if (screen >= 0) {
            screen += Workspace.getScreenOffset();
        }
        info.id = c.getLong(indices.idColumn);
        info.container = c.getInt(indices.containerColumn);
        info.screen = screen;
        info.cellX = c.getInt(indices.cellXColumn);
        info.cellY = c.getInt(indices.cellYColumn);
        info.spanX = c.getInt(indices.spanXColumn);
        info.spanY = c.getInt(indices.spanYColumn);
        // The category column fills slotIndex; putItemValues writes it back under category.
        info.slotIndex = c.getInt(indices.categoryColumn);
    }

    public static void putItemValues(ItemInfo info, ContentValues dest) {
        dest.put("category", info.slotIndex);
        if (info instanceof AppShortcutInfo) {
            putShortcutValues((AppShortcutInfo) info, dest);
        }
    }

    private static void putShortcutValues(AppShortcutInfo info, ContentValues dest) {
        int z = 0;
        if (info.systemApp) {
            z = 1;
        }
        // system is stored as 1 or 0; storage and last_update_time are written only when
        // isShortcut() is false.
        dest.put("system", z);
        if (!info.isShortcut()) {
            dest.put("storage", info.flags);
            // A time of zero or below is written as null rather than as a number.
            if (info.installTime <= 0) {
                dest.putNull("last_update_time");
            } else {
                dest.put("last_update_time", info.installTime);
            }
        }
        putCallValues(info, dest);
    }

    /**
     * A launch time or launch count of zero or below is likewise written as null.
     */
    private static final void putCallValues(AppShortcutInfo info, ContentValues values) {
        if (info.lastLaunchTime <= 0) {
            values.putNull("last_called_time");
        } else {
            values.put("last_called_time", info.lastLaunchTime);
        }
        if (info.launchCount <= 0) {
            values.putNull("called_num");
        } else {
            values.put("called_num", info.launchCount);
        }
    }

    /**
     * True only when screen, cellX and cellY are all -1, which is the state markOrphan sets;
     * container and spans are not checked.
     */
    public static boolean isOrphan(ItemInfo info) {
        return info.screen == -1 && info.cellX == -1 && info.cellY == -1;
    }

    public static final void markOrphan(ItemInfo item) {
        item.screen = -1;
        item.cellX = -1;
        item.cellY = -1;
    }

    /**
     * Sets container, screen and cells exactly as given; spans stay, and no screen offset is
     * applied.
     */
    public static final void setPosition(ItemInfo item, int container, int screen, int cellX, int cellY) {
        item.container = container;
        item.screen = screen;
        item.cellX = cellX;
        item.cellY = cellY;
    }
}

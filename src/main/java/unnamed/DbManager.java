/*
 * Reads and writes launcher item rows through a content provider, using URIs from AppHideListUris
 * and AppHideListContract. Some writes run on the caller's thread, while others are packed into
 * Runnables and posted to DaemonExecutor, so they land later but in post order. For container -100
 * rows, screen numbers are stored with Workspace.getScreenOffset() subtracted, both in
 * applyScreenOffset and in the screen-wide tasks. New rows take their id from the second path
 * segment of the URI the insert returns, and the save methods use id -1 to choose between insert
 * and move.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Parcelable;
import android.util.Log;

import com.qihoo360.minilauncher.screens.Workspace;

/**
 * Database manager
 */
public class DbManager {
    /**
     * Saves at screen 0 and cellY 0, keeping only the item's current cellX, so any screen and row
     * it held before are overwritten.
     */
    public static void saveItem(Context context, ItemInfo item, long container) {
        // An id of -1 means the item has no database row yet
        if (item.id == -1L) {
            insertItem(context, item, container, 0, item.cellX, 0, false);
        } else {
            moveItemTo(context, item, container, 0, item.cellX, 0);
        }
    }

    /**
     * Makes the same insert-or-move choice as saveItem, but with the full position given; a new
     * row is inserted without notification.
     */
    public static void saveItemAt(Context context, ItemInfo item, long container, int screen,
                                  int cellX, int cellY) {
        if (item.id == -1L) {
            insertItem(context, item, container, screen, cellX, cellY, false);
        } else {
            moveItemTo(context, item, container, screen, cellX, cellY);
        }
    }

    /**
     * The in-memory position changes at once, but the database write is posted, so a read right
     * after this may still see the old row.
     */
    public static void moveItemTo(Context context, ItemInfo item, long container, int screen,
                                  int cellX, int cellY) {
        item.container = container;
        item.screen = screen;
        item.cellX = cellX;
        item.cellY = cellY;
        writeItemValues(context, item);
    }

    /**
     * Writes only the four position columns and leaves the rest of the row as it was; the update
     * is posted to the daemon thread and its row count is not checked.
     */
    public static void writeItemValues(Context context, ItemInfo item) {
        Uri uri = AppHideListUris.getItemUri(context, item.id, false);
        ContentValues values = new ContentValues();
        ContentResolver cr = context.getContentResolver();
        values.put("container", item.container);
        values.put("cellX", item.cellX);
        values.put("cellY", item.cellY);
        values.put("screen", item.screen);
        // Must come after the raw screen is put, because it overwrites that same key with the
        // offset value.
        applyScreenOffset(context, item, values);
        DaemonExecutor.post(new ContentUpdateTask(cr, uri, values));
    }

    /**
     * Changes only rows in container -100 with a non-negative screen; for example, screen 3 with
     * an offset of 1 is stored as 2, while screen -1, or an item in any other container, keeps its
     * number.
     */
    private static void applyScreenOffset(Context context, PositionedItem item,
                                          ContentValues values) {
        if (item != null && item.container == -100L
                && item.screen >= 0) {
            values.put("screen",
                    item.screen - Workspace.getScreenOffset());
        }
    }

    /**
     * Sets the position before serialising, so writeTo and putItemValues see the new container and
     * cell; the insert runs on the caller's thread.
     */
    public static void insertItem(Context context, ItemInfo item, long container, int screen,
                                  int cellX, int cellY, boolean notify) {
        item.container = container;
        item.screen = screen;
        item.cellX = cellX;
        item.cellY = cellY;
        final ContentValues values = new ContentValues();
        item.writeTo(values);
        CursorBinder.putItemValues(item, values);
        insertItemRecord(context, item, values, notify);
    }

    /**
     * Offsets the screen, then inserts synchronously; notify only changes which URI
     * AppHideListUris hands back for the insert.
     */
    public static void insertItemRecord(Context context, ItemInfo item, ContentValues values,
                                        boolean notify) {
        ContentResolver cr = context.getContentResolver();
        applyScreenOffset(context, item, values);
        Uri result = cr.insert(AppHideListUris.getNotifyUri(context, notify), values);
        // On a null result the item keeps its old id, so a new item stays at -1; for a returned
        // path whose second segment is 42 the id becomes 42, and a non-numeric segment throws
        // NumberFormatException.
        if (result != null) {
            item.id = Integer.parseInt(result.getPathSegments().get(1));
        }
    }

    /**
     * Unlike writeItemValues, this rewrites every column that writeTo and putItemValues fill, and
     * does so on the caller's thread.
     */
    public static void updateItem(Context context, ItemInfo item) {
        final ContentValues values = new ContentValues();
        ContentResolver cr = context.getContentResolver();
        item.writeTo(values);
        CursorBinder.putItemValues(item, values);
        applyScreenOffset(context, item, values);
        cr.update(AppHideListUris.getItemUri(context, item.id, false), values, null, null);
    }

    /**
     * Deletes synchronously every row at that screen and cell in any container; the screen is
     * matched exactly as passed, with no offset applied.
     */
    public static void deleteCellItems(Context context, int screen, int cellX, int cellY) {
        ContentResolver resolver = context.getContentResolver();
        Uri uri = AppHideListUris.getNotifyUri(context, false);
        String where = "screen = " + screen + " and " +
                "cellX = " + cellX + " and " +
                "cellY = " + cellY;
        resolver.delete(uri, where, null);
    }

    /**
     * Inserts only what writeTo fills, without putItemValues or the screen offset, and leaves the
     * item's position fields as they are.
     */
    public static void insertNewItem(Context context, ItemInfo item) {
        final ContentValues values = new ContentValues();
        item.writeTo(values);
        ContentResolver cr = context.getContentResolver();
        Uri result = cr.insert(AppHideListUris.getNotifyUri(context, false), values);
        if (result != null) {
            item.id = Integer.parseInt(result.getPathSegments().get(1));
        }
    }

    /**
     * A null item is ignored; the delete is posted, so it runs after any writes for the same row
     * that were posted earlier.
     */
    public static void deleteItemAsync(Context context, ItemInfo item) {
        if (item != null) {
            ContentResolver resolver = context.getContentResolver();
            Uri uri = AppHideListUris.getItemUri(context, item.id, false);
            DaemonExecutor.post(new ContentDeleteTask(resolver, uri));
        }
    }

    /**
     * Blocking counterpart of deleteItemAsync that needs only the id.
     */
    public static void deleteItemById(Context context, long id) {
        ContentResolver resolver = context.getContentResolver();
        Uri uri = AppHideListUris.getItemUri(context, id, false);
        resolver.delete(uri, null, null);
    }

    /**
     * Converts the workspace index to the stored number before posting; the task deletes the items
     * held by itemType 2 rows on that screen, then every container -100 row on it.
     */
    public static void deleteScreenItems(Context context, int screenId) {
        final int absScreenId = screenId - Workspace.getScreenOffset();
        final ContentResolver resolver = context.getContentResolver();
        final Uri uri = AppHideListUris.getNotifyUri(context, false);
        DaemonExecutor.post(new ScreenItemsDeleteTask(resolver, uri, absScreenId));
    }

    /**
     * The values start empty; the task fills them with increase_column or decrease_column, as end
     * selects, for container -100 rows at or after the offset start screen.
     */
    public static void shiftScreens(Context context, int start, boolean end) {
        final int absStart = start - Workspace.getScreenOffset();
        final ContentResolver resolver = context.getContentResolver();
        final Uri uri = AppHideListUris.getNotifyUri(context, false);
        final ContentValues values = new ContentValues();

        DaemonExecutor.post(new ScreenShiftTask(values, end, resolver, uri, absStart));
    }

    /**
     * Both indices are offset before posting, and nothing is posted when from equals to.
     */
    public static void moveScreen(Context context, int from, int to) {
        final int absFrom = from - Workspace.getScreenOffset();
        final int absTo = to - Workspace.getScreenOffset();
        if (from != to) {
            final ContentResolver resolver = context.getContentResolver();
            final Uri uri = AppHideListUris.getNotifyUri(context, false);
            final ContentValues values = new ContentValues();
            DaemonExecutor.post(new ScreenMoveTask(values, resolver, uri, absFrom, absTo));
        }
    }

    /**
     * Deletes the folder's own row first, then every row whose container equals the folder's id;
     * both deletes block the caller.
     */
    public static void deleteContainer(Context context, UserFolderInfo folderInfo) {
        ContentResolver cr = context.getContentResolver();
        cr.delete(AppHideListUris.getItemUri(context, folderInfo.id, false), null, null);
        cr.delete(AppHideListUris.getNotifyUri(context, false), "container=" +
                folderInfo.id, null);
    }

    /**
     * Writes usage and metadata columns and stores system as 1 or 0; applyScreenOffset also writes
     * the offset screen when the shortcut sits in container -100 with a non-negative screen.
     */
    public static void updateShortcut(Context context, AppShortcutInfo info) {
        Uri uri = AppHideListUris.getItemUri(context, info.id, false);
        final ContentValues values = new ContentValues();
        ContentResolver cr = context.getContentResolver();
        values.put("title", info.getTitle());
        values.put("last_update_time", info.installTime);
        values.put("last_called_time", info.lastLaunchTime);
        values.put("called_num", info.launchCount);
        values.put("storage", info.flags);
        values.put("system", info.systemApp ? 1 : 0);
        applyScreenOffset(context, info, values);
        cr.update(uri, values, null, null);
    }

    /**
     * Builds the shortcut from the intent, passing replace on as the icon-shrink flag, then
     * inserts it synchronously into container -100 at the given cell.
     */
    public static AppShortcutInfo createShortcut(Context context, Intent data, int screen,
                                                 int cellX, int cellY, boolean notify, boolean replace, boolean isAllAppsButton) {
        AppShortcutInfo info = loadShortcutFromIntent(context, data, replace);
        insertItem(context, info, -100L, screen, cellX, cellY, notify);
        return info;
    }

    /**
     * Returns a shortcut info for the specified shortcut intent data.
     */
    public static AppShortcutInfo loadShortcutFromIntent(Context context, Intent data,
                                                         boolean shrinkNonAppIcons) {
        Intent intent = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        String name = NullSafeStringUtils.trimWhitespace(data.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        Parcelable bitmap = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON);

        Bitmap icon = null;
        Intent.ShortcutIconResource iconResource = null;
        boolean customIcon = false;

        // A CALL_PRIVILEGED intent is kept as a plain ACTION_CALL; the intent taken from the
        // extras is changed in place.
        if (intent != null && "android.intent.action.CALL_PRIVILEGED".equals(intent.getAction())) {
            intent.setAction(Intent.ACTION_CALL);
        }

        // A Bitmap icon extra takes precedence, and the icon resource extra is read only when no
        // Bitmap is present.
        if (bitmap != null && bitmap instanceof Bitmap) {
            customIcon = true;
            icon = IconUtils.createIconBitmap(
                    new BitmapBackedDrawable((Bitmap) bitmap), context, shrinkNonAppIcons);
        } else {
            Parcelable extra = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
            if (extra != null && extra instanceof Intent.ShortcutIconResource) {
                try {
                    iconResource = (Intent.ShortcutIconResource) extra;
                    final Resources resources;
                    final int id;

                    // A resource in the package named by this literal is resolved through this
                    // context's own resources via IconLoader; any other package's resources come
                    // from the package manager.
                    if ("com.qihoo360.minilauncher".equals(iconResource.packageName)) {
                        resources = context.getResources();
                        id = resources.getIdentifier(iconResource.resourceName, null, null);
                        icon = IconUtils.createIconBitmap(
                                IconLoader.loadDrawableById(context, id, true), context,
                                shrinkNonAppIcons);
                    } else {
                        resources = context.getPackageManager().getResourcesForApplication(
                                iconResource.packageName);
                        id = resources.getIdentifier(iconResource.resourceName, null, null);
                        icon = IconUtils.createIconBitmap(resources.getDrawable(id), context,
                                shrinkNonAppIcons);
                    }
                } catch (Exception e) {
                    Log.w("Launcher.DbManager", "Could not load shortcut icon: " + extra);
                }
            }
        }

        final AppShortcutInfo info = new AppShortcutInfo();

        // Falling back to the cache's default icon also marks the icon as already loaded.
        if (icon == null) {
            icon = IconCache.getInstance(context).getDefaultIcon();
            info.iconLoaded = true;
        }

        info.setTitle(name);
        info.setIcon(new BitmapBackedDrawable(icon));
        info.intent = intent;
        // Only a custom icon keeps the raw Bitmap and gets iconType 1; resource and default icons
        // get iconType 0.
        info.bitmap = customIcon ? (Bitmap) bitmap : null;
        info.iconResource = iconResource;
        info.iconType = customIcon ? 1 : 0;

        return info;
    }

    /**
     * With sync the row is inserted on the caller's thread and entry.id is set from the returned
     * URI; otherwise the insert is posted to the daemon thread through ContentInsertTask.
     */
    public static void saveEntry(Context context, IntentItemRecord entry, boolean isFrequently,
                                 boolean sync) {
        ContentValues cv = new ContentValues();
        ContentResolver cr = context.getContentResolver();
        entry.fillValues(cv);
        if (sync) {
            Uri result = cr.insert(AppHideListContract.getNotifyUri(isFrequently), cv);
            if (result != null) {
                entry.id = Integer.parseInt(result.getPathSegments().get(1));
            }
        } else {
            DaemonExecutor.post(new ContentInsertTask(cr, isFrequently, cv, entry));
        }
    }

    /**
     * sync selects either a blocking delete or one posted to the daemon thread.
     */
    public static void deleteEntry(Context context, long id, boolean isFrequently, boolean sync) {
        final ContentResolver cr = context.getContentResolver();
        Uri uri = AppHideListContract.getItemUri(id, isFrequently);
        if (sync) {
            cr.delete(uri, null, null);
        } else {
            DaemonExecutor.post(new IntentItemDeleteTask(cr, uri));
        }
    }

    /**
     * The column limit comes from index 1 and the row limit from index 0 of the layout sizes, and
     * only container -100 rows inside that grid count; a highest screen of 4 returns 5, and with
     * no matching rows the -1 start returns 0.
     */
    public static int nextScreenId(Context context) {
        ContentResolver cr = context.getContentResolver();
        int maxX = LauncherPrefs.getHomeLayoutSizes(context)[1];
        int maxY = LauncherPrefs.getHomeLayoutSizes(context)[0];
        Cursor c = null;
        int result = -1;
        try {
            c = cr.query(AppHideListUris.getNotifyUri(context, true),
                    new String[]{"max(screen)"},
                    "container=-100 and cellX<" + maxX + " and cellY<" + maxY,
                    null, null);
            // isNull covers the case with no matching rows, where max() still yields one row
            // holding NULL.
            if (c != null && c.moveToFirst() && !c.isNull(0)) {
                result = c.getInt(0);
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return result + 1;
    }

    /**
     * Plain passthrough; the caller owns the returned cursor, which may be null, and must close
     * it.
     */
    public static Cursor queryItems(Context context, Uri uri, String[] projection, String selection,
                                    String[] selectionArgs, String order) {
        final ContentResolver cr = context.getContentResolver();
        return cr.query(uri, projection, selection, selectionArgs, order);
    }
}

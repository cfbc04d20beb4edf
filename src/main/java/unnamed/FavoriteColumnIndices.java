/*
 * Resolves the column positions of a favorites cursor once, so that rows can later be read by
 * index instead of by name. Each field holds the position of one named column. Every position is
 * looked up through ColumnHelper with the same flag, so all of them follow the same rule for a
 * missing column.
 */
package unnamed;

import android.database.Cursor;

public class FavoriteColumnIndices {
    /**
     * Positions belong to the cursor passed in. A cursor with a different projection or column
     * order needs its own instance.
     */
    public final int idColumn;
    public final int intentColumn;
    public final int titleColumn;
    public final int iconTypeColumn;
    public final int iconColumn;
    public final int iconPackageColumn;
    public final int iconResourceColumn;
    public final int titlePackageColumn;
    public final int titleResourceColumn;
    public final int containerColumn;
    public final int itemTypeColumn;
    public final int appWidgetIdColumn;
    public final int screenColumn;
    public final int cellXColumn;
    public final int cellYColumn;
    public final int spanXColumn;
    public final int spanYColumn;
    public final int lastUpdateTimeColumn;
    public final int lastCalledTimeColumn;
    public final int calledNumColumn;
    public final int storageColumn;
    public final int systemColumn;
    public final int categoryColumn;
    /**
     * Passes true, so getColumnIndexOrThrow is used and construction fails with
     * IllegalArgumentException as soon as any one of the listed columns is absent.
     */
    public FavoriteColumnIndices(final Cursor cursor) {
        this(cursor, true);
    }
    /**
     * With the flag false, a missing column is stored as -1 and no exception is thrown. Callers
     * then have to check for -1 before reading that column, because reading index -1 from a cursor
     * fails. The lookups run in field order, so with the flag true the first missing column is the
     * one reported.
     */
    public FavoriteColumnIndices(final Cursor cursor, final boolean optional) {
        idColumn = ColumnHelper.getColumnIndex(cursor, "_id", optional);
        intentColumn = ColumnHelper.getColumnIndex(cursor, "intent", optional);
        titleColumn = ColumnHelper.getColumnIndex(cursor, "title", optional);
        iconTypeColumn = ColumnHelper.getColumnIndex(cursor, "iconType", optional);
        iconColumn = ColumnHelper.getColumnIndex(cursor, "icon", optional);
        iconPackageColumn = ColumnHelper.getColumnIndex(cursor, "iconPackage", optional);
        iconResourceColumn = ColumnHelper.getColumnIndex(cursor, "iconResource", optional);
        titlePackageColumn = ColumnHelper.getColumnIndex(cursor, "titlePackage", optional);
        titleResourceColumn = ColumnHelper.getColumnIndex(cursor, "titleResource", optional);
        containerColumn = ColumnHelper.getColumnIndex(cursor, "container", optional);
        itemTypeColumn = ColumnHelper.getColumnIndex(cursor, "itemType", optional);
        appWidgetIdColumn = ColumnHelper.getColumnIndex(cursor, "appWidgetId", optional);
        screenColumn = ColumnHelper.getColumnIndex(cursor, "screen", optional);
        cellXColumn = ColumnHelper.getColumnIndex(cursor, "cellX", optional);
        cellYColumn = ColumnHelper.getColumnIndex(cursor, "cellY", optional);
        spanXColumn = ColumnHelper.getColumnIndex(cursor, "spanX", optional);
        spanYColumn = ColumnHelper.getColumnIndex(cursor, "spanY", optional);
        lastUpdateTimeColumn = ColumnHelper.getColumnIndex(cursor, "last_update_time", optional);
        lastCalledTimeColumn = ColumnHelper.getColumnIndex(cursor, "last_called_time", optional);
        calledNumColumn = ColumnHelper.getColumnIndex(cursor, "called_num", optional);
        storageColumn = ColumnHelper.getColumnIndex(cursor, "storage", optional);
        systemColumn = ColumnHelper.getColumnIndex(cursor, "system", optional);
        categoryColumn = ColumnHelper.getColumnIndex(cursor, "category", optional);
    }
}

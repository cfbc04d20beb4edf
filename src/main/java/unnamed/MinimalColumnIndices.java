/*
 * Looks up only the _id and intent column positions of a cursor through ColumnHelper. The
 * one-argument constructor passes true, so a missing column throws.
 */
package unnamed;

import android.database.Cursor;

public class MinimalColumnIndices {
    public final int idColumn;
    public final int intentColumn;
    public MinimalColumnIndices(final Cursor cursor) {
        this(cursor, true);
    }
    public MinimalColumnIndices(final Cursor cursor, final boolean optional) {
        idColumn = ColumnHelper.getColumnIndex(cursor, "_id", optional);
        intentColumn = ColumnHelper.getColumnIndex(cursor, "intent", optional);
    }
}

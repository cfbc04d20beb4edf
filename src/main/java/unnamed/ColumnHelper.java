/*
 * Looks up a cursor column index: a true flag throws on a missing column, false returns -1.
 */
package unnamed;

import android.database.Cursor;

public class ColumnHelper {
    static int getColumnIndex(final Cursor c, final String name, final boolean optional) {
        return optional ? c.getColumnIndexOrThrow(name) : c.getColumnIndex(name);
    }
}

/*
 * Receives the result of an asynchronous content query and maps the cursor rows into the adapter's
 * items through its cursorMapper. It then closes the cursor and notifies the adapter's observers
 * that the data set is invalidated.
 */
package unnamed;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;
import android.util.Log;

class CursorQueryHandler extends AsyncQueryHandler {
    final WidgetCursorAdapter adapter;

    public CursorQueryHandler(WidgetCursorAdapter adapter, ContentResolver cr) {
        super(cr);
        this.adapter = adapter;
    }

    @Override
    protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
        super.onQueryComplete(token, cookie, cursor);
        Log.d("LAUNCHER", "API v2 QUERY COMPLETE");
        adapter.cursorMapper.mapCursor(cursor, adapter.items);
        // Closed right after mapping, so mapCursor must copy out whatever it needs; the cursor
        // cannot be read later.
        cursor.close();
        adapter.notifyDataSetInvalidated();
    }
}

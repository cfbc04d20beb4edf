/*
 * Inserts one row through a ContentResolver at the URI from AppHideListContract.getNotifyUri when
 * run, then writes the new row's id back into the record it was given.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

final class ContentInsertTask implements Runnable {
    final ContentResolver resolver;
    final boolean useLocalUri;
    final ContentValues values;
    final IntentItemRecord holder;

    ContentInsertTask(ContentResolver contentResolver, boolean shouldUseLocalUri, ContentValues contentValues,
                      IntentItemRecord placeHolder) {
        resolver = contentResolver;
        useLocalUri = shouldUseLocalUri;
        values = contentValues;
        holder = placeHolder;
    }

    @Override
    public void run() {
        final Uri result = resolver.insert(AppHideListContract.getNotifyUri(useLocalUri), values);
        if (result != null) {
            // The id is the second path segment of the returned URI: a URI ending in items/42 has
            // the segments items and 42, so the id becomes 42. A null result leaves the id
            // unchanged, and a non-numeric segment throws NumberFormatException.
            holder.id = Integer.parseInt(result.getPathSegments().get(1));
        }
    }
}

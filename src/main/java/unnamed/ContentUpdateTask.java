/*
 * Applies the stored values to the stored URI with no selection once run, so a caller can build
 * the values at once and post the write to another thread.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

final class ContentUpdateTask implements Runnable {
    final ContentResolver resolver;
    final Uri uri;
    final ContentValues values;

    ContentUpdateTask(ContentResolver resolver, Uri uri, ContentValues values) {
        this.resolver = resolver;
        this.uri = uri;
        this.values = values;
    }

    @Override
    public void run() {
        resolver.update(uri, values, null, null);
    }
}

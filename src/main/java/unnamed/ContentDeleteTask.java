/*
 * Deletes whatever the stored URI addresses through the stored resolver, with no selection, once
 * run on whichever thread it was posted to.
 */
package unnamed;

import android.content.ContentResolver;
import android.net.Uri;

final class ContentDeleteTask implements Runnable {
    final ContentResolver resolver;
    final Uri uri;

    ContentDeleteTask(ContentResolver resolver, Uri uri) {
        this.resolver = resolver;
        this.uri = uri;
    }

    @Override
    public void run() {
        resolver.delete(uri, null, null);
    }
}

/*
 * Deletes the rows at one content URI through a ContentResolver, with no selection or arguments,
 * on whichever thread runs it.
 */
package unnamed;

import android.content.ContentResolver;
import android.net.Uri;

final class IntentItemDeleteTask implements Runnable {
    final ContentResolver resolver;
    final Uri uri;
    IntentItemDeleteTask(ContentResolver contentResolver, Uri targetUri) {
        resolver = contentResolver;
        uri = targetUri;
    }

    @Override
    public void run() {
        resolver.delete(uri, null, null);
    }
}

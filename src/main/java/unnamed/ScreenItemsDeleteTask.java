package unnamed;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import java.util.HashSet;
import java.util.Set;

/**
 * Deletes every row on one stored screen, including rows held by containers of type 2 placed
 * there.
 */
final class ScreenItemsDeleteTask implements Runnable {
    final ContentResolver resolver;
    final Uri uri;
    final int screen;

    ScreenItemsDeleteTask(ContentResolver resolver, Uri uri, int screen) {
        this.resolver = resolver;
        this.uri = uri;
        this.screen = screen;
    }

    @Override
    public void run() {
        // Collect the ids of the containers of type 2 on this screen
        Cursor c = resolver.query(uri, new String[]{"_id"},
                "screen = " + screen + " and container = -100 and itemType = 2", null, null);

        // With a null cursor no contained rows are deleted, but the screen's own rows still are.
        if (c != null) {
            Set<Long> itemNumbers = new HashSet<Long>();
            try {
                while (c.moveToNext()) {
                    itemNumbers.add(c.getLong(0));
                }
            } finally {
                c.close();
            }

            // Contained rows are deleted while their containers' ids are still known; deleting the
            // containers first would lose those ids.
            if (!itemNumbers.isEmpty()) {
                // Delete the items held by those containers
                resolver.delete(uri, "container in (" +
                        NullSafeStringUtils.join(itemNumbers, ",") + ")", null);
            }
        }

        // Delete the items placed directly on the screen
        resolver.delete(uri, "screen = " + screen + " and container = -100", null);
    }
}

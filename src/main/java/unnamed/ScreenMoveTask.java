/*
 * Moves every container -100 row from one stored screen number to another and shifts the screens
 * in between by one toward the gap, all through provider updates that reuse one values object
 * holding only the screen key.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

final class ScreenMoveTask implements Runnable {
    final ContentValues values;
    final ContentResolver resolver;
    final Uri uri;
    final int fromScreen;
    final int toScreen;

    ScreenMoveTask(ContentValues values, ContentResolver resolver, Uri uri, int fromScreen, int toScreen) {
        this.values = values;
        this.resolver = resolver;
        this.uri = uri;
        this.fromScreen = fromScreen;
        this.toScreen = toScreen;
    }

    @Override
    public void run() {
        // Park the moved screen's items on a placeholder screen number first
        values.put("screen", -0x80000000);
        resolver.update(uri, values, "screen = " + fromScreen + " and container = -100", null);
        // Example: from 1 to 3 parks screen 1, moves 2 to 1 and 3 to 2, then puts the parked rows
        // on 3.
        if (fromScreen < toScreen) {
            for (int i = fromScreen + 1; i <= toScreen; i++) {
                values.put("screen", i - 1);
                resolver.update(uri, values, "screen = " + i + " and container = -100", null);
            }
        } else if (fromScreen > toScreen) {
            for (int i = fromScreen - 1; i >= toScreen; i--) {
                values.put("screen", i + 1);
                resolver.update(uri, values, "screen = " + i + " and container = -100", null);
            }
        }
        values.put("screen", toScreen);
        // Matches the parking value put above, which is Integer.MIN_VALUE.
        resolver.update(uri, values, "screen = -2147483648 and container = -100", null);
    }
}

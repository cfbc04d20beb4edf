/*
 * Runs one provider update over container -100 rows whose screen is at or after the given one,
 * putting the column name screen under increase_column or decrease_column as the flag chooses; the
 * values are supplied empty.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

final class ScreenShiftTask implements Runnable {
    final ContentValues values;
    final boolean increase;
    final ContentResolver resolver;
    final Uri uri;
    final int screen;

    ScreenShiftTask(ContentValues values, boolean increase, ContentResolver resolver, Uri uri, int screen) {
        this.values = values;
        this.increase = increase;
        this.resolver = resolver;
        this.uri = uri;
        this.screen = screen;
    }

    @Override
    public void run() {
        values.put(increase ? "increase_column" : "decrease_column",
                "screen");
        resolver.update(uri, values, "screen >= " + screen + " and container = -100", null);
    }
}

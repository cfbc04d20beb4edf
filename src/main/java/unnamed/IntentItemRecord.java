package unnamed;

import android.content.ContentValues;
import android.content.Intent;

/**
 * A row of the apphidelist table: an app kept off the desktop, by its launch intent.
 */
public class IntentItemRecord {
    public long id = -1;
    public Intent intent;

    public void fillValues(ContentValues values) {
        values.put("intent", intent != null ? intent.toUri(0) : null);
    }
}

/*
 * Names the columns and content URIs for the recommendation table. PROJECTION is positional:
 * RecommendApp(Cursor) reads by index, so entries must keep their order. getContentUri picks one
 * of two prebuilt URIs that differ only in the notify query parameter.
 */
package unnamed;

import android.net.Uri;
import android.provider.BaseColumns;

public class RecommendContract implements BaseColumns {
    static final String[] PROJECTION = {
            _ID,
            "pn",
            "iu",
            "an",
            "fid",
            "ii",
            "ip",
            "t",
            "ad",
            "ab",
            "au",
            "mv",
            "gu",
            "si",
    };

    private static final Uri NOTIFY_TRUE_URI =
            Uri.parse("content://com.qihoo360.minilauncher.extension/fr?notify=true");
    private static final Uri NOTIFY_FALSE_URI =
            Uri.parse("content://com.qihoo360.minilauncher.extension/fr?notify=false");

    public static Uri getContentUri(boolean notify) {
        return notify ? NOTIFY_TRUE_URI : NOTIFY_FALSE_URI;
    }

}

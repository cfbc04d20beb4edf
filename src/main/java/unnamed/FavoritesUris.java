/*
 * Content URIs for the favorites table, carrying the notify query parameter as true or false.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

public class FavoritesUris extends AppHideListUris {
	public static final Uri notifyUri =
	        Uri.parse("content://com.qihoo360.minilauncher.iphone.settings/favorites?notify=true");

	public static final Uri silentUri =
	        Uri.parse("content://com.qihoo360.minilauncher.iphone.settings/favorites?notify=false");

    /**
     * Appends the row id, so id 42 with notify false ends in /favorites/42?notify=false.
     */
    public static Uri favoriteUri(Context context, long id, boolean notify) {
        return Uri.parse("content://com.qihoo360.minilauncher.iphone.settings/favorites/"
                + id + "?notify=" + notify);
    }
}

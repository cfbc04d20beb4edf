/*
 * Builds content URIs for the hidden-app list table of a settings provider. Each URI carries a
 * notify query parameter that says whether observers should hear of a change.
 */
package unnamed;

import android.net.Uri;
import android.provider.BaseColumns;

public final class AppHideListContract implements BaseColumns
{
    private static final Uri notifyUri = Uri.parse("content://com.qihoo360.minilauncher.iphone.settings/apphidelist?notify=true");
    private static final Uri silentUri = Uri.parse("content://com.qihoo360.minilauncher.iphone.settings/apphidelist?notify=false");

    /**
     * Returns one of two URIs parsed once at class load, so every call hands back the same
     * instance.
     */
    public static Uri getNotifyUri(boolean paramBoolean)
    {
        if (paramBoolean)
            return notifyUri;
        return silentUri;
    }

    /**
     * Appends the row id as a path segment. For example, id 5 with false gives
     * .../apphidelist/5?notify=false.
     */
    public static Uri getItemUri(long paramLong, boolean paramBoolean)
    {
        return Uri.parse("content://com.qihoo360.minilauncher.iphone.settings/apphidelist/" + paramLong + "?notify=" + paramBoolean);
    }
}

/*
 * Resolves hidden-app list URIs by delegating to FavoritesUris, so callers get the favorites URIs.
 * The Context is ignored for notify URIs and passed on only for item URIs.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

public class AppHideListUris
        implements AppHideListColumns
{
    public static Uri getNotifyUri(Context paramContext, boolean paramBoolean)
    {
        if (paramBoolean)
            return FavoritesUris.notifyUri;
        return FavoritesUris.silentUri;
    }

    public static Uri getItemUri(Context paramContext, long paramLong, boolean paramBoolean)
    {
        return FavoritesUris.favoriteUri(paramContext, paramLong, paramBoolean);
    }
}

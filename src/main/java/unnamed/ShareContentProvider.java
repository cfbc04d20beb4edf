package unnamed;

import android.content.Context;

/**
 * What a share carries, asked for once the user has picked where it goes. method is the package
 * of the app the share is sent to.
 */
public interface ShareContentProvider {

    String getTitle(Context context, String method);

    /** canSendDirectly: the target gets a file along with the text. */
    String getText(Context context, String method, boolean canSendDirectly);

    /** A link sent after the text; null for none. */
    String getLink(Context context);

    String getSummary(Context context);
}

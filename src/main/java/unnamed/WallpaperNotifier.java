/*
 * Posts an empty message with what 108 to the given handler; a null handler means nothing is sent.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

public abstract class WallpaperNotifier {
    public static void sendRefresh(final Context context, Handler mHandler) {
        if (mHandler != null) {
            mHandler.sendEmptyMessage(108);
        }
    }
}

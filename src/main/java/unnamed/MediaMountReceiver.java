package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered by TypefaceSource after a failed typeface load. When media is mounted again the
 * failure flag and failed path are cleared, so loads are tried again, and the receiver is dropped.
 */
final class MediaMountReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !Intent.ACTION_MEDIA_MOUNTED.equals(intent.getAction())) {
            return;
        }
        TypefaceSource.mediaUnavailable = false;
        TypefaceSource.failedPath = null;
        TypefaceSource.unregisterMediaReceiver(context);
    }
}

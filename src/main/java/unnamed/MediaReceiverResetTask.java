/*
 * One-shot timer task that unregisters the media-mount receiver TypefaceSource set up after a font
 * load failed, if it is still set.
 */
package unnamed;

import android.content.Context;

import java.util.TimerTask;

final class MediaReceiverResetTask extends TimerTask {
    final Context context;

    MediaReceiverResetTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        if (TypefaceSource.mediaReceiver != null) {
            TypefaceSource.unregisterMediaReceiver(this.context);
        }
    }
}

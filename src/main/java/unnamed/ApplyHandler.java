/*
 * Handler on the main looper that waits for message 108. When 108 arrives it applies the stored
 * font on a new thread through ApplyRunnable, and it passes every other message on to the caller's
 * handler.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class ApplyHandler extends Handler {
    final boolean applyImmediately;
    final Context context;
    final Handler callback;
    final FontBase font;

    ApplyHandler(Looper looper, Context context, FontBase fontBase, Handler handler, boolean applyImmediately) {
        super(looper);
        this.context = context;
        this.font = fontBase;
        this.callback = handler;
        this.applyImmediately = applyImmediately;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 108:
                new Thread(new ApplyRunnable(this)).start();
                return;
            default:
                // Only what and obj are copied, so arg1, arg2 and any data bundle are not
                // forwarded.
                this.callback.obtainMessage(message.what, message.obj).sendToTarget();
                return;
        }
    }
}

/*
 * Handler on the given looper that relays messages to a target handler. Message 108 becomes an
 * empty 112, and every other message is resent with only its what and obj.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class MainThreadForwarder extends Handler {
    final Handler target;

    MainThreadForwarder(Looper looper, Handler handler) {
        super(looper);
        this.target = handler;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 108:
                this.target.sendEmptyMessage(112);
                return;
            default:
                this.target.obtainMessage(message.what, message.obj).sendToTarget();
                return;
        }
    }
}

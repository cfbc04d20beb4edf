/*
 * Passes each message to the thumbnail adapter's handleLoaded on the looper of the thread that
 * created this handler.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

class MessageHandler extends Handler {
    final ThumbnailAdapter adapter;

    MessageHandler(ThumbnailAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void handleMessage(Message msg) {
        adapter.handleLoaded(msg);
        super.handleMessage(msg);
    }
}

/*
 * Message handler that turns reload requests for the edit-mode menu into refresh calls, dropping
 * any queued copies of the same message first.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

class EditModeHandler extends Handler {
    static final int MSG_DIRECT_RELOAD = 0;
    static final int MSG_CANDOIT_CHANGED = 1;
    static final int MSG_RELOAD_QUEUE = 2;
    final EditModeMenu owner;

    EditModeHandler(EditModeMenu o) {
        owner = o;
    }

    @Override
    public void handleMessage(Message msg) {
        switch(msg.what) {
        case MSG_DIRECT_RELOAD: {
            removeMessages(MSG_DIRECT_RELOAD);
            // A direct reload refreshes only while a reload is still pending, so a direct reload
            // posted without one does nothing.
            if (owner.pendingReload) {
                owner.refresh(true);
            }
        }break;
        case MSG_CANDOIT_CHANGED: {
            removeMessages(MSG_CANDOIT_CHANGED);
            // A theme change marks a reload as pending and rebuilds at once; refresh then clears
            // the flag.
            owner.pendingReload = true;
            owner.refresh(true);
        }break;
        case MSG_RELOAD_QUEUE: {
            removeMessages(MSG_RELOAD_QUEUE);
            owner.refresh(false);
        }break;
        }
    }
}

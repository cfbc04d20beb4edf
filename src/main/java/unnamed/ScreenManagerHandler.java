/*
 * Handler that destroys the controller's screen manager view when the delayed message posted by
 * scheduleAutoHide arrives; other message codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

class ScreenManagerHandler extends Handler {
    static final int MSG_DESTROY_SCREEN_MANAGER = 11;

    final ScreenManagerController owner;

    ScreenManagerHandler(ScreenManagerController parent) {
        owner = parent;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case MSG_DESTROY_SCREEN_MANAGER: {
            owner.destroyView();
        }
        }
    }
}

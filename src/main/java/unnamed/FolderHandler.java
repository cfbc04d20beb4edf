/*
 * Routes the two animation-complete codes to the animator's finish methods on this handler's
 * looper thread; any other code is ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

class FolderHandler extends Handler {

    final FolderAnimator folder;

    FolderHandler(FolderAnimator folder) {
        this.folder = folder;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case FolderAnimator.ANIMATION_COMPLETE_OPEN:
                folder.onOpenFinished();
                break;
            case FolderAnimator.ANIMATION_COMPLETE_CLOSE:
                folder.onCloseFinished();
                break;
        }
    }

}

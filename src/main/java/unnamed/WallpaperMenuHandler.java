/*
 * Handler behind WallpaperMenu's refresh. Message 1 marks a refresh as pending and resets at once
 * if loading is DONE; otherwise the running load aborts and sends message 0, which resets only
 * while a refresh is pending. removeMessages collapses repeats of each code.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

class WallpaperMenuHandler extends Handler {

    final WallpaperMenu menu;

    WallpaperMenuHandler(WallpaperMenu menu) {
        super();
        this.menu = menu;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                removeMessages(0);
                if (menu.pendingRefresh) {
                    menu.resetState();
                }
                break;
            case 1:
                removeMessages(1);
                menu.pendingRefresh = true;
                if (menu.state == SetupState.DONE) {
                    menu.resetState();
                }
                break;
            default:
                break;
        }
    }
}

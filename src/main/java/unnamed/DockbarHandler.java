/*
 * Handler that runs dock work on the looper of the thread that creates it. Code 1 activates the
 * View in obj, code 2 badges that view with the index in arg1, and code 3 refreshes the dock's
 * drawing cache.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.qihoo360.minilauncher.screens.dockbar.WorkspaceDockbar;

public class DockbarHandler extends Handler {

    final WorkspaceDockbar dockbar;

    public DockbarHandler(WorkspaceDockbar dockbar) {
        super();
        this.dockbar = dockbar;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                if (msg.obj instanceof View) {
                    WorkspaceDockbar.activateItem(dockbar, (View) msg.obj);
                }
                break;

            case 2:
                // obj is cast without a check here, so a non-View obj throws.
                WorkspaceDockbar.applyIndexBadge(dockbar, (View) msg.obj, msg.arg1);
                break;

            case 3:
                WorkspaceDockbar.refreshDrawingCacheStatic(dockbar);
                break;

            default:
                break;
        }
    }

}

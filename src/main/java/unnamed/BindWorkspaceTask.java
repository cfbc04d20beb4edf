/*
 * Hands a list to bindDockbarItems when the session's callbacks resolve; DesktopLoader passes a
 * clone of its -101 items, so later clears cannot change it.
 */
package unnamed;

import java.util.ArrayList;

class BindWorkspaceTask implements Runnable {
    final DesktopLoader loader;
    final LauncherCallbacks session;
    final ArrayList items;

    BindWorkspaceTask(DesktopLoader owner, LauncherCallbacks cb, ArrayList hotseatList) {
        loader = owner;
        session = cb;
        items = hotseatList;
    }

    @Override
    public void run() {
        LauncherCallbacks cb = loader.host.resolveCallbacks(session);
        if (null != cb) {
            cb.bindDockbarItems(items);
        }
    }
}

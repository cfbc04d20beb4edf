/*
 * Hands the loader's workspaceItems list itself, not a copy, to bindPendingItems if the session's
 * callbacks still resolve through the host.
 */
package unnamed;

class BindDesktopTask implements Runnable {
    final DesktopLoader loader;
    final LauncherCallbacks session;

    BindDesktopTask(DesktopLoader owner, LauncherCallbacks cb) {
        loader = owner;
        session = cb;
    }

    @Override
    public void run() {
        LauncherCallbacks cb = loader.host.resolveCallbacks(session);
        if (cb != null) {
            cb.bindPendingItems(loader.workspaceItems);
        }
    }
}

/*
 * Calls startBinding on the session's callbacks if they still resolve through the loader's host;
 * loadWorkspace posts it first.
 */
package unnamed;

class ReleaseSessionTask implements Runnable {
    final DesktopLoader loader;
    final LauncherCallbacks session;

    ReleaseSessionTask(DesktopLoader owner, LauncherCallbacks cb) {
        loader = owner;
        session = cb;
    }

    @Override
    public void run() {
        LauncherCallbacks cb = loader.host.resolveCallbacks(session);
        if (cb != null) {
            cb.startBinding();
        }
    }
}

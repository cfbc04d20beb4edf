package unnamed;

/**
 * Passes the loader's live unmatchedItems list, not a copy, to bindAppsAdded when the callbacks
 * resolve.
 */
class BindUnmatchedTask implements Runnable {
    final DesktopLoader loader;
    final LauncherCallbacks session;

    BindUnmatchedTask(DesktopLoader owner, LauncherCallbacks cb) {
        loader = owner;
        session = cb;
    }

    @Override
    public void run() {
        LauncherCallbacks cb = loader.host.resolveCallbacks(session);
        if (cb != null) {
            cb.bindAppsAdded(loader.unmatchedItems, false);
        }
    }
}

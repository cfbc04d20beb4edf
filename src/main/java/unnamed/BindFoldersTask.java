package unnamed;

/**
 * Passes one container's folder map, possibly empty, to bindFolders when the session's
 * callbacks still resolve.
 */
class BindFoldersTask implements Runnable {
    final DesktopLoader loader;
    final LauncherCallbacks session;
    final LongKeyMap folders;

    BindFoldersTask(DesktopLoader owner, LauncherCallbacks cb, LongKeyMap folderMap) {
        loader = owner;
        session = cb;
        folders = folderMap;
    }

    @Override
    public void run() {
        LauncherCallbacks cb = loader.host.resolveCallbacks(session);
        if (null != cb) {
            cb.bindFolders(folders);
        }
    }
}

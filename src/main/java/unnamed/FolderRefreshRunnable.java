/*
 * Runs the folder's closeIfEmpty check whenever this runnable is executed, for example after being
 * posted.
 */
package unnamed;

import com.qihoo360.minilauncher.features.folder.UserFolder;

public class FolderRefreshRunnable implements Runnable {
    final UserFolder folder;

    public FolderRefreshRunnable(UserFolder userFolder) {
        this.folder = userFolder;
    }

    @Override
    public void run() {
        this.folder.closeIfEmpty();
    }
}

/*
 * Runs IntegrateFolder.refresh on the given folder when executed.
 */
package unnamed;

import com.qihoo360.minilauncher.features.folder.IntegrateFolder;

public class IntegrateFolderRefreshRunnable implements Runnable {

    final IntegrateFolder folder;

    public IntegrateFolderRefreshRunnable(IntegrateFolder folder) {
        this.folder = folder;
    }

    @Override
    public void run() {
        IntegrateFolder.refresh(folder);
    }

}

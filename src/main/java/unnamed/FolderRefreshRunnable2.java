package unnamed;

import com.qihoo360.minilauncher.features.folder.IntegrateFolder;

/**
 * Refreshes the integrated folder when run.
 */
public class FolderRefreshRunnable2 implements Runnable {

    final IntegrateFolder folder;

    public FolderRefreshRunnable2(IntegrateFolder folder) {
        this.folder = folder;
    }

    @Override
    public void run() {
        IntegrateFolder.refresh(folder);
    }

}

/*
 * When run, marks the owning listener's folder as shown.
 */
package unnamed;

import com.qihoo360.minilauncher.features.folder.IntegrateFolder;

class ShowFolderRunnable implements Runnable {

    final IntegrateFolderAnimationListener owner;

    ShowFolderRunnable(IntegrateFolderAnimationListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        IntegrateFolder.setShown(owner.folder, true);
    }

}

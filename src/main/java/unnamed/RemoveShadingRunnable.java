/*
 * Takes the folder's shading view off the launcher's drag layer and clears the folder's reference.
 * With no shading view set it does nothing, so a second run has no effect.
 */
package unnamed;

import com.qihoo360.minilauncher.features.folder.IntegrateFolder;

public class RemoveShadingRunnable implements Runnable {

    final IntegrateFolder folder;

    public RemoveShadingRunnable(IntegrateFolder folder) {
        this.folder = folder;
    }

    @Override
    public void run() {
        if (IntegrateFolder.getShadingView(folder) != null) {
            IntegrateFolder.getShadingView(folder).clearAnimation();
            IntegrateFolder.getLauncher(folder).getDragLayer().removeView(IntegrateFolder.getShadingView(folder));
            IntegrateFolder.setShadingView(folder, null);
        }
    }

}

/*
 * Deferred step that asks the page's drag coordinator to animate a view using the DragInfo
 * position and offsets. The stored index is passed for both of the index arguments.
 */
package unnamed;

import com.qihoo360.minilauncher.features.folder.IntegrateFolderPage;

public class FolderLayoutRunnable implements Runnable {
    final IntegrateFolderPage page;
    final DragInfo info;
    final int index;

    public FolderLayoutRunnable(IntegrateFolderPage integrateFolderPage, DragInfo dragInfo, int i) {
        this.page = integrateFolderPage;
        this.info = dragInfo;
        this.index = i;
    }

    @Override
    public void run() {
        IntegrateFolderPage.getDragCoordinator(this.page).animateViewTo(
                this.info.x,
                this.info.y,
                this.info.xOffset,
                this.info.yOffset,
                this.index,
                this.index,
                true);
    }
}

/*
 * UI-thread step posted by FolderPromotionTask. It refreshes the grid when there is one, then adds
 * the collected recommendation icons to the page for the folder cell.
 */
package unnamed;

import com.qihoo360.minilauncher.features.folder.IntegrateFolderPage;

import java.util.List;

class FolderPopulateRunnable implements Runnable {
    final FolderPromotionTask task;
    final List items;

    FolderPopulateRunnable(FolderPromotionTask integrateFolderActivity, List list) {
        this.task = integrateFolderActivity;
        this.items = list;
    }

    @Override
    public void run() {
        if (this.task.gridView != null) {
            this.task.gridView.postRefresh();
        }
        IntegrateFolderPage.addRecommendIconsOf(this.task.page, this.items, this.task.folderView);
    }
}

/*
 * Posted by FolderPromotionTask when no recommendations came back. It shows a toast on the page's
 * owner context saying there is no promotion data.
 */
package unnamed;

import com.qihoo360.minilauncher.R;
import com.qihoo360.minilauncher.features.folder.IntegrateFolderPage;

class FolderEmptyRunnable implements Runnable {
    final FolderPromotionTask task;

    FolderEmptyRunnable(FolderPromotionTask folderPromotionTask) {
        this.task = folderPromotionTask;
    }

    @Override
    public void run() {
        ToastUtils.showToast(IntegrateFolderPage.getOwnerContext(this.task.page), R.string.folder_promotion_no_data);
    }
}

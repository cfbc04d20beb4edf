/*
 * Receives collected recommendations for a folder and places them on the page. onResult first
 * checks that the page still shows the same folder. If not, or if the result is empty, it only
 * refreshes the grid, and the empty case also posts a toast. Otherwise it adds the icons at once
 * when it is on the UI thread and no folder animation is running, or else posts
 * FolderPopulateRunnable with a delay.
 */
package unnamed;

import android.os.Looper;

import com.qihoo360.minilauncher.features.folder.IntegrateFolderGridView;
import com.qihoo360.minilauncher.features.folder.IntegrateFolderPage;

import java.util.List;
import java.util.Set;

/**
 * Collecting promotions
 */
public class FolderPromotionTask extends RecommendCollector {
    final IntegrateFolderPage page;
    final FolderCellInfo folderView;
    final IntegrateFolderGridView gridView;
    final long startTime;

    public FolderPromotionTask(final IntegrateFolderPage page, final int maxCount, final Set handled, final FolderCellInfo folderView, final IntegrateFolderGridView gridView, final long startTime) {
        super(maxCount, handled);
        this.page = page;
        this.folderView = folderView;
        this.gridView = gridView;
        this.startTime = startTime;
    }

    @Override
    public void onResult(final boolean interrupt) {
        // 检查是否还是原来的文件夹数据
        if (IntegrateFolderPage.getFolderInfoOf(this.page) != null
                && IntegrateFolderPage.getFolderInfoOf(this.page).getId() == this.folderView.id) {
            final List<RecommendApp> apps = this.getResults();

            if (apps == null || apps.size() <= 0) {
                if (this.gridView != null) {
                    this.gridView.postRefresh();
                }
                this.page.post(new FolderEmptyRunnable(this));
                return;
            }
            long populateDelay = 0;
            if (this.gridView != null) {
                // Holds icons back until about one second after startTime. A start 300 ms ago
                // gives a 700 ms delay, and anything older gives 0.
                populateDelay = Math.max(0, 1000 - System.currentTimeMillis() + this.startTime);
            }

            // Off the UI thread, the worker waits in 100 ms steps while the folder animates and is
            // still attached. An interrupt restores the flag and drops the result.
            final boolean uiThread = Looper.myLooper() == Looper.getMainLooper();
            while (!uiThread && IntegrateFolderPage.getFolder(this.page).animating && IntegrateFolderPage.getFolder(this.page).getParent() != null) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }

            if (uiThread && !IntegrateFolderPage.getFolder(this.page).animating) {
                if (uiThread) {
                    if (this.gridView != null) {
                        this.gridView.postRefresh();
                    }
                    IntegrateFolderPage.addRecommendIconsOf(this.page, apps, this.folderView);
                }
            } else {
                // An animation still running adds another 100 ms before the icons are added.
                if (IntegrateFolderPage.getFolder(this.page).animating) {
                    populateDelay += 100;
                }
                this.page.postDelayed(new FolderPopulateRunnable(this, apps), populateDelay);
            }
        } else if (this.gridView != null) {
            this.gridView.postRefresh();
        }
    }
}

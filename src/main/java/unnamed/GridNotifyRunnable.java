/*
 * Posted task that passes the grid to its footer listener's onGridAttached, if a listener is set.
 */
package unnamed;

import com.qihoo360.minilauncher.features.folder.IntegrateFolderGridView;

public class GridNotifyRunnable implements Runnable {

    final IntegrateFolderGridView gridView;

    public GridNotifyRunnable(IntegrateFolderGridView gridView) {
        this.gridView = gridView;
    }

    @Override
    public void run() {
        if (IntegrateFolderGridView.getFooterListener(gridView) != null) {
            IntegrateFolderGridView.getFooterListener(gridView).onGridAttached(gridView);
        }
    }
}

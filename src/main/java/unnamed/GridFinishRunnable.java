/*
 * Ends a grid loading pass. If the grid is still loading, it clears the flag, stops the refresh
 * view's animation, tells the footer listener to reset, and posts a spring-back.
 */
package unnamed;

import com.qihoo360.minilauncher.features.folder.IntegrateFolderGridView;

public class GridFinishRunnable implements Runnable {

    final IntegrateFolderGridView gridView;

    public GridFinishRunnable(IntegrateFolderGridView gridView) {
        this.gridView = gridView;
    }

    @Override
    public void run() {
        if (IntegrateFolderGridView.isLoading(gridView)) {
            IntegrateFolderGridView.setLoading(gridView, false);
            IntegrateFolderGridView.getRefreshView(gridView).clearAnimation();
            if (IntegrateFolderGridView.getFooterListener(gridView) != null) {
                IntegrateFolderGridView.getFooterListener(gridView).onGridReset();
            }
            // The pending flag is read and cleared together, so only one spring-back acts on it.
            boolean shouldScroll = IntegrateFolderGridView.isRefreshPending(gridView);
            IntegrateFolderGridView.setRefreshPending(gridView, false);
            gridView.post(new GridSpringBackRunnable(this, shouldScroll));
        }
    }

}

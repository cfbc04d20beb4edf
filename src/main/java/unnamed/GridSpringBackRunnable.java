/*
 * When the grid's scroll state is 0, it springs back into the 0..maxScroll range and redraws. If
 * there is nothing to spring back, it scrolls to the bottom when a refresh was pending or the
 * footer text is below the visible height.
 */
package unnamed;

import com.qihoo360.minilauncher.features.folder.IntegrateFolderGridView;

class GridSpringBackRunnable implements Runnable {
    final boolean needsScroll;

    final GridFinishRunnable parent;

    GridSpringBackRunnable(GridFinishRunnable parent, boolean shouldScroll) {
        this.parent = parent;
        this.needsScroll = shouldScroll;
    }

    @Override
    public void run() {
        if (IntegrateFolderGridView.getScrollState(parent.gridView) == 0) {
            if (IntegrateFolderGridView.getScroller(parent.gridView).springBack(0, parent.gridView.getScrollY(), 0, 0, 0, IntegrateFolderGridView.getMaxScroll(parent.gridView))) {
                parent.gridView.invalidate();
            } else {
                // Example: footer top 900, scrollY 100 and height 700 give 800 > 700, so the grid
                // scrolls by maxScroll − 100.
                if (needsScroll || IntegrateFolderGridView.getFooterText(parent.gridView).getTop() - parent.gridView.getScrollY() > parent.gridView.getHeight()) {
                    parent.gridView.startScroll(0, IntegrateFolderGridView.getMaxScroll(parent.gridView) - parent.gridView.getScrollY());
                }
            }
        }
    }
}

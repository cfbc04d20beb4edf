/*
 * Runnable that stops the animation on one cell layout, redraws that cell, and then asks the
 * screen manager layout to rebuild its preview.
 */
package unnamed;

import com.qihoo360.minilauncher.CellLayout;
import com.qihoo360.minilauncher.screens.screenmanager.ScreenManagerLayout;

public class ClearAndRefreshTask implements Runnable {
    final ScreenManagerLayout layout;

    public ClearAndRefreshTask(ScreenManagerLayout obj, CellLayout cell) {
        layout = obj;
        cellLayout = cell;
    }
    final CellLayout cellLayout;
    @Override
    public void run() {
        // The cell's animation is cleared and the cell redrawn before refreshPreview runs.
        cellLayout.clearAnimation();
        cellLayout.invalidate();
        layout.refreshPreview();
    }
}

/*
 * Connects the page switcher to the screen manager's preview grids. Moves and relayouts are
 * forwarded to the grid group, while index checks, positions, lookups and counts are answered from
 * the grids and their children.
 */
package unnamed;

import android.view.View;

import com.qihoo360.minilauncher.screens.screenmanager.ScreenManagerLayout;
import com.qihoo360.minilauncher.screens.screenmanager.ScreensPreviewGridView;

/**
 * 转发给screenGridLayout
 *
 */
public class ScreenPagerAdapter extends PageSwitcher {
    final ScreenManagerLayout layout;
    public ScreenPagerAdapter(ScreenManagerLayout obj) {
        layout = obj;
    }

    @Override
    public void updateLayout() {
        layout.gridGroup.relayout(false, false);
    }

    @Override
    public void onPageMoved(int oldIndex, int newIndex) {
        layout.gridGroup.moveScreen(oldIndex, newIndex);
    }

    @Override
    public boolean isValidIndex(int index) {
        ScreensPreviewGridView currentGrid = layout.gridGroup.getCurrentGrid();
        // With no current grid, every index counts as invalid.
        return currentGrid != null ? currentGrid.isItemEnabled(index) : false;
    }

    @Override
    public int[] getTargetOffset(int element) {
        // shiftToIndex(0) always returns the first page's grid.
        ScreensPreviewGridView preview = shiftToIndex(0);
        int[] r = null;
        if (preview != null) {
            r = preview.indexToPosition(element);
            // The y coordinate is shifted down by the layout's top padding.
            r[1] += layout.getPaddingTop();
        }
        // Null when there is no first-page grid.
        return r;
    }



    @Override
    public int[] getPageOffset(int targetPage) {
        return getTargetOffset(targetPage);
    }

    @Override
    public Integer findIndexAt(int x, int y) {
        return shiftToIndex(0).pointToIndex(x, y);
    }

    @Override
    public View getPageView(int index) {
        return layout.gridGroup.getCurrentGrid().getChildAt(index);
    }

    @Override
    public int indexOfView(View view) {
        // Searches every grid and returns the index within the grid that holds the view, or -1 if
        // no grid does.
        for (ScreensPreviewGridView g : layout.gridGroup.getGrids()) {
            int count = g.getChildCount();
            for (int i = 0; i < count; i++) {
                if (g.getChildAt(i) == view) {
                    return i;
                }
            }
        }
        return -1;
    }

    // 9 items per preview page
    private ScreensPreviewGridView shiftToIndex(int dstIndex) {
        // Example: indexes 0 to 8 map to page 0 and index 9 maps to page 1.
        int page = dstIndex / 9;
        return layout.gridGroup.getGrid(page);
    }

    @Override
    public int getPageCount() {
        final ScreensPreviewGridView currentGrid = layout.gridGroup.getCurrentGrid();
        final int childCount = currentGrid.getChildCount();
        // Example: with 8 children the count is 7 if the last child is enabled and 6 if it is not.
        return childCount
                - (currentGrid.isItemEnabled(childCount - 1) ? 1 : 2);
    }
}

/*
 * Adapts a folder grid's top-level views to PageSwitcher reordering. The geometry methods convert
 * between item index and screen position using the column count, page width, cell size and scroll
 * offset. onPageMoved commits a move in the folder info and saves each item whose position
 * changed. updateLayout redraws the folder icon and refreshes the top views.
 */
package unnamed;

import android.view.View;

import com.qihoo360.minilauncher.features.folder.IntegrateFolderPage;

/**
 * 滑动监听
 */
public class FolderPageScrollListener extends PageSwitcher {
    final IntegrateFolderPage page;

    public FolderPageScrollListener(IntegrateFolderPage integrateFolderPage) {
        this.page = integrateFolderPage;
    }

    @Override
    public void onPageMoved(final int oldIndex, int newIndex) {
        /**
         * 文件夹多页的数据处理
         */
        if (newIndex < 0) {
            // A negative target is clamped to the first slot.
            newIndex = 0;
        }
        IntegrateFolderPage.getFolderInfoOf(this.page).moveItem(oldIndex, newIndex);
        // Only positions between the old and new index shift, so only those are saved. Moving 5 to
        // 2 saves items 2 through 5 under the folder's id.
        int start = Math.min(oldIndex, newIndex);
        final int end = Math.max(oldIndex, newIndex);
        while (start <= end) {
            DbManager.saveItem(IntegrateFolderPage.getPageAppContext(this.page),
                    (ItemInfo) IntegrateFolderPage.getFolderInfoOf(this.page).getItems().get(start),
                    IntegrateFolderPage.getFolderInfoOf(this.page).getId());
            start++;
        }
    }

    @Override
    public void updateLayout() {
        if (IntegrateFolderPage.getFolderInfoOf(this.page).getFolderIcon() != null) {
            IntegrateFolderPage.getFolderInfoOf(this.page).getFolderIcon().invalidate();
        }
        this.page.refreshTopViews();
    }

    @Override
    public boolean isValidIndex(int index) {
        // Accepts 0 through getPageCount() inclusive.
        return index >= 0 && index <= getPageCount();
    }

    @Override
    public int[] getPageOffset(int index) {
        return getTargetOffset(index);
    }

    @Override
    public int[] getTargetOffset(int index) {
        // Worked example with 4 columns: index 6 is column 2, row 1. So x is two page widths and y
        // is one cell size minus the scroll, and both are then shifted by the grid's left and top.
        int columns = IntegrateFolderPage.getGridView(this.page).getTopColumns();
        int x = (index % columns) * IntegrateFolderPage.getGridView(this.page).getPageWidth();
        int y = ((index / columns) * IntegrateFolderPage.getGridView(this.page).getCellSize())
                - IntegrateFolderPage.getGridView(this.page).getScrollY();
        return new int[]{
                x + IntegrateFolderPage.getGridView(this.page).getLeft(),
                y + IntegrateFolderPage.getGridView(this.page).getTop()
        };
    }

    @Override
    public int getPageCount() {
        // Top view count minus one.
        return IntegrateFolderPage.getGridView(this.page).getTopViews().size() - 1;
    }

    @Override
    public Integer findIndexAt(int x, int y) {
        // Points above or below the grid map to no index.
        if (y < IntegrateFolderPage.getGridView(this.page).getTop()
                || y > IntegrateFolderPage.getGridView(this.page).getBottom()) {
            return -1;
        }
        // From here y holds a row number: grid-local y plus scroll minus top padding, divided by
        // the cell size.
        y = (((IntegrateFolderPage.getGridView(this.page).getScrollY()
                - IntegrateFolderPage.getGridView(this.page).getPaddingTop())
                - IntegrateFolderPage.getGridView(this.page).getTop()) + y)
                / IntegrateFolderPage.getGridView(this.page).getCellSize();

        if (x < IntegrateFolderPage.getGridView(this.page).getPaddingLeft()
                || x > IntegrateFolderPage.getGridView(this.page).getWidth()
                - IntegrateFolderPage.getGridView(this.page).getPaddingRight()) {
            return -1;
        }

        // Worked example: with left padding 10, page width 100 and 4 columns, x 250 in row 1 gives
        // column 2 and index 6.
        x = (x - IntegrateFolderPage.getGridView(this.page).getPaddingLeft())
                / IntegrateFolderPage.getGridView(this.page).getPageWidth();

        return x + (y * IntegrateFolderPage.getGridView(this.page).getTopColumns());
    }

    @Override
    public int indexOfView(View view) {
        return IntegrateFolderPage.getGridView(this.page).getTopViews().indexOf(view);
    }

    @Override
    public View getPageView(int index) {
        return (View) IntegrateFolderPage.getGridView(this.page).getTopViews().get(index);
    }
}

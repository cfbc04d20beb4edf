/*
 * Translates between a UserFolder's content grid and PageSwitcher's reordering: grid indices to
 * pixel offsets, touch points back to indices, and indices to child views. onPageMoved applies a
 * move to the folder info and saves each item in the affected range, and updateLayout redraws the
 * folder view and refreshes the adapter. Indices count from the grid's first item while children
 * count from the first visible one, so several methods add or subtract getFirstVisiblePosition.
 */
package unnamed;

import android.view.View;

import com.qihoo360.minilauncher.features.folder.UserFolder;

public class FolderLayoutHelper extends PageSwitcher{

    final UserFolder folder;

    public FolderLayoutHelper(UserFolder folder){
        super();
        this.folder = folder;
    }

    @Override
    public void updateLayout() {
        if (folder.getFolderView() != null)
            folder.getFolderView().invalidate();
        UserFolder.getFolderAdapter(folder).notifyDataSetChanged();
    }

    @Override
    public void onPageMoved(int sourceIndex, int targetIndex) {

        // A negative target is clamped to the first slot.
        if(targetIndex < 0) {
            targetIndex = 0;
        }

        UserFolder.getFolderInfoOf(folder).moveItem(sourceIndex, targetIndex);

        // Every item between the two indices changes position, so each one in that range is saved
        // under the folder's id. A move from 5 to 2 saves items 2 through 5.
        for (int i = Math.min(sourceIndex, targetIndex); i <= Math.max(sourceIndex, targetIndex); i++) {
            DbManager.saveItem(UserFolder.getWindowContext(folder), (ItemInfo) UserFolder.getFolderInfoOf(folder).getItems().get(i), UserFolder.getFolderInfoOf(folder).getId());
        }
    }

    @Override
    public boolean isValidIndex(int pos) {
        // getPageCount already subtracts one or two trailing grid entries. With 10 entries and a
        // footer it returns 8, so indices up to 8 pass.
        return pos <= getPageCount();
    }

    @Override
    public int[] getTargetOffset(int index) {
        // The column is index modulo the column count. With 4 columns, index 6 gives column 2, so
        // x = left + 2 * (iconWidth + horizontalSpacing). The row is taken from index minus the
        // first visible position.
        return new int[]{
                UserFolder.getContentLeftOf(folder) +
                        index % UserFolder.getColumnCountOf(folder) * (UserFolder.getIconWidthOf(folder) + UserFolder.getHorizontalSpacingOf(folder)),
                UserFolder.getContentTopOf(folder) + getFirstChildTop() +
                        (index - UserFolder.getContentGridOf(folder).getFirstVisiblePosition()) /UserFolder.getColumnCountOf(folder) * (UserFolder.getIconHeightOf(folder) + UserFolder.getVerticalSpacingOf(folder))
        };
    }

    @Override
    public int[] getPageOffset(int index) {
        // Uses the same column and row arithmetic as getTargetOffset.
        return new int[]{
                UserFolder.getContentLeftOf(folder) +
                        index % UserFolder.getColumnCountOf(folder) * (UserFolder.getIconWidthOf(folder) + UserFolder.getHorizontalSpacingOf(folder)),
                UserFolder.getContentTopOf(folder) + getFirstChildTop() +
                        (index - UserFolder.getContentGridOf(folder).getFirstVisiblePosition()) /UserFolder.getColumnCountOf(folder) * (UserFolder.getIconHeightOf(folder) + UserFolder.getVerticalSpacingOf(folder))
        };
    }

    @Override
    public Integer findIndexAt(int x, int y) {
        // Indices are resolved only while the drag region is 0; any other region gives null.
        if (UserFolder.getDragRegionOf(folder) != 0) {
            return null;
        }
        // Taking off the first child's top accounts for partial scrolling. With a first child top
        // of -30, a content top of 20 and a row pitch of 100, y = 240 becomes 250, which is row 2.
        y -= getFirstChildTop();
        y -= UserFolder.getContentTopOf(folder);
        final int row = y / (UserFolder.getIconHeightOf(folder) + UserFolder.getVerticalSpacingOf(folder));
        x -= UserFolder.getContentLeftOf(folder);
        final int column = x / (UserFolder.getIconWidthOf(folder) + UserFolder.getHorizontalSpacingOf(folder));
        // For example, row 2, column 1, 4 item columns and first visible position 8 give 8 + 1 + 8
        // = 17.
        return row * UserFolder.getItemColumnsOf(folder) + column + UserFolder.getContentGridOf(folder).getFirstVisiblePosition();
    }

    @Override
    public View getPageView(int index) {
        // An index outside the visible children makes getChildAt return null.
        return UserFolder.getContentGridOf(folder).getChildAt(index - UserFolder.getContentGridOf(folder).getFirstVisiblePosition());
    }

    @Override
    public int getPageCount() {
        // Two trailing entries are excluded when the adapter has a footer, one otherwise, so the
        // result is the last item index.
        if (UserFolder.getFolderAdapter(folder).hasFooter()) {
            return UserFolder.getContentGridOf(folder).getCount() - 2;
        } else {
            return UserFolder.getContentGridOf(folder).getCount() - 1;
        }
    }

    @Override
    public int indexOfView(View view) {
        // Only attached children are searched; any other view gives -1.
        final int first = UserFolder.getContentGridOf(folder).getFirstVisiblePosition();
        final int count = UserFolder.getContentGridOf(folder).getChildCount();
        for(int i = 0; i < count; i++) {
            if(UserFolder.getContentGridOf(folder).getChildAt(i) == view) {
                return first + i;
            }
        }
        return -1;
    }

    private int getFirstChildTop() {
        final View child = UserFolder.getContentGridOf(folder).getChildAt(0);
        // An empty grid falls back to a top of 0.
        return child != null ? child.getTop() : 0;
    }

}

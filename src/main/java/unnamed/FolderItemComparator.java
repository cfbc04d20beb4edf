/*
 * Orders folder models by where they sit on the workspace: ascending screen, then row, then
 * column.
 */
package unnamed;

import com.qihoo360.minilauncher.features.folder.IntegrateFolder;

import java.util.Comparator;

public class FolderItemComparator implements Comparator<FolderModel> {

    final IntegrateFolder folder;

    public FolderItemComparator(IntegrateFolder folder) {
        this.folder = folder;
    }

    @Override
    public int compare(FolderModel item1, FolderModel item2) {
        return compareItems(item1, item2);
    }

    public int compareItems(FolderModel item1, FolderModel item2) {
        UserFolderInfo info1 = (UserFolderInfo) item1;
        UserFolderInfo info2 = (UserFolderInfo) item2;

        // Sort by screen first
        if (info1.screen != info2.screen) {
            // Subtraction gives the sign of the order. For example, screen 2 against screen 0
            // returns 2, which places the first model after the second.
            return info1.screen - info2.screen;
        }
        // Then sort by position (i.e. cell position)
        if (info1.cellY != info2.cellY) {
            return info1.cellY - info2.cellY;
        }
        if (info1.cellX != info2.cellX) {
            return info1.cellX - info2.cellX;
        }

        // Equal only when screen, cellY and cellX all match.
        return 0;
    }

}

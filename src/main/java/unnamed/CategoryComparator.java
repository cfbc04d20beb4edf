/*
 * Orders shortcut items for Collections.sort. When both cellY values are zero or negative, items
 * whose isFolderOrWidget() is false come first. Folder-or-widget items follow, ordered by their
 * category match order and then by title. All other pairs go by descending cellY, then descending
 * cellX, then title.
 */
package unnamed;

import java.util.Comparator;
import java.util.Map;

class CategoryComparator implements Comparator {
    final CategoryManager outer;
    /**
     * Maps encoded package keys to the 1-based order in which the bundled category file matched
     * them. -1 means the key was never matched.
     */
    final Map categoryIndexByName;
    /**
     * Maps package names to the encoded keys that categoryIndexByName is keyed by.
     */
    final Map categoryNameByPackage;

    CategoryComparator(CategoryManager outer, Map categoryIndexByName, Map indexByPackageName) {
        this.outer = outer;
        this.categoryIndexByName = categoryIndexByName;
        this.categoryNameByPackage = indexByPackageName;
    }

    @Override
    public int compare(Object left, Object right) {
        return compareItems((AppShortcutInfo) left, (AppShortcutInfo) right);
    }

    public int compareItems(AppShortcutInfo left, AppShortcutInfo right) {
        if (left.cellY <= 0 && right.cellY <= 0) {
            if (left.isFolderOrWidget() || right.isFolderOrWidget()) {
                if (!left.isFolderOrWidget()) {
                    return -1;
                }
                if (!right.isFolderOrWidget()) {
                    return 1;
                }
                // Two lookups: package name gives the encoded key, and the key gives the match
                // order.
                Integer leftIndex = (Integer) this.categoryIndexByName.get(this.categoryNameByPackage.get(left.getComponent2().getPackageName()));
                Integer rightIndex = (Integer) this.categoryIndexByName.get(this.categoryNameByPackage.get(right.getComponent2().getPackageName()));
                // -1 is treated like a missing entry, so unmatched items sort after matched ones.
                if (leftIndex == -1) {
                    leftIndex = null;
                }
                if (rightIndex == -1) {
                    rightIndex = null;
                }
                // Example: indices 2 and 5 give -3, so left sorts first.
                if (leftIndex != null && rightIndex != null && leftIndex != rightIndex) {
                    return leftIndex - rightIndex;
                }
                if (leftIndex == null && rightIndex != null) {
                    return 1;
                }
                if (leftIndex != null && rightIndex == null) {
                    return -1;
                }
            } else {
                return TextHelper.TITLE_COMPARATOR.compare(left.getTitle(), right.getTitle());
            }
            return TextHelper.TITLE_COMPARATOR.compare(left.getTitle(), right.getTitle());
        } else if (left.cellY > right.cellY) {
            return -1;
        } else {
            if (left.cellY < right.cellY) {
                return 1;
            }
            // Same row: the higher cellX sorts first, and equal cells fall back to the title.
            if (left.cellX > right.cellX) {
                return -1;
            }
            if (left.cellX < right.cellX) {
                return 1;
            }
            return TextHelper.TITLE_COMPARATOR.compare(left.getTitle(), right.getTitle());
        }
    }
}

package unnamed;

import java.util.Comparator;

public final class DockItemComparator implements Comparator {

    @Override
    public int compare(Object a, Object b) {
        return compareByOrder((ItemInfo) a, (ItemInfo) b);
    }

    /**
     * Sorts ascending by the dock slot (cellX). Comparing instead of subtracting cannot overflow.
     */
    public final int compareByOrder(ItemInfo w, ItemInfo w1) {
        return Integer.valueOf(w.cellX).compareTo(Integer.valueOf(w1.cellX));
    }
}

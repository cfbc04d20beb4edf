/*
 * Sorts LayoutItem objects so a higher zOrder comes first; only the layer is kept, and the
 * LayerTask argument just selects the public constructor.
 */
package unnamed;

import com.qihoo360.minilauncher.theme.engine.core.ui.LockLayer;

import java.util.Comparator;

public class ItemZComparator implements Comparator {
    final LockLayer layer;

    private ItemZComparator(LockLayer layer) {
        this.layer = layer;
    }

    public ItemZComparator(LockLayer layer, LayerTask task) {
        this(layer);
    }

    @Override
    public int compare(Object object1, Object object2) {
        // Both arguments must be LayoutItem instances, otherwise the cast throws
        // ClassCastException.
        return this.compareByZOrder(((LayoutItem) object1), ((LayoutItem) object2));
    }

    /**
     * A higher zOrder sorts first. A tie returns 0, so equal items keep their relative order.
     */
    public int compareByZOrder(LayoutItem item1, LayoutItem item2) {
        if (item1.getZOrder() > item2.getZOrder()) {
            return -1;
        }
        return item1.getZOrder() < item2.getZOrder() ? 1 : 0;
    }

}

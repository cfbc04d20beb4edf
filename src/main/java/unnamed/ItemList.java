/*
 * Base for lists of Item objects. Its clone gets a new backing list holding the same Item
 * references, so adding or removing in the copy leaves the original list unchanged while the items
 * themselves stay shared.
 */
package unnamed;

import java.util.ArrayList;

public abstract class ItemList implements Cloneable{

    ArrayList<Item> items = null;

    @Override
    public Object clone() {
        return copyShallow();
    }

    public ItemList copyShallow() {
        try {
            ItemList cloned = (ItemList)super.clone();
            if (items != null) {
                ArrayList<Item> itemsCopy = items;
                cloned.items = new ArrayList<Item>();
                int size = itemsCopy.size();
                for (int i = 0; i < size; i++) {
                    cloned.items.add(itemsCopy.get(i));
                }
            }
            return cloned;

        } catch (CloneNotSupportedException e) {
            throw new AssertionError();
        }
    }
    public void reset() {
    }

}

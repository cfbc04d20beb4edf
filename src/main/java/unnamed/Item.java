package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The entries of a preview page's popup menu, in the order they were added.
 */
public class Item {
    private final Context context;
    private final ArrayList<MenuItemData> entries = new ArrayList<MenuItemData>();

    public Item(Context context) {
        this.context = context;
    }

    /**
     * Adds an entry titled by the string resource and returns it, so a listener can be chained on.
     */
    public MenuItemData a(int titleResId) {
        final MenuItemData entry = new MenuItemData(context, titleResId);
        entries.add(entry);
        return entry;
    }

    public List<MenuItemData> getEntries() {
        return entries;
    }
}

/*
 * Builds a fresh list of the three default groups on each call, in this order: pinned, most used,
 * suggested.
 */
package unnamed;

import java.util.ArrayList;

public abstract class QuickAccessGroups extends QuickAccessGroup {
    public static ArrayList<QuickAccessGroup> getDefaultItems() {
        ArrayList<QuickAccessGroup> items = new ArrayList<QuickAccessGroup>();
        items.add(new PinnedGroup());
        items.add(new MostUsedGroup());
        items.add(new SuggestedGroup());
        return items;
    }
}

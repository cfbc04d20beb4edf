/*
 * Sorts by launch count, highest first, and breaks ties with the title comparator; the raw compare
 * casts both arguments to ShortcutInfoSource.
 */
package unnamed;

import java.util.Comparator;

final class UsageComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        return compareItems((ShortcutInfoSource) o1, (ShortcutInfoSource) o2);
    }

    public int compareItems(ShortcutInfoSource s1, ShortcutInfoSource s2) {
        return s1.getLaunchCount() == s2.getLaunchCount()
                ? TextHelper.TITLE_COMPARATOR.compare(s1.getTitle(), s2.getTitle())
                : s2.getLaunchCount() - s1.getLaunchCount();
    }
}

/*
 * Orders shortcut sources by title alone through MathUtils.collator. The raw compare casts both
 * arguments, so any non-ShortcutInfoSource argument throws ClassCastException.
 */
package unnamed;

import java.util.Comparator;

final class TitleComparator implements Comparator {
    @Override
    public int compare(Object object1, Object object2) {
        return compareTitles((ShortcutInfoSource)object1, (ShortcutInfoSource)object2);
    }
    public final int compareTitles(ShortcutInfoSource s1, ShortcutInfoSource s2) {
        return MathUtils.collator.compare(s1.getTitle(), s2.getTitle());
    }
}

/*
 * Orders shortcut sources with non-system apps before system apps, then by newer install time
 * first, then by title through MathUtils.collator.
 */
package unnamed;

import java.util.Comparator;

final class RecentInstallComparator implements Comparator {
    @Override
    public int compare(Object object1, Object object2) {
        return compareUsage((ShortcutInfoSource)object1, (ShortcutInfoSource)object2);
    }
    
    public final int compareUsage(ShortcutInfoSource s1, ShortcutInfoSource s2) {
        boolean sys1Authed = s1.isSystemApp();
        boolean sys2Authed = s2.isSystemApp();
        // The result starts at 1 and is lowered to -1 when s1 should come first. For example, two
        // non-system apps installed at times 200 and 100 give -1, so the newer one leads. Equal
        // flags and equal times defer to the collator's title comparison.
        int i1 = 1;
        if(sys1Authed == sys2Authed) {
            long time1 = s1.getInstallTime();
            long time2 = s2.getInstallTime();
            if(time1 == time2) {
                i1 = MathUtils.collator.compare(s1.getTitle(), s2.getTitle());
            } else {
                if(time1 > time2) {
                    i1 = -1;
                }
            }
        } else {
            if(!sys1Authed) {
                i1 = -1;
            }
        }
        return i1;
    }
}

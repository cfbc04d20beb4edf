// Stand-in for the theme licence check: it always refuses, so the check stays in force.
// The real check can't be had; a theme package never passes it here.
package unnamed;

import android.content.Context;

public class PackageUtils2 {

    /**
     * Stand-in for the theme licence ("paid") check of an installed theme package. Always false.
     */
    public static boolean isPaidTheme(Context context, String packageName) {
        return false;
    }
}

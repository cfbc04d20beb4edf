/*
 * Stand-in for the outside billing service's licence check of a paid theme. In this build no
 * licence exists: every check refuses.
 */
package unnamed;

import android.content.Context;

public class ThemeLicenseChecker {

    /** Refuses: no product is licensed in this build. */
    public static boolean isLicensed(Context context, String productId) {
        return false;
    }
}

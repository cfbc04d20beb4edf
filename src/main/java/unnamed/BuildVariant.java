package unnamed;

import android.content.pm.ApplicationInfo;

import com.qihoo360.minilauncher.App;

/**
 * Which build of the launcher runs.
 */
public class BuildVariant {

    /** A custom build: one a device maker put in the system image. */
    public static boolean isCustom() {
        return (App.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }
}

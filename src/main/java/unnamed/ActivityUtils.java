package unnamed;

import android.app.Activity;

public class ActivityUtils {

    /** True when there is no activity or it is closing, so no dialog should be shown on it. */
    public static boolean isFinishing(Activity activity) {
        return activity == null || activity.isFinishing();
    }
}

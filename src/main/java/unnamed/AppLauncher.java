package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * Starts apps and tells whether something on the device answers an intent.
 */
public class AppLauncher {

    /**
     * True when an activity or a service on the device answers the intent.
     */
    public static boolean canLaunch(Context context, Intent intent) {
        PackageManager pm = context.getPackageManager();
        return !pm.queryIntentActivities(intent, 0).isEmpty()
                || !pm.queryIntentServices(intent, 0).isEmpty();
    }

    /**
     * Starts the activity in a task of its own; false, after telling the user, when none starts.
     */
    public static boolean launch(Context context, Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return ActivityLauncher.startSafely(context, intent);
    }
}

package unnamed;

import android.content.Context;
import android.content.Intent;
import android.provider.AlarmClock;

/**
 * Opens system settings screens from the store's pages.
 */
public class SettingsLauncher {

    /**
     * The network settings screen this device has (see WirelessSettingsIntent), for a page that
     * could not load for want of a connection.
     */
    public static void openWirelessSettings(Context context) {
        ActivityLauncher.startSafely(context, new WirelessSettingsIntent(context).createIntent(context));
    }

    /** The device's alarms, for a tap on the weather widget's clock. */
    public static void openAlarmClock(Context context) {
        ActivityLauncher.startSafely(context, new Intent(AlarmClock.ACTION_SHOW_ALARMS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}

package unnamed;

import android.content.Context;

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
}

/*
 * Builds an explicit intent for the Wi-Fi settings screen, or null when the capability checks
 * report Wi-Fi as both restricted and supported.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

public class WifiSettingsIntent extends SettingsIntentProvider {
    public WifiSettingsIntent(Context context) {
        super(context);
    }

    @Override
    public Intent createIntent(Context context) {
        Intent intent;
        // Both checks must hold to return null; if either is false the fallback chain runs.
        if (DeviceCapabilities.isWifiRestricted() && DeviceCapabilities.isWifiSupported()) {
            intent = null;
        } else {
            intent = createComponentIntent("com.android.settings", "com.android.settings.wifi.WifiSettings");
            // Each check tests the class set by the step before; candidates run from the Wi-Fi
            // screen to the general Settings activity, and the last is returned even if it does
            // not resolve.
            if (!isResolvable(context, intent)) {
                intent.setClassName("com.android.settings", "com.android.settings.WirelessSettings");
            }
            if (!isResolvable(context, intent)) {
                intent.setClassName("com.android.settings", "com.android.settings.Settings$WifiSettingsActivity");
            }
            if (!isResolvable(context, intent)) {
                intent.setClassName("com.android.settings", "com.android.settings.Settings");
            }
        }
        return intent;
    }
}

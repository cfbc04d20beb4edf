/*
 * Picks a settings component by device type: vendor settings activities for the first two
 * capability groups, the general Settings activity for the next check, and otherwise the wireless
 * settings class with one fallback.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

public class WirelessSettingsIntent extends SettingsIntentProvider {
    public WirelessSettingsIntent(Context context) {
        super(context);
    }

    @Override
    public Intent createIntent(Context context) {
        Intent intent;
        String ACTION_WIRELESS_SETTINGS = "com.android.settings.WirelessSettings";
        // Branches are tested in order and only the first match applies; none of the first three
        // results is checked for resolvability.
        if (DeviceCapabilities.isEmuiDevice() || DeviceCapabilities.isHuaweiBrand() || DeviceCapabilities.isHonorBrand()) {
            intent = createComponentIntent("com.android.settings", "com.android.settings.HWSettings");
        } else if (DeviceCapabilities.isMiuiDevice() || (DeviceCapabilities.isMiuiLegacy() && DeviceCapabilities.isMiuiModern())) {
            intent = createComponentIntent("com.android.settings", "com.android.settings.MiuiSettings");
        } else if (DeviceCapabilities.isAospDevice()) {
            intent = createComponentIntent("com.android.settings", "com.android.settings.Settings");
        } else {
            intent = createComponentIntent("com.android.settings", ACTION_WIRELESS_SETTINGS);
            // Only this branch falls back; the second class is returned whether or not it
            // resolves.
            if (!isResolvable(context, intent)) {
                intent.setClassName("com.android.settings", "com.android.settings.Settings$WirelessSettingsActivity");
            }
        }
        return intent;
    }
}

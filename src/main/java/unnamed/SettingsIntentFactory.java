/*
 * Picks the settings-intent provider that matches the resolver's type, testing types in a fixed
 * order so the first match wins; a null or unmatched resolver yields null.
 */
package unnamed;

import android.content.Context;

public class SettingsIntentFactory {
    public static SettingsIntentProvider create(Context context, SwitcherResolver resolver) {
        return resolver instanceof AirplaneModeSwitcher ? new WirelessSettingsIntent(context)
                : resolver instanceof SettingsKindC ? new SettingsIntentC(context)
                : resolver instanceof BluetoothKind ? new BluetoothSettingsIntent(context)
                : resolver instanceof DisplayKind ? new DisplaySettingsIntent(context)
                : resolver instanceof SettingsKindN ? new SettingsIntentN(context)
                : resolver instanceof WifiSwitcher ? new WifiSettingsIntent(context) : null;
    }
}

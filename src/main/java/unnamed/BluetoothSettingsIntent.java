/*
 * Builds an explicit intent for the system Bluetooth settings screen, trying three known component
 * names in turn and keeping the first that resolves.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

public class BluetoothSettingsIntent extends SettingsIntentProvider {
    public BluetoothSettingsIntent(Context context) {
        super(context);
    }

    @Override
    public Intent createIntent(Context context) {
        Intent intent = createComponentIntent("com.android.settings", "com.android.settings.bluetooth.BluetoothSettings");
        if (!isResolvable(context, intent)) {
            intent.setClassName("com.android.settings", "com.android.settings.Settings$BluetoothSettingsActivity");
        }
        // Checked again because the previous step may have swapped the class; if this last
        // candidate also fails to resolve, it is returned anyway.
        if (!isResolvable(context, intent)) {
            intent.setClassName("com.android.settings", "com.android.settings.WirelessSettings");
        }
        return intent;
    }
}

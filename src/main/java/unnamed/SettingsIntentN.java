package unnamed;

import android.content.Context;
import android.content.Intent;

/**
 * Settings screen for the mobile data switcher (SettingsKindN): the phone app's network settings,
 * then the data usage and wireless screens of Settings.
 */
public class SettingsIntentN extends SettingsIntentProvider {
    public SettingsIntentN(Context context) {
        super(context);
    }

    @Override
    public Intent createIntent(Context context) {
        Intent intent = createComponentIntent("com.android.phone", "com.android.phone.MobileNetworkSettings");
        if (!isResolvable(context, intent)) {
            intent.setClassName("com.android.settings", "com.android.settings.Settings$DataUsageSummaryActivity");
        }
        if (!isResolvable(context, intent)) {
            intent.setClassName("com.android.settings", "com.android.settings.WirelessSettings");
        }
        if (!isResolvable(context, intent)) {
            // The generic Settings screen is the last fallback and is returned unchecked.
            intent.setClassName("com.android.settings", "com.android.settings.Settings");
        }
        return intent;
    }
}

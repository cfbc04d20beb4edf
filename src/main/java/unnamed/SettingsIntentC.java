package unnamed;

import android.content.Context;
import android.content.Intent;

/**
 * Settings screen for the ringer switcher (SettingsKindC): the sound settings.
 */
public class SettingsIntentC extends SettingsIntentProvider {
    public SettingsIntentC(Context context) {
        super(context);
    }

    @Override
    public Intent createIntent(Context context) {
        Intent intent = createComponentIntent("com.android.settings", "com.android.settings.SoundSettings");
        if (!isResolvable(context, intent)) {
            intent.setClassName("com.android.settings", "com.android.settings.Settings$SoundSettingsActivity");
        }
        if (!isResolvable(context, intent)) {
            // The generic Settings screen is the last fallback and is returned unchecked.
            intent.setClassName("com.android.settings", "com.android.settings.Settings");
        }
        return intent;
    }
}

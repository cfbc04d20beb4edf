/*
 * Builds an explicit intent for the system display settings screen, falling back to a second
 * component that is returned without a further check.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

public class DisplaySettingsIntent extends SettingsIntentProvider {
    public DisplaySettingsIntent(Context context) {
        super(context);
    }

    @Override
    public Intent createIntent(Context context) {
        Intent intent = createComponentIntent("com.android.settings", "com.android.settings.DisplaySettings");
        if (!isResolvable(context, intent)) {
            intent.setClassName("com.android.settings", "com.android.settings.SoundAndDisplaySettings");
        }
        return intent;
    }
}

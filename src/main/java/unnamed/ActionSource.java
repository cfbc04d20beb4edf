package unnamed;

import android.content.Context;

/**
 * Supplies an extra entry for the share dialog, shown after the apps that can receive the share.
 */
public interface ActionSource {
    ActionListItem createItem(Context context);
}

/*
 * An app-picker row that adds the activity's component to the shared icon and label.
 */
package unnamed;

import android.content.ComponentName;

public class ResolveItem extends AppItemBase {
    final ResolveInfoAdapter outerAdapter;
    public ComponentName componentName;

    public ResolveItem(ResolveInfoAdapter adapter) {
        super(adapter);
        outerAdapter = adapter;
    }
}

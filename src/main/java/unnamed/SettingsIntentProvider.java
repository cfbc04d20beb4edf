/*
 * Base for providers that build an explicit intent to a system settings screen, with helpers that
 * make a VIEW intent for a named component and check that some activity resolves it.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

public abstract class SettingsIntentProvider {
    protected String manufacturer;
    protected String model;

    public SettingsIntentProvider(Context context) {
        this.manufacturer = DeviceIdUtils.getManufacturer(context);
        this.model = DeviceIdUtils.getModel(context);
    }

    public Intent createIntent(Context context) {
        // Subclasses override this; the base returns null, meaning no screen.
        return null;
    }

    public boolean isResolvable(Context context, Intent intent) {
        // A null intent counts as unresolvable; otherwise PackageManager resolves it with no
        // flags.
        return intent != null && context.getPackageManager().resolveActivity(intent, 0) != null;
    }

    public Intent createComponentIntent(String packageName, String className) {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setClassName(packageName, className);
        return intent;
    }
}

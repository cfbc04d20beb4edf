/*
 * Receiver that turns package installs and removals and custom theme broadcasts into work for its
 * ThemeMenuController. Most events send refresh message 1 to the controller's handler. A
 * theme-apply broadcast, only while a restart is pending, selects the theme name saved in
 * preferences, falling back to "default".
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

class PackageThemeReceiver extends BroadcastReceiver {

    final ThemeMenuController owner;

    public IntentFilter packageFilter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);

    public IntentFilter themeFilter;

    public PackageThemeReceiver(ThemeMenuController owner) {
        super();
        this.owner = owner;
        this.packageFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a package: URI, so the filter must name that scheme or they
        // would not match.
        this.packageFilter.addDataScheme("package");

        this.themeFilter = new IntentFilter("action_theme_apply");
        this.themeFilter.addAction("theme_zip_added");
        this.themeFilter.addAction("theme_zip_removed");
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)
                || intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
            Uri data = intent.getData();
            // The package name is the URI's scheme-specific part; the refresh is sent only when
            // MathUtils.isPackageAvailable accepts it.
            if (MathUtils.isPackageAvailable(data.getSchemeSpecificPart())) {
                owner.handler.sendEmptyMessage(1);
            }

        } else if (intent.getAction().equals("action_theme_apply")) {
            // 主题切换
            if (owner.restartPending) {
                String pkg = PrefsHelper.getString(context,
                        "pref_current_theme_overall",
                        "default");
                owner.selectThemeByName(pkg);
            }

        } else if (intent.getAction().equals("theme_zip_added")
                || intent.getAction().equals("theme_zip_removed")) {
            // 主题zip列表变化刷新
            owner.handler.sendEmptyMessage(1);
        }
    }

}

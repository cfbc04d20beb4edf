/*
 * Decides whether a launcher item belongs to a set of ComponentNames. Shortcuts carrying the
 * custom shortcut action are looked up in AppShortcutRegistry and matched on the package of the
 * registered shortcut. MAIN-action shortcuts must match a component exactly, and widgets match
 * when the package of their provider, fetched from AppWidgetManager, equals a package in the set.
 * Items of any other type, and shortcuts with any other action, are rejected.
 */
package unnamed;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;

import com.qihoo360.minilauncher.Launcher;

import java.util.HashSet;
import java.util.Iterator;

public class ComponentFilter implements ItemFilter {
    final Launcher launcher;
    /**
     * Holds ComponentName objects, as the casts below require; only the MAIN case compares class
     * names, the other paths compare packages alone.
     */
    final HashSet componentNames;

    public ComponentFilter(Launcher pLauncher, HashSet pComponentNames) {
        super();
        launcher = pLauncher;
        componentNames = pComponentNames;
    }

    @Override
    public boolean accept(ItemInfo iteminfo) {
        // Stays false on every path that finds no match, so the method rejects by default.
        boolean filter = false;
        if (iteminfo instanceof AppShortcutInfo) {
            AppShortcutInfo appshortcutinfo = (AppShortcutInfo) iteminfo;
            Intent intent = appshortcutinfo.intent;
            if ("com.qihoo360.minilauncher.custom_shortcut_action".equals(intent.getAction())) {
                // A null result falls through to the final return, so an unregistered custom
                // shortcut is rejected.
                AppShortcut appshortcut = AppShortcutRegistry.getShortcutForIntent(launcher, intent);
                if (appshortcut != null) {
                    String s1;
                    s1 = appshortcut.getPackageName();
                    // A shortcut with no package can match nothing and is rejected at once.
                    if (s1 == null) {
                        return filter;
                    }
                    // Linear scan that stops at the first package match; with the set
                    // {com.a/.Main, com.b/.X} and s1 "com.b", the second entry gives true.
                    Iterator iterator = componentNames.iterator();
                    do {
                        if (!iterator.hasNext()) {
                            filter = false;
                            break;
                        }
                        ComponentName componentname1 = (ComponentName) iterator.next();
                        if (!componentname1.getPackageName().equals(s1))
                            continue;
                        filter = true;
                        break;
                    } while (true);
                    return filter;
                }
            } else {
                if ("android.intent.action.MAIN".equals(intent.getAction())) {
                    ComponentName componentname;
                    componentname = intent.getComponent();
                    // Needs both package and class to be equal, unlike the package-only checks on
                    // the other paths.
                    return componentNames.contains(componentname);
                }
            }
        } else {
            if (iteminfo instanceof AppWidgetItemInfo) {
                AppWidgetItemInfo appwidgetiteminfo = (AppWidgetItemInfo) iteminfo;
                // Null when the manager has no provider for this widget id; the item is then
                // rejected.
                AppWidgetProviderInfo appwidgetproviderinfo = AppWidgetManager.getInstance(launcher.getApplicationContext()).getAppWidgetInfo(appwidgetiteminfo.appWidgetId);
                if (appwidgetproviderinfo != null) {
                    Iterator iterator1 = componentNames.iterator();
                    do {
                        if (!iterator1.hasNext()) {
                            filter = false;
                            break;
                        }
                        ComponentName componentname2 = (ComponentName) iterator1.next();
                        // Any component in the set from the provider's package accepts the widget,
                        // whatever its class.
                        if (!componentname2.getPackageName().equals(appwidgetproviderinfo.provider.getPackageName()))
                            continue;
                        filter = true;
                        break;
                    } while (true);
                }
            }
        }
        return filter;
    }
}

/*
 * Declares what a launcher UI must offer the model. It reports the current workspace screen,
 * whether this is a first start, and the suspended state. It marks the start of binding and the
 * end of binding items. It receives dockbar items, widgets, folders, pending items, and app
 * additions, removals, replacements and recent installs. LauncherModel holds an implementation
 * only through a weak reference, so it never keeps the UI alive by itself.
 */
package unnamed;

import android.content.ComponentName;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public interface LauncherCallbacks {
    
    public int getCurrentWorkspaceScreen();
    
    abstract void startBinding();
    abstract void finishBindingItems();
    abstract boolean isFirstStart();
    abstract void setSuspended(boolean isLauncing);
    
    abstract void bindDockbarItems(ArrayList<ItemInfo> shortcuts);
    abstract void bindWidget(WidgetItem info, boolean isAnimated);
    
    abstract void bindItems(ArrayList<ItemInfo> shortcuts, int count, int first);;
    abstract void bindComponentsReplaced(List<? extends ShortcutInfoSource> apps, Map<ComponentName, ComponentName> componentNameMap);
    abstract void bindRecentlyInstalled(List<? extends ShortcutInfoSource> apps);
    abstract void bindAppsAdded(List<? extends ItemInfo> applications, boolean isOrphanList);

    abstract void bindPendingItems(ArrayList<? extends ItemInfo> itemList);
    
    abstract void bindAppWidget(AppWidgetItemInfo info, boolean isCreate);
    abstract void bindFolders(LongKeyMap<Long, UserFolderInfo> widgetsItems);
    abstract void bindAppsRemoved(List<? extends ShortcutInfoSource> apps, boolean isOrphanList);
    
}

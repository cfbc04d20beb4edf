package unnamed;

import android.content.ComponentName;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The UI the model reports to. The model holds it through a WeakReference, and setCallbacks
 * finishes a replaced Launcher activity. Nothing loads without force while no callbacks are
 * attached.
 */
public interface LauncherCallbacks {
    
    public int getCurrentScreen();
    
    abstract void startBinding();
    abstract void finishBinding();
    abstract boolean isLoadFinished();
    abstract void setLoading(boolean isLauncing);
    
    abstract void bindItems(ArrayList<ItemInfo> shortcuts);
    abstract void bindFolder(WidgetItem info, boolean isAnimated);
    
    abstract void bindItemsWithPage(ArrayList<ItemInfo> shortcuts, int count, int first);;
    abstract void bindAppsChanged(List<? extends ShortcutInfoSource> apps, Map<ComponentName, ComponentName> componentNameMap);
    abstract void bindAppsAdded(List<? extends ShortcutInfoSource> apps);
    abstract void bindPartialItems(List<? extends ItemInfo> applications, boolean isOrphanList);

    abstract void removeItems(ArrayList<? extends ItemInfo> itemList);
    
    abstract void bindAppWidget(AppWidgetItemInfo info, boolean isCreate);
    abstract void bindWidgetsMap(LongKeyMap<Long, UserFolderInfo> widgetsItems);
    abstract void bindAppsAddedAnimated(List<? extends ShortcutInfoSource> apps, boolean isOrphanList);
    
}

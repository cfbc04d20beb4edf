package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;

import com.qihoo360.minilauncher.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DesktopLoaderTest {
    private final App app = (App) RuntimeEnvironment.getApplication();

    /** Records what the loader binds. */
    static class Bound implements LauncherCallbacks {
        final List<ItemInfo> items = new ArrayList<>();
        boolean finished;
        public int getCurrentWorkspaceScreen() { return 0; }
        public void startBinding() { items.clear(); }
        public void finishBindingItems() { finished = true; }
        public boolean isFirstStart() { return finished; }
        public void setSuspended(boolean loading) { }
        public void bindDockbarItems(ArrayList<ItemInfo> list) { items.addAll(list); }
        public void bindWidget(WidgetItem info, boolean animated) { items.add(info); }
        public void bindItems(ArrayList<ItemInfo> list, int start, int end) { items.addAll(list.subList(start, end)); }
        public void bindComponentsReplaced(List<? extends ShortcutInfoSource> apps, Map<ComponentName, ComponentName> map) { }
        public void bindRecentlyInstalled(List<? extends ShortcutInfoSource> apps) { }
        public void bindAppsAdded(List<? extends ItemInfo> list, boolean currentScreenOnly) { items.addAll(list); }
        public void bindPendingItems(ArrayList<? extends ItemInfo> list) { items.addAll(list); }
        public void bindAppWidget(AppWidgetItemInfo info, boolean create) { items.add(info); }
        public void bindFolders(LongKeyMap<Long, UserFolderInfo> folders) { }
        public void bindAppsRemoved(List<? extends ShortcutInfoSource> apps, boolean permanent) { }
    }

    private ComponentName launchable(String pkg) throws Exception {
        ComponentName cn = new ComponentName(pkg, pkg + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(cn);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(cn, filter);
        return cn;
    }

    private Bound load() {
        AppShortcutLauncherModel model = new AppShortcutLauncherModel(app, IconCache.getInstance(app), new IdleTaskQueue());
        Bound bound = new Bound();
        model.setCallbacks(bound);
        model.createLoader2(app, true, null, false).run();
        ShadowLooper.idleMainLooper();
        return bound;
    }

    private int rows() {
        Cursor c = app.getContentResolver().query(AppHideListUris.getNotifyUri(app, false), null, null, null, null);
        try {
            return c.getCount();
        } finally {
            c.close();
        }
    }

    @Test
    public void bindsStoredItemsAtTheirPlaces() throws Exception {
        ComponentName cn = launchable("com.example.dock");
        ContentValues values = new ContentValues();
        values.put("intent", new Intent(Intent.ACTION_MAIN).setComponent(cn).toUri(0));
        values.put("title", "Dock app");
        values.put("itemType", 0);
        values.put("container", -101);
        values.put("screen", 0);
        values.put("cellX", 2);
        values.put("cellY", 0);
        values.put("spanX", 1);
        values.put("spanY", 1);
        app.getContentResolver().insert(AppHideListUris.getNotifyUri(app, false), values);

        Bound bound = load();
        assertEquals(1, bound.items.size());
        ItemInfo item = bound.items.get(0);
        assertEquals(-101, item.container);
        assertEquals(2, item.cellX);
        assertEquals(cn, ((AppShortcutInfo) item).getComponent2());
        assertEquals(true, bound.finished);
    }

    @Test
    public void firstStartStoresEachLaunchableAppOnce() throws Exception {
        launchable("com.example.one");
        launchable("com.example.two");
        Bound bound = load();
        assertEquals(2, rows());
        assertEquals(2, bound.items.size());
        load();
        assertEquals(2, rows());
    }
}

/*
 * Reads desktop rows from the launcher database and hands them to the UI through Runnables posted
 * with host.post; each Runnable binds only if the session's callbacks still resolve. loadWorkspace
 * sets the order: a startBinding task, the -101 container and its folders, desktop screens from
 * the current one outward, screen -1, and then unmatched items and items in other containers.
 * Every query goes through queryAndLoad, which sorts each row by item type into lists that are
 * reused per screen and cloned before posting. Most steps return early once host.isStopped() is
 * true.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.os.SystemClock;
import android.util.Log;

import com.qihoo360.minilauncher.screens.Workspace;

import java.lang.reflect.Array;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class DesktopLoader {
    private final Context context;
    private final PackageManager packageManager;
    /**
     * Scratch lists: bindScreen clears screenItems, widgetItems and widgetViews before each
     * screen, and bindDesktopContainer clears hotseatItems, so posted tasks get clones.
     */
    private final ArrayList<ItemInfo> screenItems = new ArrayList<>();
    private final ArrayList<ItemInfo> hotseatItems = new ArrayList<>();
    /**
     * Filled only by queries with storeBindItems set, meaning folder children and rows from
     * excludeContainers; collectContainerItems clears it before its query.
     */
    private final ArrayList<ItemInfo> bindItems = new ArrayList<>();
    private final ArrayList<AppWidgetItemInfo> widgetItems = new ArrayList<>();
    private final ArrayList<WidgetItem> widgetViews = new ArrayList<>();
    /**
     * Folders by id, created by getOrCreateFolder when a folder row or a child naming that
     * container is read, and kept across screens.
     */
    private final HashMap<Long, UserFolderInfo> folders = new HashMap<>();
    /**
     * Items that overrun the grid, hit an occupied cell, or sit in a container no other query
     * reaches; bindPendingItems gets them at the end.
     */
    final ArrayList<ItemInfo> workspaceItems = new ArrayList<>();
    /**
     * Desktop items whose screen and cells are all -1.
     */
    final ArrayList<ItemInfo> unmatchedItems = new ArrayList<>();
    final AppHost host;
    /**
     * Widget views with a negative screen, marked dirty and kept here instead of bound.
     */
    ArrayList<WidgetItem> deferredWidgets = new ArrayList<>();
    /**
     * Every item placed by loadShortcut, plus shortcuts among workspaceItems; loadAndBind returns
     * it.
     */
    ArrayList<AppShortcutInfo> loadedItems = new ArrayList<>();

    public DesktopLoader(Context context, AppHost owner) {
        this.context = context;
        packageManager = this.context.getPackageManager();
        host = owner;
    }

    /**
     * Runs the workspace load, then rebuilds the apps and shortcuts tables from loadedItems: items
     * with isShortcut() false go to the apps table, and the database row of any item a table
     * refuses is deleted by id.
     */
    public ArrayList<AppShortcutInfo> loadAndBind() {
        // The index holds what this load finds, not the rows of an earlier one that are gone.
        host.getModel().getShortcutIndex().clear();
        loadWorkspace();
        host.getAppsTable().clear();
        host.getShortcutsTable().clear();
        for (AppShortcutInfo info : loadedItems) {
            if (!info.isShortcut()) {
                if (!host.getAppsTable().addApp(info, true)) {
                    DbManager.deleteItemById(context, info.id);
                }
            } else if (!host.getShortcutsTable().addShortcut(info, true)) {
                DbManager.deleteItemById(context, info.id);
            }
        }
        // The re-add pass listed every item as recent; those lists are emptied once it is done.
        host.getAppsTable().recentItems = new ArrayList<>();
        host.getShortcutsTable().recentItems = new ArrayList<>();
        return loadedItems;
    }

    private void loadWorkspace() {
        SystemClock.uptimeMillis();
        LauncherCallbacks cb = host.getModel().getCallbacks();
        // The startBinding task is posted before the first isStopped check, so it goes out even
        // when the load stops at once.
        host.post(cb, new ReleaseSessionTask(this, cb));
        if (host.isStopped()) {
            return;
        }
        bindDesktopContainer(cb);
        int totalScreen = DbManager.nextScreenId(context);
        // totalScreen bounds the outward walk on the right; with no callbacks the walk starts at
        // screen 0.
        int currentScreen = cb != null ? cb.getCurrentWorkspaceScreen() : 0;
        if (host.isStopped()) {
            return;
        }
        bindScreen(cb, currentScreen);
        // Load screens outward from the current one, alternating left and right
        int offset = 1;
        // Example: current 1 with total 4 binds 1, then 0 and 2, then 3 as left -1 is skipped; at
        // offset 3 both sides are out of range, so the loop ends.
        while (!host.isStopped()) {
            int leftScreen = currentScreen - offset;
            int rightScreen = currentScreen + offset;
            if (leftScreen < 0 && rightScreen >= totalScreen) {
                break;
            }
            if (leftScreen >= 0) {
                bindScreen(cb, leftScreen);
            }
            if (rightScreen < totalScreen) {
                bindScreen(cb, rightScreen);
            }
            offset++;
        }
        // Rows stored with screen -1 come last; those whose cells are also -1 land in
        // unmatchedItems.
        bindScreen(cb, -1);
        if (host.isStopped()) {
            return;
        }
        if (!unmatchedItems.isEmpty()) {
            host.post(cb, new BindUnmatchedTask(this, cb));
        }
        // Loads rows of every container that is neither -101, -100 nor a known folder into
        // workspaceItems, then adds each shortcut among them to loadedItems once.
        collectContainerItems(folders.values(), workspaceItems);
        for (ItemInfo item : workspaceItems) {
            if (item instanceof AppShortcutInfo && !loadedItems.contains(item)) {
                loadedItems.add((AppShortcutInfo) item);
            }
        }
        // Posted after all screens, so bindPendingItems receives both the items that failed to
        // place and those leftovers.
        host.post(cb, new BindDesktopTask(this, cb));
        if (host.isStopped()) {
            return;
        }
    }

    /**
     * Loads the -101 container into hotseatItems, posts a clone of it, then binds the folders in
     * that container whatever their screen.
     */
    private void bindDesktopContainer(LauncherCallbacks cb) {
        hotseatItems.clear();
        loadContainer(-101, -1);
        if (host.isStopped()) {
            return;
        }
        ArrayList<ItemInfo> hotseatList = (ArrayList<ItemInfo>) hotseatItems.clone();
        host.post(cb, new BindWorkspaceTask(this, cb, hotseatList));
        bindFolders(cb, -101L, -1);
    }

    /**
     * Loads one desktop screen into the cleared scratch lists, then posts its items, folders,
     * widgets and widget views, in that order.
     */
    private void bindScreen(LauncherCallbacks cb, int screen) {
        screenItems.clear();
        widgetItems.clear();
        widgetViews.clear();
        loadContainer(-100, screen);
        if (host.isStopped()) {
            return;
        }
        int pageItemCount;
        if (!screenItems.isEmpty()) {
            ArrayList<ItemInfo> screenList = (ArrayList<ItemInfo>) screenItems.clone();
            int size = screenList.size();
            // Bind the screen's items in pages of six
            for (int i = 0; i < size; i += 6) {
                int start = i;
                // Example: 14 items give pages starting at 0, 6 and 12 with counts 6, 6 and 2; all
                // three tasks share one clone.
                if (start + 6 <= size) {
                    pageItemCount = 6;
                } else {
                    pageItemCount = size - i;
                }
                host.post(cb, new BindItemRangeTask(this, cb, screenList, start, pageItemCount));
            }
        }
        bindFolders(cb, -100L, screen);
        if (!widgetItems.isEmpty()) {
            ArrayList<AppWidgetItemInfo> widgetList = (ArrayList<AppWidgetItemInfo>) widgetItems.clone();
            int size = widgetList.size();
            for (int i = 0; i < size; i++) {
                AppWidgetItemInfo widgetInfo = widgetList.get(i);
                // Widgets with a negative screen are neither posted nor kept.
                if (widgetInfo.getScreen() >= 0) {
                    host.post(cb, new BindWidgetTask(this, cb, widgetInfo));
                }
            }
        }
        if (!widgetViews.isEmpty()) {
            ArrayList<WidgetItem> widgetView = (ArrayList<WidgetItem>) widgetViews.clone();
            int size = widgetView.size();
            for (int i = 0; i < size; i++) {
                WidgetItem view = widgetView.get(i);
                if (view.getPosition().getScreen() < 0) {
                    view.markDirty();
                    deferredWidgets.add(view);
                } else {
                    host.post(cb, new BindWidgetItemTask(this, cb, view));
                }
            }
        }
    }

    /**
     * Posts the folders of one container even when none match, then posts each stored widget view
     * whose container is one of them. A -100 folder matches only if its screen equals the screen
     * offset plus screen, since CursorBinder shifted the stored value; folders in other containers
     * match on container alone.
     */
    private void bindFolders(LauncherCallbacks cb, long container, int screen) {
        if (host.isStopped()) {
            return;
        }
        LongKeyMap<Long, UserFolderInfo> folderMap = new LongKeyMap<>();
        for (Long id : folders.keySet()) {
            UserFolderInfo folder = folders.get(id);
            if (folder != null && folder.container == container && (folder.container != -100 || folder.screen == Workspace.getScreenOffset() + screen)) {
                folderMap.put(id, folder);
            }
        }
        host.post(cb, new BindFoldersTask(this, cb, folderMap));
        if (bindItems.isEmpty()) {
            return;
        }
        for (ItemInfo itemInfo : bindItems) {
            if (itemInfo instanceof WidgetItem && folderMap.containsKey(itemInfo.container)) {
                host.post(cb, new BindWidgetViewTask(this, cb, itemInfo));
            }
        }
    }

    /**
     * Builds the selection for one container: -101 alone, -100 with the given screen, or any other
     * id, which queryAndLoad passes for a folder row, with storeBindItems set.
     */
    private void loadContainer(int container, int screen) {
        boolean storeBindItems = false;
        String selection;
        if (container == -101) {
            selection = "container = -101";
        } else if (container == -100) {
            selection = "container = " + -100 + " and " + "screen" + " = " + screen;
        } else {
            selection = "container = " + container;
            storeBindItems = true;
        }
        queryAndLoad(selection, storeBindItems, container, screen);
    }

    /**
     * Selects rows outside -101, -100 and each listed id, keeping them in bindItems; for ids 7 and
     * 9 the selection ends with container != 7 and container != 9.
     */
    private void excludeContainers(List<Long> exculdeIds) {
        StringBuilder selection = new StringBuilder();
        selection.append("container").append(" != ").append(-101);
        selection.append(" and ").append("container").append(" != ").append(-100);
        if (exculdeIds != null && !exculdeIds.isEmpty()) {
            for (Long exculdeId : exculdeIds) {
                selection.append(" and ").append("container").append(" != ").append(exculdeId);
            }
        }
        queryAndLoad(selection.toString(), true, 1, 1);
    }

    /**
     * Loads matching rows until the cursor ends or the host stops, closing the cursor in finally.
     * Each call gets a fresh grid sized from the home layout, with index 1 as columns and index 0
     * as rows, so collisions are found only within one query. A row that throws is logged and
     * skipped; unknown item types are ignored.
     */
    private void queryAndLoad(String selection, boolean storeBindItems, int container, int screen) {
        int cellCountX;
        int cellCountY;
        Cursor c = DbManager.queryItems(context, AppHideListUris.getNotifyUri(context, true), null, selection, null, null);
        cellCountX = LauncherPrefs.getHomeLayoutSizes(context)[1];
        cellCountY = LauncherPrefs.getHomeLayoutSizes(context)[0];
        ItemInfo[][] items = (ItemInfo[][]) Array.newInstance(ItemInfo.class, new int[]{cellCountX, cellCountY});
        try {
            FavoriteColumnIndices indices = new FavoriteColumnIndices(c);
            while (!host.isStopped() && c.moveToNext()) {
                try {
                    int itemType = c.getInt(indices.itemTypeColumn);
                    switch (itemType) {
                        case 0:
                        case 1:
                            loadShortcut(c, indices, items, itemType, storeBindItems);
                            break;
                        case 2:
                            // A folder row first loads its children through a nested query, which
                            // creates the folder if needed; the folder row then fills in that same
                            // object.
                            loadContainer((int) c.getLong(indices.idColumn), -1);
                            loadFolder(c, indices, items);
                            break;
                        case 4:
                            loadWidget(c, indices, items);
                            break;
                        case 5:
                            loadWidgetView(c, indices, items, storeBindItems);
                            break;
                        default:
                            continue;
                    }
                } catch (Exception e) {
                    Log.w("Launcher.Model", "Desktop items loading interrupted:", e);
                }
            }
        } finally {
            c.close();
        }
    }

    /**
     * Type 0 rows resolve the intent through the package manager; other types build from stored
     * icon and title columns. A row with an unparsable intent URI is skipped but stays in the
     * database, while a row that yields no info is deleted.
     */
    private void loadShortcut(Cursor c, FavoriteColumnIndices indices, ItemInfo[][] occupied, int itemType, boolean storeBindItems) {
        Intent intent;
        String uri = c.getString(indices.intentColumn);
        try {
            intent = Intent.parseUri(uri, 0);
        } catch (URISyntaxException e) {
            return;
        }
        AppShortcutInfo info;
        if (itemType == 0) {
            info = ShortcutInfoFactory.getInstance(context).createShortcutInfo(intent, packageManager.resolveActivity(intent, 0), context, c, indices.titleColumn);
        } else {
            info = ShortcutInfoFactory.getInstance(context).createFavoriteInfo(c, intent, context, indices.iconTypeColumn, indices.iconPackageColumn, indices.iconResourceColumn, indices.iconColumn, indices.titlePackageColumn, indices.titleResourceColumn, indices.titleColumn);
        }
        if (info != null) {
            CursorBinder.bindShortcut(info, c, indices);
            info.intent = intent;
            // container is read before updateCustomShortcut, which may copy app info into the
            // item.
            long container = info.container;
            AppShortcutInfo finalInfo = updateCustomShortcut(info);
            host.getModel().getShortcutIndex().addItem(finalInfo);
            ComponentName cn = AppShortcutLauncherModel.resolveComponent(intent);
            // When the model already holds the resolved component, the row is deleted and the item
            // is neither placed nor added to loadedItems, though it stays in the shortcut index.
            if (cn != null && host.getModel().containsComponent(cn)) {
                DbManager.deleteItemById(context, finalInfo.id);
            } else if (!placeItem(occupied, finalInfo, workspaceItems, unmatchedItems)) {
                Log.d("Launcher.Model", "missing info:" + finalInfo);
            } else {
                if (storeBindItems) {
                    bindItems.add(finalInfo);
                }
                switch ((int) container) {
                    case -101:
                        hotseatItems.add(finalInfo);
                        break;
                    case -100:
                        screenItems.add(finalInfo);
                        break;
                    default:
                        // insertSorted may move the child; a changed cellX is written back to the
                        // database.
                        UserFolderInfo folderInfo = getOrCreateFolder(folders, container);
                        int oldPosition = finalInfo.cellX;
                        folderInfo.insertSorted(finalInfo);
                        if (oldPosition != finalInfo.cellX) {
                            DbManager.saveItem(context, finalInfo, container);
                            break;
                        }
                        break;
                }
                loadedItems.add(finalInfo);
            }
        } else {
            long id = c.getLong(indices.idColumn);
            Log.e("Launcher.Model", "Error loading shortcut " + id + ", removing it");
            DbManager.deleteItemById(context, id);
        }
    }

    /**
     * Fills the folder from the row, reusing any object its children already created, and lists it
     * under -101 or -100; a folder in another container is logged and not listed.
     */
    private void loadFolder(Cursor c, FavoriteColumnIndices indices, ItemInfo[][] occupied) {
        long id = c.getLong(indices.idColumn);
        UserFolderInfo folderInfo = getOrCreateFolder(folders, id);
        CursorBinder.bindFolder(folderInfo, c, indices);
        if (!placeItem(occupied, folderInfo, workspaceItems, unmatchedItems)) {
            Log.d("Launcher.Model", "missing info:" + folderInfo);
            return;
        }
        switch ((int) folderInfo.container) {
            case -101:
                hotseatItems.add(folderInfo);
                break;
            case -100:
                screenItems.add(folderInfo);
                break;
            default:
                Log.e("Launcher.Model", "Folder found where container != CONTAINER_DESKTOP -- ignoring!");
                return;
        }
        folders.put(folderInfo.id, folderInfo);
    }

    /**
     * Only widgets that place on the grid and sit in container -100 reach widgetItems.
     */
    private void loadWidget(Cursor c, FavoriteColumnIndices indices, ItemInfo[][] occupied) {
        int appWidgetId = c.getInt(indices.appWidgetIdColumn);
        AppWidgetItemInfo appWidgetInfo = new AppWidgetItemInfo(appWidgetId);
        CursorBinder.bindWidget(appWidgetInfo, c, indices);
        if (!placeItem(occupied, appWidgetInfo, workspaceItems, unmatchedItems)) {
            Log.d("Launcher.Model", "missing info:" + appWidgetInfo);
            return;
        }
        if (appWidgetInfo.container != -100) {
            Log.e("Launcher.Model", "Widget found where container != CONTAINER_DESKTOP -- ignoring!");
        } else {
            widgetItems.add(appWidgetInfo);
        }
    }

    /**
     * A row that can't be read is deleted. A placed view goes to hotseatItems for -101, to
     * widgetViews for -100, or is sorted into its folder, with any change in cellX saved back.
     */
    private void loadWidgetView(Cursor c, FavoriteColumnIndices indices, ItemInfo[][] occupied, boolean storeBindItems) {
        WidgetItem widgetView = readWidgetView(c, context, indices);
        if (widgetView == null) {
            long id = c.getLong(indices.idColumn);
            Log.e("Launcher.Model", "Error loading widget view " + id + ", removing it");
            DbManager.deleteItemById(context, id);
        } else if (!placeItem(occupied, widgetView, workspaceItems, unmatchedItems)) {
            Log.d("Launcher.Model", "missing info:" + widgetView);
        } else {
            if (storeBindItems) {
                bindItems.add(widgetView);
            }
            int container = (int) widgetView.container;
            switch (container) {
                case -101:
                    hotseatItems.add(widgetView);
                    return;
                case -100:
                    widgetViews.add(widgetView);
                    return;
                default:
                    UserFolderInfo folderInfo = getOrCreateFolder(folders, container);
                    int oldPosition = widgetView.cellX;
                    folderInfo.insertSorted((FolderChildItem) widgetView);
                    if (oldPosition != widgetView.cellX) {
                        DbManager.saveItem(context, widgetView, container);
                    }
                    // Inside a folder the view is also added to widgetViews only when
                    // storeBindItems is false.
                    if (!storeBindItems) {
                        widgetViews.add(widgetView);
                        return;
                    }
                    return;
            }
        }
    }

    /**
     * Returns null for a negative app widget id or an unparsable intent URI; a null URI is allowed
     * and leaves shortcutIntent null.
     */
    private static WidgetItem readWidgetView(Cursor cursor, Context context, FavoriteColumnIndices indices) {
        Intent intent = null;
        int appWidgetId = cursor.getInt(indices.appWidgetIdColumn);
        if (appWidgetId < 0) {
            return null;
        }
        String uri = cursor.getString(indices.intentColumn);
        if (uri != null) {
            try {
                intent = Intent.parseUri(uri, 0);
            } catch (URISyntaxException e) {
                Log.e("Launcher.Model", "Parse WidgetView intent URI failed. [" + uri + "]");
                return null;
            }
        }
        int spanX = cursor.getInt(indices.spanXColumn);
        int spanY = cursor.getInt(indices.spanYColumn);
        WidgetItem widgetView = new WidgetItem(appWidgetId, Integer.valueOf(appWidgetId));
        widgetView.shortcutIntent = intent;
        CursorBinder.bindWidgetView(widgetView, cursor, indices);
        widgetView.spanX = spanX;
        widgetView.spanY = spanY;
        return widgetView;
    }

    /**
     * Marks the cells a desktop item covers as occupied. Items outside the grid or on
     * occupied cells go to {@code workspaceItems}, items without a position to {@code unmatchedItems}.
     */
    private static boolean placeItem(ItemInfo[][] occupied, ItemInfo shortcut, List<ItemInfo> workspaceItems, List<ItemInfo> unmatchedItems) {
        // Items outside container -100 pass without touching the grid.
        if (shortcut.container != -100) {
            return true;
        }
        if (CursorBinder.isOrphan(shortcut)) {
            unmatchedItems.add(shortcut);
            return false;
        } else if (shortcut.cellX >= occupied.length || shortcut.cellY >= occupied[shortcut.cellX].length || (shortcut.cellX + shortcut.spanX) - 1 >= occupied.length || (shortcut.cellY + shortcut.spanY) - 1 >= occupied[shortcut.cellX].length) {
            workspaceItems.add(shortcut);
            return false;
        } else {
            // All covered cells are checked before any is marked, so an item that collides leaves
            // the grid unchanged.
            for (int x = shortcut.cellX; x < shortcut.cellX + shortcut.spanX; x++) {
                for (int y = shortcut.cellY; y < shortcut.cellY + shortcut.spanY; y++) {
                    if (x < occupied.length && y < occupied[x].length && occupied[x][y] != null) {
                        Log.e("Launcher.Model", "Error loading shortcut " + shortcut + " into cell (" + shortcut.screen + ":" + x + "," + y + ") occupied by " + occupied[x][y]);
                        workspaceItems.add(shortcut);
                        return false;
                    }
                }
            }
            for (int x = shortcut.cellX; x < shortcut.cellX + shortcut.spanX; x++) {
                for (int y = shortcut.cellY; y < shortcut.cellY + shortcut.spanY; y++) {
                    if (x < occupied.length && y < occupied[x].length) {
                        occupied[x][y] = shortcut;
                    }
                }
            }
            return true;
        }
    }

    /**
     * Clears bindItems, loads the rows that lie outside every known folder, and appends what that
     * query stored to target.
     */
    private void collectContainerItems(Collection<UserFolderInfo> containers, List<ItemInfo> target) {
        List<Long> containerIds = new ArrayList<>();
        for (UserFolderInfo info : containers) {
            containerIds.add((info).id);
        }
        bindItems.clear();
        excludeContainers(containerIds);
        for (ItemInfo item : bindItems) {
            target.add(item);
        }
    }

    /**
     * Returns the folder for id, creating and storing an empty one with only its id set when none
     * exists.
     */
    private UserFolderInfo getOrCreateFolder(HashMap<Long, UserFolderInfo> folderMap, long id) {
        UserFolderInfo info = folderMap.get(id);
        if (info == null || !(info instanceof UserFolderInfo)) {
            info = new UserFolderInfo();
            info.id = id;
            folderMap.put(id, info);
        }
        return info;
    }

    /**
     * For an intent with the custom shortcut action that maps to a registered AppShortcut, copies
     * in the first launcher activity of its package, refreshes categories and writes the item
     * back. The same object is returned in every case, unchanged when nothing resolves.
     */
    private AppShortcutInfo updateCustomShortcut(AppShortcutInfo info) {
        final Intent intent = info.getIntent();
        if (intent != null && "com.qihoo360.minilauncher.custom_shortcut_action".equals(intent.getAction())) {
            AppShortcut appShortcut = AppShortcutRegistry.getShortcutForIntent(context, intent);
            if (appShortcut != null) {
                Intent appIntent = new Intent(Intent.ACTION_MAIN);
                appIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                appIntent.setPackage(appShortcut.getPackageName());
                PackageManager pm = context.getPackageManager();
                List<ResolveInfo> ris = pm.queryIntentActivities(appIntent, 0);
                if (ris != null && !ris.isEmpty()) {
                    ResolveInfo ri = ris.get(0);
                    final AppShortcutInfo appInfo = ShortcutInfoFactory.getInstance(context).createAppInfo(pm, ri, context);
                    info.copyFrom(appInfo);
                    List<AppShortcutInfo> apps = new ArrayList<>();
                    apps.add(info);
                    host.getModel().getIconCache().updateCategories(apps, false);
                    DbManager.updateItem(context, info);
                }
            }
        }
        return info;
    }
}

/*
 * Assigns category indices to app shortcut items and caches them in the "local_category"
 * preferences, keyed by package name. updateCategories is the entry point. It can first sort items
 * by their order in the bundled category file, then decide whether a full or a partial refresh is
 * due. Remote results come from CityCodeFetcher; assignCategories supplies the local sources, the
 * cache first and then the bundled file. Server ids, bundled-file bytes and unknown names are
 * translated into local indices through systemCategoryIds, fallbackCategoryIds and
 * CategoryIndexStore respectively.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.qihoo360.minilauncher.App;
import com.qihoo360.minilauncher.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CategoryManager {
    /**
     * Shared instance, created on the first getInstance call.
     */
    private static CategoryManager instance;
    private final App app;
    /**
     * Resolves category names beyond the built-in list into indices of categoryCount or higher,
     * and back into names.
     */
    private CategoryIndexStore resolver;
    /**
     * Number of built-in category names in the resources array. Indices below it name built-in
     * categories; higher ones go to the resolver.
     */
    private int categoryCount;
    /**
     * Maps server "cid" values to local category indices. -100 stands for the "other" category.
     */
    private Map<Integer, Integer> systemCategoryIds;
    /**
     * Maps category bytes from the bundled file to local indices. Bytes without an entry are used
     * unchanged.
     */
    private Map<Integer, Integer> fallbackCategoryIds;

    private CategoryManager(App app) {
        this.categoryCount = -1;
        this.systemCategoryIds = new HashMap();
        this.fallbackCategoryIds = new HashMap();
        this.app = app;
        // The count must be read before the resolver is built, because the resolver's constructor
        // takes it.
        this.categoryCount = this.app.getResources().getStringArray(R.array.packageapp_categories).length;
        this.resolver = new CategoryIndexStore(app, this.categoryCount);
        resetIfOutdated();
        this.systemCategoryIds.put(2, 8);
        this.systemCategoryIds.put(12, 6);
        this.systemCategoryIds.put(11, 1);
        this.systemCategoryIds.put(13, 1);
        this.systemCategoryIds.put(17, 1);
        this.systemCategoryIds.put(102193, 1);
        this.systemCategoryIds.put(14, 3);
        this.systemCategoryIds.put(102228, 3);
        this.systemCategoryIds.put(15, 2);
        this.systemCategoryIds.put(16, 7);
        this.systemCategoryIds.put(102139, 9);
        this.systemCategoryIds.put(102230, 9);
        this.systemCategoryIds.put(102231, 10);
        this.systemCategoryIds.put(102233, 7);
        // -100 is the value getCategoryName turns into the "other" category string.
        this.systemCategoryIds.put(102234, -100);
        this.systemCategoryIds.put(102232, 4);
        this.systemCategoryIds.put(102111, 4);
        this.systemCategoryIds.put(18, 5);
        this.fallbackCategoryIds.put(1, 8);
        this.fallbackCategoryIds.put(3, 6);
        this.fallbackCategoryIds.put(2, 1);
        this.fallbackCategoryIds.put(8, 1);
        this.fallbackCategoryIds.put(5, 3);
        this.fallbackCategoryIds.put(11, 3);
        this.fallbackCategoryIds.put(4, 2);
        this.fallbackCategoryIds.put(12, 7);
        this.fallbackCategoryIds.put(14, 7);
        this.fallbackCategoryIds.put(10, 9);
        this.fallbackCategoryIds.put(13, 9);
        this.fallbackCategoryIds.put(7, 10);
        this.fallbackCategoryIds.put(6, 4);
        this.fallbackCategoryIds.put(15, 4);
        this.fallbackCategoryIds.put(9, 5);
    }

    /**
     * Clears the cache only when the stored version is negative. A missing version defaults to 0,
     * so fresh preferences are left alone.
     */
    private void resetIfOutdated() {
        SharedPreferences prefs = getPreferences();
        int version = prefs.getInt("pref_key_version", 0);
        if (version < 0) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.clear();
            editor.putInt("pref_key_version", 0);
            editor.commit();
        }
    }

    private SharedPreferences getPreferences() {
        return PrefsHelper.getPrefs(this.app, "local_category", 0);
    }

    /**
     * Wraps the application context, cast to App, so the instance does not keep the caller's
     * context.
     */
    public static final CategoryManager getInstance(Context context) {
        if (instance == null) {
            instance = new CategoryManager((App) context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Fills in categories for the given items and can re-sort the list in place. With toSort,
     * folder-or-widget items are ordered by bundled-file match order via CategoryComparator. After
     * that, items still lacking a category (or every item, on a full recompute) go through local
     * and remote lookups. Any system apps left unresolved are stored with slot 0.
     */
    public void updateCategories(List<AppShortcutInfo> itemsInOrder, boolean toSort) {
        // A null or empty list does nothing.
        if (itemsInOrder != null && itemsInOrder.size() != 0) {
            List<AppShortcutInfo> needRefresh = new ArrayList();
            Map<String, Integer> categories;
            Map<String, String> indices;
            long now;
            long lastUpdate;
            long lastPartUpdate;
            boolean needRecompute;
            boolean needPartRefresh;
            boolean isLoadSuccess;
            // Sort phase: only folder-or-widget items are collected, and each one's encoded key
            // starts at -1 so that the bundled-file listener can overwrite it with its match
            // order.
            if (toSort) {
                for (AppShortcutInfo item : itemsInOrder) {
                    if (item.isFolderOrWidget()) {
                        needRefresh.add(item);
                    }
                }
                if (!needRefresh.isEmpty()) {
                    categories = new HashMap();
                    indices = new HashMap();
                    for (AppShortcutInfo item : needRefresh) {
                        String packageName = item.getComponent2().getPackageName();
                        String categoryKey = encodePackageKey(packageName);
                        categories.put(categoryKey, Integer.valueOf(-1));
                        indices.put(packageName, categoryKey);
                    }
                    // Passing categories as the order map lets CategoryMapListener record match
                    // order. Items found in the cache return early from assignCategories and keep
                    // -1, so they sort after matched ones.
                    assignCategories(needRefresh, categories);
                    Collections.sort(itemsInOrder, new CategoryComparator(this, categories, indices));
                }
                // Cleared so the same list can collect refresh candidates below.
                needRefresh.clear();
            }
            now = System.currentTimeMillis();
            lastUpdate = getPreferences().getLong("pref_key_last_category_update_time", 0);
            lastPartUpdate = getPreferences().getLong("pref_key_last_part_update_time", 0);
            // checks if update needed
            needRecompute = now - lastUpdate > 2592000000L && NetworkUtils.isWifiConnected(this.app);
            // 86400000 ms is 24 hours. Example: on mobile data with the last partial refresh 25
            // hours ago, this is true; at 10 hours ago, it is false.
            needPartRefresh = !needRecompute && (NetworkUtils.isWifiConnected(this.app) || now - lastPartUpdate > 86400000);
            for (AppShortcutInfo item : itemsInOrder) {
                // On a full recompute every item is refreshed; otherwise only items whose
                // getType() is negative are.
                if (needRecompute || item.getType() < 0) {
                    needRefresh.add(item);
                }
            }
            if (!needRefresh.isEmpty()) {
                // Local sources are tried first so that only still-unresolved items go to the
                // server. With toSort, assignCategories already ran on the folder-or-widget items
                // during sorting.
                if (!needRecompute && !toSort) {
                    assignCategories(needRefresh, null);
                    Iterator<AppShortcutInfo> it = needRefresh.iterator();
                    while (it.hasNext()) {
                        if (it.next().getType() >= 0) {
                            it.remove();
                        }
                    }
                }
                if (needRecompute || needPartRefresh) {
                    Map<String, Integer> oldCategories = new HashMap(needRefresh.size());
                    for (AppShortcutInfo item : needRefresh) {
                        oldCategories.put(item.getComponent2().getPackageName(), Integer.valueOf(item.getType()));
                    }
                    isLoadSuccess = fetchCategoriesFromServer(needRefresh);
                    if (isLoadSuccess) {
                        // The full-update time is stamped only on a recompute, while the partial
                        // time is stamped on any successful fetch.
                        if (needRecompute) {
                            getPreferences().edit().putLong("pref_key_last_category_update_time", now).commit();
                        }
                        getPreferences().edit().putLong("pref_key_last_part_update_time", now).commit();
                    }
                    // If a full recompute could not reach the server, it falls back to local
                    // sources, except when sorting.
                    if (!isLoadSuccess && needRecompute) {
                        if (!toSort) {
                            isLoadSuccess = assignCategories(needRefresh, null);
                        }
                    }
                    // After success only items still lacking a category remain, and these feed the
                    // system-app step below.
                    if (isLoadSuccess) {
                        Iterator<AppShortcutInfo> it = needRefresh.iterator();
                        while (it.hasNext()) {
                            if (it.next().getType() >= 0) {
                                it.remove();
                            }
                        }
                    }
                }
                SharedPreferences.Editor editor = getPreferences().edit();
                for (AppShortcutInfo item : needRefresh) {
                    // Unresolved system apps get slot 0, and getType() is stored under the package
                    // name so that later cache lookups find it.
                    if (item.getType() == -1 && item.isSystemApp()) {
                        item.setSlotIndex(0);
                        editor.putInt(item.getComponent2().getPackageName(), item.getType());
                    }
                }
                editor.commit();
            }
        }
    }

    /**
     * Gives items categories from local sources and returns false only for null or empty input.
     * Each item is reset with getComponentCategory, then looked up in the cache. Folder-or-widget
     * items still at -1 are then looked up in the bundled file, and sortIndexsRef, when non-null,
     * receives their match order. The results are written to the cache.
     */
    private boolean assignCategories(List<AppShortcutInfo> itemsInOrder, Map<String, Integer> sortIndexsRef) {
        if (itemsInOrder == null || itemsInOrder.size() == 0) {
            return false;
        }
        List<AppShortcutInfo> componentsWithoutCategory = new ArrayList(itemsInOrder.size());
        for (AppShortcutInfo item : itemsInOrder) {
            // getComponentCategory returns -1 for every component, so this resets each item before
            // the cache lookup.
            item.setSlotIndex(getComponentCategory(item.getComponent2()));
            if (item.getType() == -1) {
                componentsWithoutCategory.add(item);
            }
        }
        if (componentsWithoutCategory.size() <= 0) {
            return true;
        }
        // Removes cache hits from componentsWithoutCategory, so only misses continue.
        applyCachedCategories(componentsWithoutCategory);
        if (componentsWithoutCategory.size() <= 0) {
            return true;
        }
        Map<String, Integer> mapCategories = new HashMap(itemsInOrder.size());
        Map<AppShortcutInfo, String> componentToCategory = new HashMap(itemsInOrder.size());
        for (AppShortcutInfo item : componentsWithoutCategory) {
            // Only folder-or-widget items are looked up in the bundled file; the rest stay at -1.
            if (item.isFolderOrWidget()) {
                String categoryKey = encodePackageKey(item.getComponent2().getPackageName());
                componentToCategory.put(item, categoryKey);
                mapCategories.put(categoryKey, Integer.valueOf(-1));
            }
        }
        // Keys the file does not match keep their -1 placeholder.
        loadCategoriesFromFile(mapCategories, sortIndexsRef);
        SharedPreferences.Editor editor = getPreferences().edit();
        for (Map.Entry<AppShortcutInfo, String> entry : componentToCategory.entrySet()) {
            AppShortcutInfo item = (AppShortcutInfo) entry.getKey();
            int category = ((Integer) mapCategories.get(entry.getValue())).intValue();
            // Example: file byte 4 becomes index 2, while byte 16, which has no entry, stays 16.
            // The cache gets getType() even when no category was found.
            if (this.fallbackCategoryIds.containsKey(Integer.valueOf(category))) {
                category = ((Integer) this.fallbackCategoryIds.get(Integer.valueOf(category))).intValue();
            }
            item.setSlotIndex(category);
            editor.putInt(item.getComponent2().getPackageName(), item.getType());
        }
        editor.commit();
        return true;
    }

    /**
     * Asks the server for categories by package name. It returns false when the list is empty, no
     * network is connected, or the result is null or empty. Otherwise it returns true, even when
     * no entry could be mapped. Each result entry, keyed by package name, carries a "name" and a
     * "cid".
     */
    private boolean fetchCategoriesFromServer(List<AppShortcutInfo> itemsInOrder) {
        if (itemsInOrder == null || itemsInOrder.size() == 0) {
            return false;
        }
        if (!NetworkUtils.isAnyNetworkConnected(this.app)) {
            return false;
        }
        List<String> cids = new ArrayList();
        for (AppShortcutInfo item : itemsInOrder) {
            cids.add(item.getComponent2().getPackageName());
        }
        Map<String, Map> result = CityCodeFetcher.fetchCityCodes(this.app, cids);
        if (result == null || result.size() == 0) {
            return false;
        }
        Map<String, Integer> assignedCategories = new HashMap();
        SharedPreferences.Editor editor = getPreferences().edit();
        for (String key : result.keySet()) {
            Map map = (Map) result.get(key);
            String categoryName = (String) map.get("name");
            Integer categoryIndex = (Integer) map.get("cid");
            // Entries with neither a name nor an id are skipped.
            if (TextUtils.isEmpty(categoryName) && categoryIndex == null) {
                continue;
            } else {
                if (categoryName != null) {
                    // Dots and bullet characters are stripped so the name can match the built-in
                    // strings.
                    categoryName = categoryName.replaceAll("\\.", "").replaceAll("\u2022", "");
                }
                int index = resolveCategoryId(categoryName, categoryIndex);
                // Names that are neither built-in nor "other" are resolved to an index by
                // CategoryIndexStore.
                if (index == -1) {
                    index = this.resolver.getCategoryIndex(categoryName);
                }
                if (index != -1) {
                    editor.putInt(key, index);
                    assignedCategories.put(key, Integer.valueOf(index));
                }
            }
        }
        editor.commit();
        // Nothing matched: the result still counts as a successful fetch.
        if (assignedCategories.size() == 0) {
            return true;
        }
        for (AppShortcutInfo item : itemsInOrder) {
            Integer category = (Integer) assignedCategories.get(item.getComponent2().getPackageName());
            if (category != null) {
                item.setSlotIndex(category.intValue());
            }
        }
        return true;
    }

    /**
     * Returns -1 for every component.
     */
    private int getComponentCategory(ComponentName component) {
        return -1;
    }

    /**
     * Removes every item found in the cache from the given list, so the caller's list shrinks to
     * the cache misses.
     */
    private final void applyCachedCategories(List<AppShortcutInfo> itemsInOrder) {
        SharedPreferences cachedCategories = getPreferences();
        Iterator<AppShortcutInfo> it = itemsInOrder.iterator();
        while (it.hasNext()) {
            AppShortcutInfo item = (AppShortcutInfo) it.next();
            if (cachedCategories.contains(item.getComponent2().getPackageName())) {
                item.setSlotIndex(cachedCategories.getInt(item.getComponent2().getPackageName(), -1));
                it.remove();
            }
        }
    }

    /**
     * An empty key map skips the asset unpacking entirely.
     */
    private final void loadCategoriesFromFile(Map<String, Integer> categoryKeys, Map<String, Integer> sortIndexsRef) {
        if (categoryKeys.size() != 0) {
            CategoryMapListener listener = new CategoryMapListener(categoryKeys, sortIndexsRef);
            CategoryDataLoader.loadSmartFolderCategories(this.app, listener);
        }
    }

    /**
     * -100 gives the "other" string and any other negative value gives the folder name. Below
     * categoryCount the built-in array is used, and higher indices go to the resolver. Example:
     * with 11 built-in names, index 3 reads array[3] and index 15 asks the resolver.
     */
    public final String getCategoryName(int index) {
        return index == -100 ? this.app.getString(R.string.packageapp_category_other) : index < 0 ? this.app.getString(R.string.folder_name) : index < this.categoryCount ? this.app.getResources().getStringArray(R.array.packageapp_categories)[index] : this.resolver.getCategoryName(index);
    }

    /**
     * A known server id wins. Otherwise the index is the name's position in the built-in array,
     * -100 for the "other" string, or -1. Example: id 14 maps to 3 even if the name differs.
     */
    private int resolveCategoryId(String categoryName, Integer categoryIndex) {
        if (categoryIndex != null && this.systemCategoryIds.containsKey(categoryIndex)) {
            return ((Integer) this.systemCategoryIds.get(categoryIndex)).intValue();
        }
        int index = Arrays.asList(this.app.getResources().getStringArray(R.array.packageapp_categories)).indexOf(categoryName);
        if (index < 0) {
            if (this.app.getString(R.string.packageapp_category_other).equals(categoryName)) {
                return -100;
            }
            return -1;
        }
        return index;
    }

    /**
     * Looks the intent up in the launcher model. It returns the slotIndex of an AppShortcutInfo
     * match, or -1 for a null intent or any other kind of item.
     */
    public final int getIntentCategory(Intent intent) {
        if (intent == null) {
            return -1;
        }
        ShortcutInfoSource info = ((App) this.app.getApplicationContext()).getLauncherModel().findItemByIntent(intent);

        return info instanceof AppShortcutInfo ? ((AppShortcutInfo) info).slotIndex : -1;
    }

    /**
     * Removes the cache entry stored under the given key. Entries are written under package names.
     */
    public final void removeCategory(String itemIntent) {
        getPreferences().edit().remove(itemIntent).commit();
    }

    /**
     * Items without a component are skipped, and all removals are committed together.
     */
    public final void removeCategories(List<AppShortcutInfo> items) {
        SharedPreferences.Editor editor = getPreferences().edit();
        for (AppShortcutInfo item : items) {
            if (item.getComponent2() != null) {
                editor.remove(item.getComponent2().getPackageName());
            }
        }
        editor.commit();
    }

    /**
     * Must give the same hex form the data loader builds from each record's 4-byte key, or no
     * bundled entry will match.
     */
    public static String encodePackageKey(String key) {
        return TextHelper.toHex(TextHelper.hash(key));
    }
}

package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.qihoo360.minilauncher.Launcher;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Remembers which folder holds the apps of each package, so that an app of that package that is
 * installed later goes into the same folder. The map is kept in preferences and brought in line
 * with the folders when the desktop has loaded and when the screen turns off.
 */
public class AppSyncManager {
    /**
     * notifyChange type: the folder was deleted.
     */
    public static final int CHANGE_FOLDER_REMOVED = 4;

    private static final String PREFS_NAME = "app_folder_sync";

    private static final Map<String, Long> sFolderKeys = new HashMap<>();

    private final SharedPreferences prefs;

    /**
     * The map is the process's; model is not needed to keep it.
     */
    public AppSyncManager(Context context, LauncherModel model) {
        this.prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        synchronized (sFolderKeys) {
            sFolderKeys.clear();
            for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
                if (entry.getValue() instanceof Long) {
                    sFolderKeys.put(entry.getKey(), (Long) entry.getValue());
                }
            }
        }
    }

    /**
     * The id of the folder that held apps of packageName, or null.
     */
    public static Long getFolderKey(String packageName) {
        synchronized (sFolderKeys) {
            return sFolderKeys.get(packageName);
        }
    }

    /**
     * Records the package of every app now in a folder of the launcher, and forgets folders that
     * are gone.
     */
    public void checkSync(Launcher launcher) {
        HashMap<Long, UserFolderInfo> folders = launcher.copyFolders();
        Map<String, Long> current = new HashMap<>();
        for (UserFolderInfo folder : folders.values()) {
            collect(folder, current);
        }
        synchronized (sFolderKeys) {
            Iterator<Map.Entry<String, Long>> iterator = sFolderKeys.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Long> entry = iterator.next();
                if (!folders.containsKey(entry.getValue()) && !current.containsKey(entry.getKey())) {
                    iterator.remove();
                }
            }
            sFolderKeys.putAll(current);
        }
        save();
    }

    /**
     * A removed folder no longer takes apps; any other change records the folder's apps.
     */
    public void notifyChange(int type, UserFolderInfo folder) {
        if (folder == null) {
            return;
        }
        Long folderId = Long.valueOf(folder.getId());
        synchronized (sFolderKeys) {
            if (type == CHANGE_FOLDER_REMOVED) {
                sFolderKeys.values().removeAll(Collections.singleton(folderId));
            } else {
                collect(folder, sFolderKeys);
            }
        }
        save();
    }

    /**
     * The launcher is gone: the map is stored and dropped from memory.
     */
    public void release() {
        save();
        synchronized (sFolderKeys) {
            sFolderKeys.clear();
        }
    }

    private static void collect(UserFolderInfo folder, Map<String, Long> into) {
        for (FolderChildItem item : folder.getContents()) {
            if (item instanceof AppShortcutInfo) {
                Intent intent = ((AppShortcutInfo) item).intent;
                ComponentName component = intent == null ? null : intent.getComponent();
                if (component != null) {
                    into.put(component.getPackageName(), Long.valueOf(folder.getId()));
                }
            }
        }
    }

    private void save() {
        SharedPreferences.Editor editor = prefs.edit().clear();
        synchronized (sFolderKeys) {
            for (Map.Entry<String, Long> entry : sFolderKeys.entrySet()) {
                editor.putLong(entry.getKey(), entry.getValue());
            }
        }
        editor.apply();
    }
}

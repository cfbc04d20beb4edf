/*
 * Saves the launcher's item table and selected preference keys into a zip archive and restores
 * them from it. Both backup and restore work in a fresh temporary directory that is deleted in a
 * finally block. Backup has the subclass write files into that directory and then zips it; restore
 * unzips into it and has the subclass read the files back. Subclasses pick the files through
 * backupItems and restoreItems, using the shared helpers here: backupDesktop and restoreDesktop
 * for item rows and their icon files, backupSettings and restoreSettings for preferences filtered
 * by prefKeys.
 */
package unnamed;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.FileUtils;
import android.preference.PreferenceManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class LauncherBackup {

    /**
     * Application context set in the constructor and used for the content resolver, the package
     * manager and the preferences.
     */
    protected Context context;

    /**
     * Key prefixes that decide which preference entries are saved and restored; filled from
     * getDefaultPrefKeys during construction.
     */
    protected List<String> prefKeys = null;

    private static LauncherBackup instance = null;

    /**
     * Returns the one shared instance and builds a ZipBackup on the first call; the context passed
     * on later calls is ignored.
     */
    public static LauncherBackup getInstance(Context context) {
        if (instance == null) {
            synchronized (LauncherBackup.class) {
                instance = new ZipBackup(context);
            }
        }
        return instance;
    }

    public LauncherBackup(Context context) {
        // Keeps the application context rather than the passed one, because the shared instance
        // outlives any single component.
        this.context = context.getApplicationContext();
        prefKeys = getDefaultPrefKeys();
        // Hook for subclasses; it runs inside the base constructor, before any subclass field
        // initialisers have run.
        setPrefKeys(prefKeys);
    }

    /**
     * Entries are prefixes matched with startsWith in isBackupKey, so "pref_typeface_" covers
     * every key that begins with it, and "pref_icon_size_type" also matches
     * "pref_icon_size_type_back_up".
     */
    public List<String> getDefaultPrefKeys() {
        List<String> keys = new ArrayList<String>();
        // 设定项目
        keys.add("pref_loop_home_screen");
        keys.add("pref_home_screen_transformation_type");
        keys.add("pref_home_layout_type");
        keys.add("pref_folder_promotion");
        keys.add("pref_default_screen");
        keys.add("pref_screen_numher");
        keys.add("pref_feedback_content");
        keys.add("pred_feedback_contact");
        keys.add("pref_task_manager_white_list");
        keys.add("pref_wallpaper_type");
        keys.add("pref_wallpaper_type_auto");
        keys.add("pref_icon_text_color");
        keys.add("pref_icon_text_size");
        keys.add("pref_icon_text_max_line");
        keys.add("pref_typeface_");
        keys.add("pref_icon_size_type");
        keys.add("pref_custom_icon_size");
        keys.add("pref_icon_size_type_back_up");
        keys.add("pref_custom_icon_size_back_up");
        keys.add("pref_first_start_flag");
        return keys;
    }

    /**
     * The archive sits under the storage base path with the name the subclass returns, for example
     * idesktop.zip for ZipBackup.
     */
    public File getBackupFile() {
        return new File(StorageUtils.getBasePath(), getArchiveName());
    }

    /**
     * The archive's modification time serves as the backup date; returns null when no archive
     * exists.
     */
    public Date getLastBackupDate() {
        File file = getBackupFile();
        if (file != null && file.exists()) {
            return new Date(file.lastModified());
        }
        return null;
    }

    public void backup() throws IOException, JSONException {
        backup(null);
    }

    /**
     * Fills a fresh temporary directory through backupItems and then zips the whole directory into
     * the archive; the directory is deleted whether or not either step threw, and any exception
     * still reaches the caller.
     */
    public void backup(BackupProgressListener onProgress) throws IOException, JSONException {
        // 创建临时目录
        File tmpDir = StorageUtils.createUniqueDir();
        File dst = getBackupFile();
        // Creates the archive's folder first so the zip step has somewhere to write.
        if (!dst.getParentFile().exists()) {
            dst.getParentFile().mkdirs();
        }
        try {
            backupItems(tmpDir, onProgress);
            // 创建Zip文件
            ZipUtils.zipDirectory(tmpDir, dst);
        } finally {
            FileSystemUtils.deleteFile(tmpDir);
        }
    }

    public void restore() throws IOException, JSONException {
        restore(null);
    }

    /**
     * Does nothing when the archive is missing or unreadable. Otherwise it unzips into a fresh
     * temporary directory, lets restoreItems read it, and calls onRestoreFinished only if no step
     * threw; the directory is deleted in every case.
     */
    public void restore(BackupProgressListener onProgress) throws IOException, JSONException {
        // 解压设定备份文件
        File src = getBackupFile();
        if (src.exists() && src.canRead()) {
            File tmpDir = StorageUtils.createUniqueDir();
            // 还原
            try {
                ZipUtils.unzipFile(src.getAbsolutePath(), tmpDir.getAbsolutePath());
                restoreItems(tmpDir, onProgress);
                onRestoreFinished();
            } finally {
                FileSystemUtils.deleteFile(tmpDir);
            }
        }
    }

    /**
     * Empty hook, called from the constructor with the default key list.
     */
    protected void setPrefKeys(List<String> prefKeys) {
    }

    /**
     * Writes the backup's files into tmpDir, all of which go into the archive; onProgress may be
     * null.
     */
    protected abstract void backupItems(File tmpDir, BackupProgressListener onProgress) throws IOException,
            JSONException;

    /**
     * Reads the files unzipped from the archive into tmpDir and applies them.
     */
    protected abstract void restoreItems(File tmpDir, BackupProgressListener onProgress) throws IOException,
            JSONException;

    /**
     * File name of the archive inside the storage base path.
     */
    protected abstract String getArchiveName();

    /**
     * Writes every row of the item table into target as a single JSON array, while itemToJson puts
     * each row's icon blob in its own icon_<id> file in dir; the cursor and writer are closed even
     * when a row fails.
     */
    protected void backupDesktop(File dir, File target, ContentResolver resolver,
            AppWidgetManager widgetManager) throws IOException, JSONException {
        FileWriter fileWriter = null;
        Cursor cursor = null;
        try {
            fileWriter = new FileWriter(target);
            Uri uri = AppHideListUris.getNotifyUri(context, false);
            cursor = resolver.query(uri, null, null, null, null);
            FavoriteColumnIndices colIndex = new FavoriteColumnIndices(cursor);
            JSONArray rootArray = new JSONArray();
            // An empty table still writes "[]", so restore later reads a valid array.
            if (cursor.moveToFirst()) {
                do {
                    JSONObject object = itemToJson(dir, widgetManager, cursor, colIndex);
                    rootArray.put(object);
                } while (cursor.moveToNext());
            }
            fileWriter.write(rootArray.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            IoUtils.closeQuietly(fileWriter);
        }
    }

    /**
     * Replaces the item table with the rows stored in src and returns a map from each restored
     * row's old _id to its newly inserted id. The whole file is parsed before the delete, so
     * malformed JSON throws without touching the table.
     */
    protected Map<Integer, Integer> restoreDesktop(File dir, File src, ContentResolver resolver,
            AppWidgetManager widgetManager) throws IOException, JSONException {
        String json = FileUtils.readTextFile(src, 0, null);
        JSONArray rootArray = new JSONArray(json);
        // 还原到数据库
        Queue<ContentValues> pq = new LinkedList<ContentValues>();
        if (rootArray.length() > 0) {
            for (int i = 0; i < rootArray.length(); i++) {
                JSONObject object = rootArray.getJSONObject(i);
                ContentValues values = jsonToValues(dir, object);
                pq.add(values);
            }
        }
        // Removes every existing row before any insert, so afterwards the table holds only the
        // rows inserted below.
        resolver.delete(AppHideListUris.getNotifyUri(context, false), null, null);
        Map<Integer, Integer> idMaps = new HashMap<Integer, Integer>();
        // Counts rows put back in a row without any row being inserted or dropped; once every
        // remaining row has been put back, their containers can never appear and they are dropped.
        int deferred = 0;
        while (!pq.isEmpty()) {
            ContentValues values = pq.poll();
            // Intent失效时不恢复的项目
            boolean skip = false;
            int itemType = values.getAsInteger("itemType");
            if (itemType == 0
                    || itemType == 1) {
                String intentUri = values.getAsString("intent");
                if (!isIntentValid(intentUri)) {
                    skip = true;
                }
            }
            if (!skip) {
                int parent = values.getAsInteger("container");
                // Folder
                if (parent > 0 && !idMaps.containsKey(parent)) {
                    // Example: two rows both sit inside container 7, which is never restored.
                    // Polling the first leaves a queue size of 1 and deferred at 1, so that row is
                    // re-queued. Polling the second leaves a size of 1 and deferred at 2, which is
                    // greater than 1, so the loop ends and both rows are dropped.
                    if (++deferred > pq.size()) {
                        break;
                    }
                    pq.add(values);
                    continue;
                }
                // A positive container holds an old row id, which is rewritten to that row's new
                // id so the child points at the restored parent; zero and negative containers are
                // kept as stored.
                if (parent > 0) {
                    values.put("container", idMaps.get(parent));
                }
                stripWidgetFields(widgetManager, values);
                // The old _id is removed so the provider assigns a fresh one; the new id is
                // recorded for any child rows that come later.
                int oldId = values.getAsInteger("_id");
                values.remove("_id");
                Uri itemUri = resolver.insert(AppHideListUris.getNotifyUri(context, false), values);
                long newId = ContentUris.parseId(itemUri);
                idMaps.put(oldId, (int) newId);
            }
            // Reached after an insert or a skipped row, and both count as progress for the
            // deferral check.
            deferred = 0;
        }
        return idMaps;
    }

    protected void onRestoreFinished() {
    }

    /**
     * Accepts the launcher's own custom shortcut action without any lookup; any other intent is
     * valid only when some activity resolves it, and a URI that fails to parse counts as invalid.
     */
    protected boolean isIntentValid(String intentUri) {
        PackageManager pm = context.getPackageManager();
        try {
            Intent intent = Intent.parseUri(intentUri, 0);
            // 定制快捷方式不需要检查
            if (intent != null
                    && "com.qihoo360.minilauncher.custom_shortcut_action".equals(intent.getAction())) {
                return true;
            }
            ResolveInfo ri = pm.resolveActivity(intent, 0);
            if (ri != null) {
                return true;
            }
        } catch (URISyntaxException e) {
        }
        return false;
    }

    /**
     * Writes the filtered entries from collectSettings to target as one JSON array; the writer is
     * closed even if the write fails.
     */
    protected void backupSettings(File target) throws IOException, JSONException {
        FileWriter writer = null;
        try {
            String json = collectSettings(context).toString();
            writer = new FileWriter(target);
            writer.write(json);
        } finally {
            IoUtils.closeQuietly(writer);
        }
    }

    /**
     * Gathers entries from the default preferences, tagged "default", and from the
     * launcher_preferences file, tagged with that name; applySettings uses the tag to choose the
     * editor.
     */
    protected JSONArray collectSettings(Context context) throws JSONException {
        JSONArray root = new JSONArray();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        addPreferences(root, prefs, "default");
        SharedPreferences rawPrefs = PrefsHelper.getPrefs(context, "launcher_preferences",
                Context.MODE_PRIVATE);
        addPreferences(root, rawPrefs, "launcher_preferences");
        return root;
    }

    /**
     * Only keys that pass isBackupKey are added, in the iteration order of getAll.
     */
    protected void addPreferences(JSONArray root, SharedPreferences prefs, String fileName)
            throws JSONException {
        Map<String, ?> all = prefs.getAll();
        for (Map.Entry<String, ?> entry : all.entrySet()) {
            final String key = entry.getKey();
            if (!isBackupKey(key)) {
                continue;
            }
            addEntry(root, fileName, key, entry.getValue());
        }
    }

    /**
     * Each entry records the file tag, the key, the value and the value's class name, and
     * applySettings uses that class name to choose the typed put; for example, an Integer 1 is
     * stored with class java.lang.Integer and restored with putInt.
     */
    protected void addEntry(JSONArray root, String fileName, String key, Object value)
            throws JSONException {
        JSONObject object = new JSONObject();
        object.put("filename", fileName);
        object.put("name", key);
        object.put("value", value);
        // A null value stores no class, and org.json drops a null put, so applySettings skips such
        // an entry.
        if (value != null) {
            object.put("class", value.getClass().getName());
        }
        root.put(object);
    }

    /**
     * True when key starts with any prefix in prefKeys; a null key or a null list never matches.
     */
    protected boolean isBackupKey(String key) {
        if (key == null) {
            return false;
        }
        if (prefKeys != null) {
            for (String k : prefKeys) {
                if (key.startsWith(k)) {
                    return true;
                }
            }
        }
        return false;
    }

    protected void restoreSettings(File src, Context context) throws IOException, JSONException {
        String json = FileUtils.readTextFile(src, 0, null);
        JSONArray root = new JSONArray(json);
        applySettings(root, context);
    }

    /**
     * Writes each stored entry back into the file its tag names and commits both editors only at
     * the end, so a JSON error thrown partway through leaves both files unchanged.
     */
    protected void applySettings(JSONArray root, Context context) throws JSONException {
        // A null or empty array leaves both preference files untouched.
        if (root == null || root.length() <= 0) {
            return;
        }
        SharedPreferences defPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences launherPrefs = PrefsHelper.getPrefs(context, "launcher_preferences",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor defEditor = defPrefs.edit();
        SharedPreferences.Editor launcherEditor = launherPrefs.edit();
        for (int i = 0; i < root.length(); i++) {
            JSONObject entryObject = root.getJSONObject(i);
            if (entryObject.has("class") && entryObject.has("value")) {
                String className = entryObject.getString("class");
                // Entries tagged with anything other than "default", or with no tag, go to
                // launcher_preferences.
                SharedPreferences.Editor editor = launcherEditor;
                if (entryObject.has("filename")) {
                    String fileName = entryObject.getString("filename");
                    if ("default".equals(fileName)) {
                        editor = defEditor;
                    }
                }
                String key = entryObject.getString("name");
                // Keys are filtered again, so only keys matching the current prefixes are
                // restored, whatever the file contains.
                if (!isBackupKey(key)) {
                    continue;
                }
                // Classes other than these five are ignored.
                if (Boolean.class.getName().equals(className)) {
                    editor.putBoolean(key, entryObject.getBoolean("value"));
                } else if (Integer.class.getName().equals(className)) {
                    editor.putInt(key, entryObject.getInt("value"));
                } else if (Long.class.getName().equals(className)) {
                    editor.putLong(key, entryObject.getLong("value"));
                } else if (String.class.getName().equals(className)) {
                    editor.putString(key, entryObject.getString("value"));
                } else if (Float.class.getName().equals(className)) {
                    // org.json reads the number as a double, which is narrowed back to float here.
                    float value = Double.valueOf(entryObject.getDouble("value")).floatValue();
                    editor.putFloat(key, value);
                }
            }
        }
        defEditor.commit();
        launcherEditor.commit();
    }

    /**
     * Copies one cursor row into a JSON object keyed by column name, in the form jsonToValues
     * reads. For type 4 rows it adds the widget provider's package and class when the widget
     * manager still knows the id. A non-null icon blob goes to icon_<id> in dir instead of into
     * the JSON.
     */
    private JSONObject itemToJson(File dir, AppWidgetManager widgetManager, Cursor c,
            FavoriteColumnIndices colIndex) throws IOException, JSONException {
        JSONObject object = new JSONObject();
        int itemType = c.getInt(colIndex.itemTypeColumn);
        int appWidgetId = c.getInt(colIndex.appWidgetIdColumn);
        int id = c.getInt(colIndex.idColumn);
        object.put("itemType", itemType);
        object.put("appWidgetId", appWidgetId);
        if (itemType == 4) {
            AppWidgetProviderInfo widgetInfo = widgetManager.getAppWidgetInfo(appWidgetId);
            if (widgetInfo != null) {
                object.put("widgetPackageName", widgetInfo.provider.getPackageName());
                object.put("widgetClassName", widgetInfo.provider.getClassName());
            }
        }
        object.put("container", c.getInt(colIndex.containerColumn));
        object.put("_id", id);
        object.put("intent", c.getString(colIndex.intentColumn));
        object.put("screen", c.getInt(colIndex.screenColumn));
        object.put("title", c.getString(colIndex.titleColumn));
        object.put("spanX", c.getInt(colIndex.spanXColumn));
        object.put("spanY", c.getInt(colIndex.spanYColumn));
        object.put("cellX", c.getInt(colIndex.cellXColumn));
        object.put("cellY", c.getInt(colIndex.cellYColumn));
        object.put("iconPackage", c.getString(colIndex.iconPackageColumn));
        object.put("iconResource", c.getString(colIndex.iconResourceColumn));
        object.put("titlePackage", c.getString(colIndex.titlePackageColumn));
        object.put("titleResource", c.getString(colIndex.titleResourceColumn));
        object.put("iconType", c.getInt(colIndex.iconTypeColumn));
        object.put("category", c.getInt(colIndex.categoryColumn));
        byte[] iconBytes = c.getBlob(colIndex.iconColumn);
        if (iconBytes != null) {
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(new File(dir, "icon_" + id));
                IoUtils.writeBytes(iconBytes, fos);
            } finally {
                if (fos != null) {
                    IoUtils.closeQuietly(fos);
                }
            }
        }
        return object;
    }

    /**
     * Removes the widget provider keys that jsonToValues copied from the backup, so the values
     * passed to insert hold none of them.
     */
    private void stripWidgetFields(AppWidgetManager widgetManager, ContentValues values) {
        int itemType = values.getAsInteger("itemType");
        String packageName = null;
        String className = null;
        if (itemType == 4) {
            packageName = values.getAsString("widgetPackageName");
            className = values.getAsString("widgetClassName");
        }
        // 插入数据库前剥离备份中附带的 widget 字段
        if (values.containsKey("widgetClassName")) {
            values.remove("widgetClassName");
        }
        if (values.containsKey("widgetPackageName")) {
            values.remove("widgetPackageName");
        }
    }

    /**
     * Rebuilds one row's ContentValues and keeps the old _id for the id map. Required integer
     * fields throw JSONException when missing, optional strings become null, and a missing
     * category becomes -1. The icon is read back from icon_<id> in dir when that file exists.
     */
    private ContentValues jsonToValues(File dir, JSONObject object) throws IOException,
            JSONException {
        ContentValues values = new ContentValues();
        // itemType
        int itemType = object.getInt("itemType");
        int id = object.getInt("_id");
        String intent = object.optString("intent", null);
        values.put("itemType", itemType);
        values.put("_id", id);
        values.put("container", object.getInt("container"));
        values.put("intent", intent);
        values.put("screen", object.getInt("screen"));
        values.put("title", object.optString("title", null));
        values.put("spanX", object.getInt("spanX"));
        values.put("spanY", object.getInt("spanY"));
        values.put("cellX", object.getInt("cellX"));
        values.put("cellY", object.getInt("cellY"));
        values.put("iconPackage", object.optString("iconPackage", null));
        values.put("iconResource", object.optString("iconResource", null));
        values.put("titlePackage", object.optString("titlePackage", null));
        values.put("titleResource", object.optString("titleResource", null));
        values.put("iconType", object.getInt("iconType"));
        values.put("category", object.optInt("category",
                -1));
        values.put("appWidgetId", object.getInt("appWidgetId"));
        if (object.has("widgetClassName")) {
            values.put("widgetClassName", object.optString("widgetClassName", null));
        }
        if (object.has("widgetPackageName")) {
            values.put("widgetPackageName",
                    object.optString("widgetPackageName", null));
        }
        File iconFile = new File(dir, "icon_" + id);
        if (iconFile.exists()) {
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(iconFile);
                byte[] iconBytes = IoUtils.readBytes(fis);
                values.put("icon", iconBytes);
            } finally {
                IoUtils.closeQuietly(fis);
            }
        }
        return values;
    }
}

/*
 * The LauncherBackup that getInstance builds. It stores idesktop.zip, whose temporary directory
 * holds a "desktop" JSON file of item rows, a "settings" JSON file of preference entries, and the
 * icon_<id> files. Backup and restore both handle the desktop first and the settings second,
 * reporting steps 1 and 2 of 3 to the optional listener.
 */
package unnamed;

import android.appwidget.AppWidgetManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.io.File;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;

public class ZipBackup extends LauncherBackup {

    public ZipBackup(Context context) {
        super(context);
    }

    @Override
    protected String getArchiveName() {
        return "idesktop.zip";
    }

    @Override
    protected void backupItems(File tmpDir, BackupProgressListener onProgress) throws IOException,
            JSONException {
        ContentResolver resolver = context.getContentResolver();
        AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
        // Save desktop items to a filesystem file.
        File desktop = new File(tmpDir, "desktop");
        File settings = new File(tmpDir, "settings");
        backupDesktop(tmpDir, desktop, resolver, widgetManager);
        if (onProgress != null) {
            onProgress.onProgress(1, 3);
        }
        backupSettings(settings);
        if (onProgress != null) {
            onProgress.onProgress(2, 3);
        }
    }

    @Override
    protected void restoreItems(File tmpDir, BackupProgressListener onProgress) throws IOException,
            JSONException {
        ContentResolver resolver = context.getContentResolver();
        AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
        // 备份文件存在时才还原
        File src = getBackupFile();
        // When the archive is missing, nothing is read and no progress is reported.
        if (src.exists() && src.canRead()) {
            File desktop = new File(tmpDir, "desktop");
            File settings = new File(tmpDir, "settings");
            restoreDesktop(tmpDir, desktop, resolver, widgetManager);
            if (onProgress != null) {
                onProgress.onProgress(1, 3);
            }
            restoreSettings(settings, context);
            if (onProgress != null) {
                onProgress.onProgress(2, 3);
            }
        }
    }

    @Override
    protected JSONArray collectSettings(Context context) throws JSONException {
        JSONArray root = super.collectSettings(context);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        if (!prefs.contains("pref_screen_numher")) {
            addEntry(root, "default", "pref_screen_numher", 1);
        }
        if (!prefs.contains("pref_default_screen")) {
            addEntry(root, "default", "pref_default_screen", 0);
        }
        return root;
    }
}

package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ZipBackupTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

    @Test
    public void settingsRoundTripKeepsOnlyListedKeysInTheirOwnFiles() throws Exception {
        prefs.edit().putBoolean("pref_loop_home_screen", true).putString("not_backed_up", "x").commit();
        PrefsHelper.putString(context, "pref_typeface_current_id_", "f1");
        ZipBackup backup = new ZipBackup(context);

        JSONArray saved = backup.collectSettings(context);
        prefs.edit().clear().commit();
        PrefsHelper.remove(context, "pref_typeface_current_id_");
        backup.applySettings(saved, context);

        assertEquals(true, prefs.getBoolean("pref_loop_home_screen", false));
        assertFalse(prefs.contains("not_backed_up"));
        assertEquals("f1", PrefsHelper.getString(context, "pref_typeface_current_id_", null));
        // Defaults are written for the screen keys that were never set.
        assertEquals(1, prefs.getInt("pref_screen_numher", 0));
    }

    @Test
    public void restoreUnpacksTheArchiveAndAppliesItsSettings() throws Exception {
        ZipBackup backup = new ZipBackup(context);
        writeArchive(backup.getBackupFile(), "settings", "[{\"filename\":\"default\","
                + "\"name\":\"pref_default_screen\",\"value\":2,\"class\":\"java.lang.Integer\"}]");

        backup.restore();

        assertEquals(2, prefs.getInt("pref_default_screen", 0));
    }

    @Test
    public void restoreRefusesAnEntryThatLeavesItsFolder() throws Exception {
        ZipBackup backup = new ZipBackup(context);
        File archive = backup.getBackupFile();
        writeArchive(archive, "../settings", "[]");

        try {
            backup.restore();
            fail();
        } catch (IOException expected) {
        }
        assertFalse(new File(StorageUtils.getExternalDir(), "settings").exists());
    }

    private static void writeArchive(File archive, String settingsName, String settings) throws IOException {
        archive.getParentFile().mkdirs();
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(archive));
        zip.putNextEntry(new ZipEntry("desktop"));
        zip.write("[]".getBytes("UTF-8"));
        zip.putNextEntry(new ZipEntry(settingsName));
        zip.write(settings.getBytes("UTF-8"));
        zip.close();
    }
}

/*
 * Looks up cities in a SQLite database that ships as a raw resource and is copied into a databases
 * folder on first use. Each public query calls openDatabase, which puts the bundled file in place
 * when it is missing or when its stored version is below DB_VERSION. The query then runs as raw
 * SQL, and the cursor and the database are both closed before the method returns. Failures are
 * logged and give an empty list instead of an exception, so callers cannot tell an error apart
 * from no matches.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.qihoo360.minilauncher.R;
import com.qihoo360.minilauncher.widget.clockweather.bean.City;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CityDatabase {
    private Context context;
    private String packageName;
    
    /**
     * Targets another package's databases folder when packageName differs from this app's own. The
     * one-argument constructor runs first, while packageName is still null, so its early open uses
     * this app's package.
     */
    public CityDatabase(Context context, String packageName) {
        this(context);
        this.packageName = packageName;
    }
    
    /**
     * Opens the database and closes it at once so the bundled copy is in place from construction.
     * Any failure is only logged, and later queries repeat the copy attempt through openDatabase.
     */
    public CityDatabase(Context context) {
        this.context = context;
        SQLiteDatabase database = null;
        try {
            database = openDatabase();
        } catch (Exception e) {
            Log.e(TAG_HANDLER, "Failed to init city db", e);
        } finally {
            if(database != null) {
                database.close();
            }
        }
    }
    
    /**
     * Returns every city when criteria is null or empty. Otherwise it matches criteria anywhere in
     * name or province, or in either pinyin column right after a comma. Example: criteria "bj"
     * binds "%bj%" to name and province and "%,bj%" to both pinyin columns. Criteria is a bound
     * argument, but any % or _ inside it still acts as a LIKE wildcard.
     */
    public List<City> searchCities(String criteria, String strategy) {
        Cursor cursor = null;
        List<City> cities = new ArrayList<City>();
        SQLiteDatabase db = null;
        try {
            db = openDatabase();
            String sql = "select " + CITY_COLUMN_NAME + ", " + CITY_COLUMN_PROV + ", " + CITY_COLUMN_CODE + " from " + CITY_TABLE;
            String[] selectionArgs = null;
            if (!TextUtils.isEmpty(criteria)) {
                sql += " where " + CITY_COLUMN_NAME + " like ? or " + CITY_COLUMN_PROV + " like ?";
                String likeName = "%" + criteria + "%";
                String likePinyin = "%," + criteria + "%";
                sql += " or " + CITY_COLUMN_FULLPINYIN + " like ? or " + CITY_COLUMN_SHORTPINYIN + " like ?";
                // The four arguments fill the placeholders in order: name, province, full pinyin,
                // short pinyin.
                selectionArgs = new String[] {likeName, likeName, likePinyin, likePinyin};
            }
            cursor = db.rawQuery(sql, selectionArgs);

            // Column indexes are looked up once, and only when at least one row came back.
            // getColumnIndexOrThrow throws if a column is absent, which the catch below turns into
            // an empty list.
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                int nameIdx = cursor.getColumnIndexOrThrow(CITY_COLUMN_NAME);
                int provIdx = cursor.getColumnIndexOrThrow(CITY_COLUMN_PROV);
                int codeIdx = cursor.getColumnIndexOrThrow(CITY_COLUMN_CODE);
                do {
                    String name = cursor.getString(nameIdx);
                    String code = cursor.getString(codeIdx);
                    String prov = cursor.getString(provIdx);
                    cities.add(new City(name, prov, code));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Log.e(TAG_HANDLER, "Failed to query cities", e);
        } finally {
            // The cursor is closed before the database it reads from.
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return cities;
    }
    
    /**
     * Reads every row of the hot-city table and keeps only name and code, so each City gets a null
     * province. Any failure gives an empty list.
     */
    public List<City> getHotCities() {
        Cursor cursor = null;
        List<City> cities = new ArrayList<City>();
        SQLiteDatabase db = null;
        try {
            db = openDatabase();
            String sql = "select * from " + HOT_CITY_TABLE;

            cursor = db.rawQuery(sql, null);

            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                int nameIdx = cursor.getColumnIndexOrThrow(CITY_COLUMN_NAME);
                int codeIdx = cursor.getColumnIndexOrThrow(CITY_COLUMN_CODE);
                do {
                    String name = cursor.getString(nameIdx);
                    String code = cursor.getString(codeIdx);
                    cities.add(new City(name, null, code));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Log.e(TAG_HANDLER, "Failed to query hot city", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return cities;
    }

    // Copies the bundled city database into place, replacing it when its version is outdated.
    private SQLiteDatabase openDatabase() throws IOException {
        // Falls back to this app's package when none was given.
        String packageName = this.packageName;
        if (packageName == null) {
            packageName = context.getPackageName();
        }
        // The app's own databases folder (/data/data/<package>/databases on a device), where the
        // system keeps it for this app.
        File file = packageName.equals(context.getPackageName()) ? context.getDatabasePath(DB_NAME)
                : new File(Environment.getDataDirectory().getPath() + "/data/" + packageName + "/databases/" + DB_NAME);
        String path = file.getPath();
        // The databases folder must exist before the copy below writes the file into it.
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        SQLiteDatabase db;
        // On first run the bundled file is copied and stamped with DB_VERSION, so later opens take
        // the version check path instead.
        if (!file.exists()) {
            IoUtils.copyToFile(context.getResources().openRawResource(R.raw.cities), file);
            db = SQLiteDatabase.openOrCreateDatabase(path, null);
            db.setVersion(DB_VERSION);
        } else {
            db = SQLiteDatabase.openOrCreateDatabase(path, null);
            int currentVersion = db.getVersion();
            // An older copy, for example one stamped 3 while DB_VERSION is 4, is closed, deleted
            // and replaced with the bundled file. A copy at or above DB_VERSION is kept as it is.
            if (currentVersion < DB_VERSION) {
                db.close();
                file.delete();
                IoUtils.copyToFile(context.getResources().openRawResource(R.raw.cities), file);
                db = SQLiteDatabase.openOrCreateDatabase(path, null);
                db.setVersion(DB_VERSION);
            }
        }
        // The caller owns the returned handle and must close it.
        return db;
    }

    private static final String CITY_COLUMN_NAME = "name";
    private static final String CITY_COLUMN_PROV = "province";
    private static final String CITY_COLUMN_CODE = "code";
    private static final String CITY_COLUMN_SHORTPINYIN = "shortpinyin";
    private static final String CITY_COLUMN_FULLPINYIN = "fullpinyin";
    private static final String CITY_TABLE = "city";
    private static final String HOT_CITY_TABLE = "hotcity";
    private static final String DB_NAME = "cities.db";
    private static final String TAG_HANDLER = "WeatherWidget.QueryCityHandler";
    /**
     * Raising this makes every existing copy with a lower stored version get replaced on its next
     * open.
     */
    private static final int DB_VERSION = 4;
}

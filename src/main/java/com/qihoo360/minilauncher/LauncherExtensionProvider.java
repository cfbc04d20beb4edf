package com.qihoo360.minilauncher;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.qihoo360.minilauncher.iphone.model.TableProvider;

/**
 * Holds the folder recommendations (table fr: one row per recommended app of a folder). URIs are
 * content://AUTHORITY/fr[/id][?notify=false]; a change is announced unless notify is false.
 * Readers that need plain SQL on the table open the database through getDatabaseHelper and close
 * the helper when done.
 */
public class LauncherExtensionProvider extends TableProvider {
    public static final String AUTHORITY = "com.qihoo360.minilauncher.extension";
    private static final String TABLE_RECOMMEND = "fr";
    private static final String DATABASE_NAME = "launcher_extension.db";
    private static final int DATABASE_VERSION = 1;

    /**
     * A new helper on the provider's database; the caller closes it.
     */
    public static SQLiteOpenHelper getDatabaseHelper(Context context) {
        return new DatabaseHelper(context);
    }

    @Override
    protected SQLiteOpenHelper createHelper(Context context) {
        return new DatabaseHelper(context);
    }

    @Override
    protected String authority() {
        return AUTHORITY;
    }

    @Override
    protected boolean hasTable(String table) {
        return TABLE_RECOMMEND.equals(table);
    }

    static class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        /**
         * Columns in the order of RecommendContract.PROJECTION: package, icon URL, app name, folder
         * id, interface, page, time, description, brief, APK URL, minimum version, market URL and
         * sort id.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE fr (_id INTEGER PRIMARY KEY, pn TEXT, iu TEXT, an TEXT, fid INTEGER,"
                    + " ii TEXT, ip INTEGER, t INTEGER, ad TEXT, ab TEXT, au TEXT, mv INTEGER, gu TEXT,"
                    + " si INTEGER)");
        }

        /** Only version 1 exists; a database of another version is built anew. */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            db.execSQL("DROP TABLE IF EXISTS fr");
            onCreate(db);
        }
    }
}

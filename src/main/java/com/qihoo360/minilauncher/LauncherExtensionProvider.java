package com.qihoo360.minilauncher;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Holds the folder recommendations (table fr: one row per recommended app of a folder). URIs are
 * content://AUTHORITY/fr[/id][?notify=false]; a change is announced unless notify is false.
 * Readers that need plain SQL on the table open the database through getDatabaseHelper and close
 * the helper when done.
 */
public class LauncherExtensionProvider extends ContentProvider {
    public static final String AUTHORITY = "com.qihoo360.minilauncher.extension";
    private static final String TABLE_RECOMMEND = "fr";
    private static final String DATABASE_NAME = "launcher_extension.db";
    private static final int DATABASE_VERSION = 1;

    private DatabaseHelper helper;

    /**
     * A new helper on the provider's database; the caller closes it.
     */
    public static SQLiteOpenHelper getDatabaseHelper(Context context) {
        return new DatabaseHelper(context);
    }

    @Override
    public boolean onCreate() {
        helper = new DatabaseHelper(getContext());
        return true;
    }

    @Override
    public String getType(Uri uri) {
        String table = tableOf(uri);
        return (uri.getPathSegments().size() == 1 ? "vnd.android.cursor.dir/" : "vnd.android.cursor.item/") + table;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Where where = new Where(uri, selection, selectionArgs);
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables(where.table);
        Cursor cursor = builder.query(helper.getReadableDatabase(), projection, where.selection, where.args, null,
                null, sortOrder);
        if (cursor != null) {
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
        }
        return cursor;
    }

    /** Returns content://AUTHORITY/fr/newId, or null when the row was not stored. */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String table = tableOf(uri);
        long id = helper.getWritableDatabase().insert(table, null, values);
        if (id < 0) {
            return null;
        }
        notifyChange(uri);
        return ContentUris.withAppendedId(Uri.parse("content://" + AUTHORITY + "/" + table), id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        Where where = new Where(uri, selection, selectionArgs);
        int count = helper.getWritableDatabase().delete(where.table, where.selection, where.args);
        if (count > 0) {
            notifyChange(uri);
        }
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        Where where = new Where(uri, selection, selectionArgs);
        int count = helper.getWritableDatabase().update(where.table, values, where.selection, where.args);
        if (count > 0) {
            notifyChange(uri);
        }
        return count;
    }

    private void notifyChange(Uri uri) {
        if (!"false".equals(uri.getQueryParameter("notify"))) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
    }

    private static String tableOf(Uri uri) {
        List<String> segments = uri.getPathSegments();
        if (segments.isEmpty() || segments.size() > 2 || !TABLE_RECOMMEND.equals(segments.get(0))) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return segments.get(0);
    }

    /** The table, and the selection narrowed to the row id a URI names. */
    private static final class Where {
        final String table;
        final String selection;
        final String[] args;

        Where(Uri uri, String selection, String[] selectionArgs) {
            table = tableOf(uri);
            if (uri.getPathSegments().size() == 2) {
                long id = ContentUris.parseId(uri);
                this.selection = TextUtils.isEmpty(selection) ? "_id = ?" : "_id = ? AND (" + selection + ")";
                List<String> all = new ArrayList<String>();
                all.add(Long.toString(id));
                if (selectionArgs != null) {
                    all.addAll(Arrays.asList(selectionArgs));
                }
                args = all.toArray(new String[all.size()]);
            } else {
                this.selection = selection;
                args = selectionArgs;
            }
        }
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

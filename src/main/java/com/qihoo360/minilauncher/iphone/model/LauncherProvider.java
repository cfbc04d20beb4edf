package com.qihoo360.minilauncher.iphone.model;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.DockbarShortcuts;

/**
 * The desktop's database: table favorites (every item and its place) and table apphidelist (apps
 * kept off the desktop). URIs are content://AUTHORITY/table[/id][?notify=false]; a change is
 * announced unless notify is false. An update may carry increase_column or decrease_column with a
 * column name, which adds or takes one from that column in the selected rows.
 */
public class LauncherProvider extends ContentProvider {
    public static final String AUTHORITY = "com.qihoo360.minilauncher.iphone.settings";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/favorites?notify=true");
    /** The most pages the desktop has. */
    public static final int SCREEN_COUNT = 9;

    static final String DATABASE_NAME = "launcher.db";
    static final int DATABASE_VERSION = 1;
    static final String TABLE_FAVORITES = "favorites";
    static final String TABLE_APPHIDELIST = "apphidelist";

    private static final String[] FAVORITES_COLUMNS = {"_id", "title", "intent", "container", "screen", "cellX",
            "cellY", "spanX", "spanY", "itemType", "appWidgetId", "iconType", "iconPackage", "iconResource", "icon",
            "titlePackage", "titleResource", "last_update_time", "last_called_time", "called_num", "storage",
            "system", "category"};
    private static final String[] APPHIDELIST_COLUMNS = {"_id", "intent"};

    private DatabaseHelper helper;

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

    /** Returns content://AUTHORITY/table/newId, or null when the row was not stored. */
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
        ContentValues plain = new ContentValues(values);
        String increase = plain.getAsString("increase_column");
        String decrease = plain.getAsString("decrease_column");
        plain.remove("increase_column");
        plain.remove("decrease_column");
        int count;
        if (increase == null && decrease == null) {
            count = helper.getWritableDatabase().update(where.table, plain, where.selection, where.args);
        } else {
            count = shift(where, plain, increase != null ? increase : decrease, increase != null ? 1 : -1);
        }
        if (count > 0) {
            notifyChange(uri);
        }
        return count;
    }

    /** UPDATE table SET column = column + delta[, other = ?...] WHERE selection. */
    private int shift(Where where, ContentValues others, String column, int delta) {
        if (!columnsOf(where.table).contains(column)) {
            throw new IllegalArgumentException("Unknown column " + column + " in " + where.table);
        }
        StringBuilder sql = new StringBuilder("UPDATE ").append(where.table).append(" SET ").append(column)
                .append(" = ").append(column).append(" + ?");
        List<Object> bind = new ArrayList<Object>();
        bind.add(delta);
        for (String key : others.keySet()) {
            if (!columnsOf(where.table).contains(key)) {
                throw new IllegalArgumentException("Unknown column " + key + " in " + where.table);
            }
            sql.append(", ").append(key).append(" = ?");
            bind.add(others.get(key));
        }
        if (!TextUtils.isEmpty(where.selection)) {
            sql.append(" WHERE ").append(where.selection);
        }
        if (where.args != null) {
            bind.addAll(Arrays.asList((Object[]) where.args));
        }
        SQLiteStatement statement = helper.getWritableDatabase().compileStatement(sql.toString());
        try {
            for (int i = 0; i < bind.size(); i++) {
                bindValue(statement, i + 1, bind.get(i));
            }
            return statement.executeUpdateDelete();
        } finally {
            statement.close();
        }
    }

    private static void bindValue(SQLiteStatement statement, int index, Object value) {
        if (value == null) {
            statement.bindNull(index);
        } else if (value instanceof byte[]) {
            statement.bindBlob(index, (byte[]) value);
        } else if (value instanceof Float || value instanceof Double) {
            statement.bindDouble(index, ((Number) value).doubleValue());
        } else if (value instanceof Number) {
            statement.bindLong(index, ((Number) value).longValue());
        } else if (value instanceof Boolean) {
            statement.bindLong(index, ((Boolean) value) ? 1 : 0);
        } else {
            statement.bindString(index, value.toString());
        }
    }

    private void notifyChange(Uri uri) {
        if (!"false".equals(uri.getQueryParameter("notify"))) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
    }

    private static String tableOf(Uri uri) {
        List<String> segments = uri.getPathSegments();
        if (segments.isEmpty() || segments.size() > 2 || !(TABLE_FAVORITES.equals(segments.get(0))
                || TABLE_APPHIDELIST.equals(segments.get(0)))) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return segments.get(0);
    }

    private static Set<String> columnsOf(String table) {
        return new HashSet<String>(Arrays.asList(TABLE_FAVORITES.equals(table) ? FAVORITES_COLUMNS : APPHIDELIST_COLUMNS));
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
        private final Context context;

        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
            this.context = context;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE favorites (_id INTEGER PRIMARY KEY, title TEXT, intent TEXT, container INTEGER,"
                    + " screen INTEGER, cellX INTEGER, cellY INTEGER, spanX INTEGER, spanY INTEGER, itemType INTEGER,"
                    + " appWidgetId INTEGER NOT NULL DEFAULT -1, iconType INTEGER, iconPackage TEXT,"
                    + " iconResource TEXT, icon BLOB, titlePackage TEXT, titleResource TEXT, last_update_time INTEGER,"
                    + " last_called_time INTEGER, called_num INTEGER, storage INTEGER, system INTEGER,"
                    + " category INTEGER DEFAULT -1)");
            db.execSQL("CREATE TABLE apphidelist (_id INTEGER PRIMARY KEY, intent TEXT)");
            // A new desktop starts with the dock's default apps, those the device has.
            for (ContentValues values : DockbarShortcuts.getShortcutValues(context).values()) {
                db.insert(TABLE_FAVORITES, null, values);
            }
        }

        /** Only version 1 exists; a database of another version is built anew. */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            db.execSQL("DROP TABLE IF EXISTS favorites");
            db.execSQL("DROP TABLE IF EXISTS apphidelist");
            onCreate(db);
        }
    }
}

package com.qihoo360.minilauncher.iphone.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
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
public class LauncherProvider extends TableProvider {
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
        return TABLE_FAVORITES.equals(table) || TABLE_APPHIDELIST.equals(table);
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

    private static Set<String> columnsOf(String table) {
        return new HashSet<String>(Arrays.asList(TABLE_FAVORITES.equals(table) ? FAVORITES_COLUMNS : APPHIDELIST_COLUMNS));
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

package com.qihoo360.minilauncher.iphone.model;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A provider over the tables of one database. URIs are content://AUTHORITY/table[/id][?notify=false];
 * an id narrows the selection to that row, and a change is announced unless notify is false.
 */
public abstract class TableProvider extends ContentProvider {
    protected SQLiteOpenHelper helper;

    protected abstract SQLiteOpenHelper createHelper(Context context);

    protected abstract String authority();

    protected abstract boolean hasTable(String table);

    @Override
    public boolean onCreate() {
        helper = createHelper(getContext());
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
        return ContentUris.withAppendedId(Uri.parse("content://" + authority() + "/" + table), id);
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

    protected void notifyChange(Uri uri) {
        if (!"false".equals(uri.getQueryParameter("notify"))) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
    }

    protected String tableOf(Uri uri) {
        List<String> segments = uri.getPathSegments();
        if (segments.isEmpty() || segments.size() > 2 || !hasTable(segments.get(0))) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return segments.get(0);
    }

    /** The table, and the selection narrowed to the row id a URI names. */
    protected final class Where {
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
}

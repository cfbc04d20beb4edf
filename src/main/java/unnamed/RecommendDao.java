/*
 * Static data access for recommended apps, grouped by the folder id column "fid". Some methods use
 * the ContentResolver, others open the provider's database helper directly and read the "fr"
 * table, closing cursor, database and helper in finally. Query failures are swallowed, so callers
 * get 0 or an empty or partial list rather than an exception. clearIfStale joins queryStats to
 * deleteByFolder, wiping a folder's rows when any group's earliest timestamp is in the future or
 * more than five days old.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.qihoo360.minilauncher.LauncherExtensionProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecommendDao {

    /**
     * Returns the smallest "t" for the folder, or 0 when there is no row or the query throws.
     */
    public static long queryMinTimestamp(Context context, long folderId) {
        ContentResolver cr = context.getContentResolver();
        Cursor c = null;
        try {
            c = cr.query(RecommendContract.getContentUri(false),
                    new String[]{"min(t)"},
                    "fid=" + folderId, null, null);
            if (c.moveToNext()) {
                return c.getLong(0);
            }
        } catch (Exception e) {
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return 0;
    }

    /**
     * Synchronous mode inserts on the calling thread and sets the id right away; otherwise a
     * RecommendInsertTask does the same insert on DaemonExecutor and the id is set later.
     * insertAtFront picks the notify URI.
     */
    public static void insertRecommend(Context context, RecommendApp recom, boolean insertAtFront,
                                       boolean isSynchronous) {
        ContentResolver cr = context.getContentResolver();
        ContentValues values = new ContentValues();
        recom.toContentValues(values);
        if (isSynchronous) {
            Uri uri = cr.insert(RecommendContract.getContentUri(insertAtFront),
                    values);
            if (uri != null) {
                // Example: a returned URI with path /fr/42 has segments ["fr","42"], giving id 42;
                // parseInt bounds ids to the int range.
                recom.setId(Integer.parseInt(uri.getPathSegments().get(1)));
            }
        } else {
            DaemonExecutor.post(new RecommendInsertTask(cr, insertAtFront, values, recom));
        }
    }

    /**
     * Distinct "fid" values; if an exception occurs, the ids read before it are returned.
     */
    public static List<Long> queryFolderIds(Context context) {
        SQLiteDatabase db = null;
        SQLiteOpenHelper h = null;
        Cursor c = null;
        List<Long> result = new ArrayList<Long>();
        try {
            h = LauncherExtensionProvider.getDatabaseHelper(context);
            db = h.getReadableDatabase();
            c = db.query(true, "fr",
                    new String[]{"fid"}, null, null, null, null, null,
                    null);
            while (c.moveToNext()) {
                result.add(c.getLong(c.getColumnIndex("fid")));
            }
        } catch (Exception e) {

        } finally {
            if (c != null) {
                c.close();
            }
            if (db != null) {
                db.close();
            }
            if (h != null) {
                h.close();
            }
        }

        return result;
    }

    public static List<RecommendApp> queryRecommendApps(Context context, long folderId, int pageTag,
                                                        int pageSize) {
        Cursor c = null;
        SQLiteDatabase db = null;
        SQLiteOpenHelper h = null;
        List<RecommendApp> result = new ArrayList<RecommendApp>();
        try {
            h = LauncherExtensionProvider.getDatabaseHelper(context);
            db = h.getReadableDatabase();
            // pageTag is 1-based: LIMIT "offset,count" uses offset (pageTag-1)*pageSize, so
            // pageTag 2 with pageSize 40 gives "40,40", rows 41 to 80 in "si" order.
            c = db.query("fr", RecommendContract.PROJECTION,
                    "fid=" + folderId, null, null, null,
                    "si",
                    (pageTag - 1) * pageSize + "," + pageSize);
            while (c.moveToNext()) {
                result.add(new RecommendApp(c));
            }
        } catch (Exception e) {

        } finally {
            if (c != null) {
                c.close();
            }
            if (db != null) {
                db.close();
            }
            if (h != null) {
                h.close();
            }
        }
        return result;
    }

    public static List<String> queryPackageNames(Context context, long folderId) {
        ContentResolver cr = context.getContentResolver();
        Cursor c = null;
        List<String> result = new ArrayList<String>();
        try {
            c = cr.query(RecommendContract.getContentUri(false),
                    new String[]{"pn"},
                    "fid=" + folderId, null, null);
            while (c.moveToNext()) {
                result.add(c.getString(c.getColumnIndex("pn")));
            }
        } catch (Exception e) {
        } finally {
            if (c != null) {
                c.close();
            }
        }

        return result;
    }

    /**
     * Folds distinct ("ii","ip","t") rows into one RecommendStat per "ii" string: the first row
     * seeds it, then update keeps the largest "ip" as sortId and the smallest "t". Rows (A,1,100)
     * and (A,3,50) give sortId 3 and timestamp 50. A HashMap backs the result, so its order is
     * unspecified.
     */
    public static List<RecommendStat> queryStats(Context context, long id) {
        List<RecommendStat> result = new ArrayList<RecommendStat>();
        SQLiteDatabase db = null;
        SQLiteOpenHelper h = null;
        Cursor c = null;
        try {
            h = LauncherExtensionProvider.getDatabaseHelper(context);
            db = h.getReadableDatabase();
            c = db.query(true, "fr",
                    new String[]{"ii",
                            "ip", "t"},
                    "fid=" + id, null, null, null,
                    "ip desc", null);
            Map<String, RecommendStat> stats = new HashMap<String, RecommendStat>();
            while (c.moveToNext()) {
                String interfaceString = c.getString(
                        c.getColumnIndex("ii"));
                if (stats.containsKey(interfaceString)) {
                    stats.get(interfaceString).update(
                            c.getInt(c.getColumnIndex("ip")),
                            c.getLong(c.getColumnIndex("t")));
                } else {
                    stats.put(interfaceString, new RecommendStat(interfaceString,
                            c.getInt(c.getColumnIndex("ip")),
                            c.getLong(c.getColumnIndex("t"))));
                }
            }
            result.addAll(stats.values());
        } catch (Exception e) {

        } finally {
            if (c != null) {
                c.close();
            }
            if (db != null) {
                db.close();
            }
            if (h != null) {
                h.close();
            }
        }
        return result;
    }

    /**
     * Deletes every row of the folder through the non-notifying URI.
     */
    public static void deleteByFolder(Context context, long id) {
        ContentResolver cr = context.getContentResolver();
        cr.delete(RecommendContract.getContentUri(false),
                "fid=" + id, null);
    }

    /**
     * Returns true when the folder has no stats, including after a failed query, or when its rows
     * were deleted. 5*24*3600*1000 ms is 432,000,000 ms, which is five days, so a group first
     * stamped six days ago triggers deletion.
     */
    public static boolean clearIfStale(Context context, long folderId) {
        List<RecommendStat> stats = queryStats(context, folderId);
        if (stats == null || stats.size() == 0) {
            return true;
        }

        boolean needToClearAll = false;
        long now = System.currentTimeMillis();
        for (RecommendStat s : stats) {
            if (s.getTimestamp() > now
                    || s.getTimestamp() < (now - 5L * 24L * 3600L * 1000L)) {
                needToClearAll = true;
                break;
            }
        }
        if (needToClearAll) {
            deleteByFolder(context, folderId);
        }
        return needToClearAll;
    }
}

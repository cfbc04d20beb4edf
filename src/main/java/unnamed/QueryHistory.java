/*
 * Keeps up to eight recent search queries, newest first, in a static list shared by every
 * instance. The list is stored as a JSON array of strings in a private file through FileStore.
 * load fills the list from the file. Changes run as an AsyncTask whose background work holds the
 * same class lock as the static synchronized methods. getHistory hands out copies, so callers
 * cannot alter the shared list through it.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class QueryHistory extends AsyncTask {
    private static int MAX_SIZE = 8;
    private static String HISTORY_FILE = "Query_Filter.db";

    protected Object doInBackground(Object[] objects)
    {
        // Locking the class serializes background updates with load, refresh and getHistory, which
        // are static synchronized on the same monitor.
        synchronized (QueryHistory.class)
        {
            // The arguments must arrive as a real String[], as refresh passes them, because the
            // array itself is cast.
            return this.updateQuery((String[]) objects);
        }
    }

    private static List<String> history;
    private Context context;

    QueryHistory(Context context)
    {
        this.context = context;
    }

    public static synchronized boolean load(Context ctx)
    {
        boolean result = false;

        if (null != ctx)
        {
            FileStore fs = new FileStore(ctx);
            String json = fs.readFile(HISTORY_FILE);

            if (!TextUtils.isEmpty(json))
            {
                try {
                    JSONArray datas = new JSONArray(json);

                    // The list is replaced only once the text parses as a JSON array; a missing or
                    // empty file leaves the list as it was.
                    history = new ArrayList<String>();
                    for (int i = 0; i < datas.length(); ++i)
                    {
                        String data = datas.getString(i);
                        history.add(data);
                    }

                }
                catch (JSONException e)
                {
                    Log.e("QueryHIstoryMgr", e.toString());
                    return result;
                }

                // true means at least one entry was loaded; an empty array still replaces the list
                // but returns false.
                if ((null != history) && (history.size() > 0))
                    result = true;
            }
        }

        return result;
    }

    private boolean save()
    {
        boolean result = false;

        if (((null == history) && (history.size() < 0)) || (null == this.context))
        {
            return result;
        }

        JSONArray datas = new JSONArray();
        for (int i = 0; i < history.size(); ++i)
        {
            datas.put(history.get(i));
        }

        String json = datas.toString();
        FileStore fs = new FileStore(this.context);
        result = fs.writeFile(HISTORY_FILE, json);

        return result;
    }

    public static synchronized void refresh(Context ctx)
    {
        QueryHistory mgr = new QueryHistory(ctx);
        if (null != mgr)
        {
            // The list is emptied before the task runs, and with no arguments the task only saves,
            // so the stored file is rewritten as an empty array.
            history = new ArrayList<String>();
            mgr.execute(new String[0]);
        }
    }

    public static synchronized List<String> getHistory() {
        if (null == history)
        {
            history = new ArrayList<String>();
        }
        return new ArrayList<String>(history);
    }

    protected Void updateQuery(String... querys)
    {
        if (querys.length < 1)
        {
            save();
        }
        else
        {
            String query = querys[0];
            if (TextUtils.isEmpty(query)) {
                return null;
            }
            // a second argument of two spaces deletes the query
            if ((2 == querys.length) && (querys[1].equals("  ")))
            {
                for (int i = 0; i < history.size(); ++i)
                {
                    String s = history.get(i);
                    if ((TextUtils.isEmpty(s)) || (!s.equalsIgnoreCase(query)))
                        continue;

                    history.remove(i);
                    save();
                    return null;
                }

                return null;
            }

            if (null == history)
            {
                history = new ArrayList();
            }

            // Only the first case-insensitive match is removed; for example, "A" against [b, a, c]
            // leaves [b, c], which then becomes [A, b, c].
            for (int i = 0; i < history.size(); ++i)
            {
                String s = history.get(i);

                if ((TextUtils.isEmpty(s)) || (!s.equalsIgnoreCase(query)))
                    continue;

                history.remove(i);
                break;
            }

            int size = history.size();
            // With eight entries, the last and oldest one is dropped before the insert, so a full
            // list stays at eight.
            if (size >= MAX_SIZE)
            {
                history.remove(size - 1);
            }

            history.add(0, query);

            save();
        }
        return null;
    }
}

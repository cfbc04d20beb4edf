package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The apps last launched from the all-apps search, newest first, kept in shared preferences as
 * flattened component names.
 */
public class AppHistory {
    private static final String PREFS = "all_apps_history";
    private static final String KEY = "history";
    private static final String SEPARATOR = ";";
    /** At most this many apps are remembered. */
    static final int MAX_SIZE = 8;

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The stored history; a new list the caller may change. */
    public static List<ComponentName> load(Context context) {
        List<ComponentName> list = new ArrayList<ComponentName>();
        String stored = prefs(context).getString(KEY, "");
        if (TextUtils.isEmpty(stored)) {
            return list;
        }
        for (String s : stored.split(SEPARATOR)) {
            ComponentName cn = ComponentName.unflattenFromString(s);
            if (cn != null && !list.contains(cn)) {
                list.add(cn);
            }
        }
        return list;
    }

    public static void save(Context context, List<ComponentName> history) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < history.size() && i < MAX_SIZE; i++) {
            if (sb.length() > 0) {
                sb.append(SEPARATOR);
            }
            sb.append(history.get(i).flattenToString());
        }
        prefs(context).edit().putString(KEY, sb.toString()).commit();
    }

    /** Puts the app at the front of the history (moving it there if it was already in it). */
    public static void record(Context context, ComponentName component) {
        if (component == null) {
            return;
        }
        List<ComponentName> history = load(context);
        history.remove(component);
        history.add(0, component);
        save(context, history);
    }
}

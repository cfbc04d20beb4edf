/*
 * Gives each category name a lasting integer index, stored in the online_category preferences in
 * both directions: name to index, and index as a string key to name. Indexes start at baseIndex +
 * 100 and grow by one per new name. The last index handed out and the first one are each kept
 * under their own keys. The constructor runs validate, which wipes the store when its version or
 * minimum no longer fits baseIndex.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class CategoryIndexStore {
    private Context context;
    private int baseIndex = -1;

    public CategoryIndexStore(Context context, int baseIndex) {
        this.context = context;
        this.baseIndex = baseIndex;
        validate();
    }

    public void validate() {
        SharedPreferences prefs = getPrefs();
        // Clears everything when the version isn't 0 or the first index given out is below
        // baseIndex; a store without that key passes, since its default is baseIndex + 100.
        if (prefs.getInt("pref_key_version", 0) != 0 || prefs.getInt("pref_key_min_category_index", baseIndex + 100) < baseIndex) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.clear();
            editor.putInt("pref_key_version", 0);
            editor.commit();
        }
    }

    private SharedPreferences getPrefs() {
        return PrefsHelper.getPrefs(context, "online_category", 0);
    }

    public int getCategoryIndex(String category) {
        // A null or empty category returns -1 without touching the store.
        int index = -1;
        if (!TextUtils.isEmpty(category)) {
            SharedPreferences prefs = getPrefs();
            if (prefs.contains(category)) {
                index = prefs.getInt(category, -1);
            } else {
                SharedPreferences.Editor editor = prefs.edit();
                index = baseIndex + 100;
                if (prefs.contains("pref_key_category_index")) {
                    // Example with baseIndex 0: the first new name gets 100 and 100 is recorded as
                    // the minimum; the next new name gets 101.
                    index = prefs.getInt("pref_key_category_index", index) + 1;
                } else {
                    editor.putInt("pref_key_min_category_index", index);
                }
                editor.putInt("pref_key_category_index", index);
                // The reverse entry, keyed by the index as text, is what getCategoryName reads.
                editor.putString(Integer.toString(index), category);
                editor.putInt(category, index);
                editor.commit();
            }
        }
        return index;
    }

    public String getCategoryName(int index) {
        // Falls back to the app's folder_name string for an index with no stored name.
        return getPrefs().getString(Integer.toString(index), context.getString(com.qihoo360.minilauncher.R.string.folder_name));
    }
}

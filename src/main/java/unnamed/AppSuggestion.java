package unnamed;

import android.content.ContentValues;
import android.content.Context;

import java.util.Set;

/**
 * Each subclass covers one suggestion group. AppSuggestionFactory maps a group name to its
 * subclass.
 */
abstract public class AppSuggestion {
    /**
     * Expect to fill the shortcut
     *
     * @param context          To parse intent
     * @param values           Produce database content
     * @param handledPackage   Avoid add shortcut repeatly
     * @return return true if a shortcut has been added, or return false
     */
    public abstract boolean addSuggestion(Context context, ContentValues values, Set<String> handledPackage);
}

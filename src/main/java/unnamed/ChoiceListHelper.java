/*
 * Looks up transitions in the registry's list by type and fills a ListPreference with one title
 * and one type string per transition.
 */
package unnamed;

import android.content.Context;

import com.qihoo360.minilauncher.R;
import com.qihoo360.minilauncher.preference.ListPreference;

import java.util.List;

/**
 * 转场
 */
public class ChoiceListHelper {

    /**
     * Returns the first transition whose type equals targetType. If none does, it returns the last
     * one matching defaultType, or null. For example, types [1,2,3] with target 5 and default 2
     * give the type-2 item.
     */
    public static ViewTransition findItem(int targetType, int defaultType) {
        ViewTransition defaultItem = null;
        List<ViewTransition> list = TransformationRegistry.listAll();

        for (ViewTransition item : list) {
            if (item.type == targetType) {
                return item;
            } else if (item.type == defaultType) {
                defaultItem = item;
            }
        }

        return defaultItem;
    }

    /**
     * Matches against the decimal string of each type, so "03" does not find type 3, and a null
     * value returns null.
     */
    public static ViewTransition findItemByValue(String value) {
        for (ViewTransition item : TransformationRegistry.listAll()) {
            if (String.valueOf(item.type).equals(value)) {
                return item;
            }
        }

        return null;
    }

    public static void setupPreference(Context context, ListPreference lp, ViewTransition dti) {
        List<ViewTransition> list = TransformationRegistry.listAll();
        String[] entries = new String[list.size()];
        String[] entryValues = new String[list.size()];

        for (int i = 0; i < list.size(); i++) {
            ViewTransition item = list.get(i);
            entries[i] = DeviceUtils.resolveTitle(context, item.title);
            entryValues[i] = String.valueOf(item.type);
        }

        lp.a(entries);
        lp.b(entryValues);
        // dti is dereferenced here, so callers must pass a non-null transition.
        lp.a(String.valueOf(dti.type));
        lp.setSummary(context.getString(R.string.settings_now_effect) + lp.f());
    }
}

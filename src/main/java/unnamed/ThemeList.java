/*
 * Parses a page of theme items from a JSON response into a list. With a result key, the text is
 * read as an object whose array under that key holds the items and whose top-level fields give the
 * paging. With an empty key, the text is read as a bare array and paging is fixed at one page.
 * Each element is built by ThemeItemFactory with the category, payable items get the source JSON
 * attached, and null results are skipped.
 */
package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThemeList extends ModelItem<ThemeInfo2> {
    /**
     * Parse a ThemeList from JSON String.
     * @param category passed to the theme item factory to build each item
     */
    public static ThemeList parse(String jsonStr, String category) throws JSONException {
        ThemeList list = new ThemeList();
        // The same string is both the text to parse and the source JSON stored on payable items.
        parseInto(jsonStr, jsonStr, "results", category, list);
        return list;
    }

    protected static void parseInto(String jsonStr, String sourceJson, String resultKey, String category, ThemeList list) throws JSONException {
        if (TextUtils.isEmpty(resultKey)) {
            final JSONArray array = new JSONArray(jsonStr);
            list.rawJson = jsonStr;

            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.getJSONObject(i);
                ThemeInfo2 info = ThemeItemFactory.create(json, category);
                // A null item fails the instanceof test, so it gets no source JSON and is then
                // dropped by the null check.
                if (info instanceof PayableThemeInfo) ((PayableThemeInfo)info).sourceJson = sourceJson;
                if (info != null) {
                    list.add(info);
                }
            }

            // A bare array carries no paging data, so every paging field is set to 1.
            list.totalPage = 1;
            list.total = 1;
            list.pageSize = 1;
            list.page = 1;

        } else {
            final JSONObject json = new JSONObject(jsonStr);
            final JSONArray array = json.getJSONArray(resultKey);
            list.rawJson = jsonStr;

            for (int i = 0; i < array.length(); i++) {
                ThemeInfo2 info = ThemeItemFactory.create(array.getJSONObject(i), category);
                if (info instanceof PayableThemeInfo) ((PayableThemeInfo)info).sourceJson = sourceJson;
                if (info != null) {
                    list.add(info);
                }
            }

            // Paging values are read from the same top-level object as the result array; "psize"
            // fills pageSize.
            list.totalPage = JsonUtils.getInt(json, "totalPage");
            list.total = JsonUtils.getInt(json, "total");
            list.pageSize = JsonUtils.getInt(json, "psize");
            list.page = JsonUtils.getInt(json, "page");
        }
    }

    public ThemeList() {
        // Creates the list only if it is still null, so an existing list is kept.
        if (items == null) items = new ArrayList<ThemeInfo2>();
    }

    public void add(ThemeInfo2 object) {
        if (items == null) items = new ArrayList<ThemeInfo2>();
        items.add(object);
    }
}

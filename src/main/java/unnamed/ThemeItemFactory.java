package unnamed;

import org.json.JSONObject;

/**
 * Builds the item of an online list from its JSON by the list's model: "2" wallpapers, "3" fonts,
 * "1" themes.
 */
public class ThemeItemFactory {

    /**
     * Null for a model it does not know, so such items are left out of the list.
     */
    public static ThemeInfo2 create(JSONObject json, String category) {
        if ("1".equals(category)) {
            return new PayableThemeInfo(json);
        } else if ("2".equals(category)) {
            return new OnlineWallpaperItem(json);
        } else if ("3".equals(category)) {
            return new FontInfo(json);
        }
        return null;
    }
}

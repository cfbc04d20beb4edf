package unnamed;

import org.json.JSONObject;

/**
 * A category of the online store as the store lists it: its id and the name shown on its cell.
 */
public class WallpaperOnlineCategory extends JsonModel {

    public WallpaperOnlineCategory() {
        super();
    }

    public WallpaperOnlineCategory(JSONObject source) {
        super(source);
    }
}

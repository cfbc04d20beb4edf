package unnamed;

import org.json.JSONObject;

/**
 * An online wallpaper subject (album) as the store lists it: besides id and name, the title and
 * the description shown on its cell.
 */
public class WallpaperOnlineSubject extends JsonModel {
    public String title;
    public String description;

    public WallpaperOnlineSubject() {
        super();
    }

    public WallpaperOnlineSubject(JSONObject source) {
        super(source);
        this.title = JsonUtils.getString(source, "title");
        this.description = JsonUtils.getString(source, "description");
    }
}

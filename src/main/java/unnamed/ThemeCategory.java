package unnamed;

import org.json.JSONObject;

/**
 * A category of the online store as the store lists it: its id and the name shown on its cell.
 */
public class ThemeCategory extends JsonModel {

    public ThemeCategory() {
        super();
    }

    public ThemeCategory(JSONObject source) {
        super(source);
    }
}

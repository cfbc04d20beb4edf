/*
 * Store metadata for a font item, parsed from JSON on top of the shared payable theme fields.
 */
package unnamed;

import org.json.JSONObject;

public class FontInfo extends PayableThemeInfo {
	public boolean small;

	public FontInfo() {
	}

	public FontInfo(JSONObject json) {
		super(json);
		small = JsonUtils.getBoolean(json, "isSmall");
		category = "FONT";
		type = ResourceType.FONT;
		// Runs after super has parsed the name and passes it through formatName, as local fonts
		// do.
		name = AppUtils.formatName(name);
	}
}

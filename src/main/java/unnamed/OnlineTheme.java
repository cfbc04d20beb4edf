/*
 * Model of a remotely listed theme, built from one JSON object. The JsonModel base constructor
 * runs first, then the fields here are read from the same object. Category and resource type are
 * always set to the theme values.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OnlineTheme extends JsonModel {
	public static OnlineTheme parseResponse(String response) throws JSONException {
		OnlineTheme ret = null;
		// Accepts three response shapes: a bare array, an object whose results member is an array,
		// or a single object. In both array cases only element 0 is used, and an empty array makes
		// getJSONObject throw JSONException.
		if (response.startsWith("[") && response.endsWith("]")) {
			JSONArray array = new JSONArray(response);
			ret = fromJson(array.getJSONObject(0));
		} else {
			JSONObject jsonObject = new JSONObject(response);
			Object result = jsonObject.opt("results");
			if (result != null && result instanceof JSONArray) {
				JSONArray array = (JSONArray) result;
				ret = fromJson(array.getJSONObject(0));
			} else {
				ret = fromJson(jsonObject);
			}
		}
		return ret;
	}

	public static OnlineTheme fromJson(JSONObject obj) {
		return new OnlineTheme(obj);
	}

	public String packageName;
	public String versionCode;
	public String price;
	public PriceType priceType;
	public float currentPrice;
	public int trialPeriod;
	public ThemeInstallChecker installChecker = ThemeInstallChecker.INSTANCE;

	public OnlineTheme() {
		super();
	}

	public OnlineTheme(JSONObject source) {
		super(source);
		this.category = "THEME";
		this.resourceType = ResourceType.THEME;
		this.url = MathUtils.fixUrl(url);
		this.packageName = JsonUtils.getString(source, "pkg");
		this.versionCode = JsonUtils.getString(source, "versionCode");
		this.price = JsonUtils.getString(source, "price");
		this.priceType = PriceType.parse(JsonUtils.getString(source, "payType"));
		// currentPrice falls back to price and then to 0. For example, an object with only price 5
		// gives 5.0.
		this.currentPrice = (float) source.optDouble("currentPrice", source.optDouble("price", 0));
		this.trialPeriod = JsonUtils.getInt(source, "trialPeriod");
	}

	@Override
	public boolean isRemote() {
		return true;
	}
}

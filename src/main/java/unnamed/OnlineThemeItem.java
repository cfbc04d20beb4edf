package unnamed;

import org.json.JSONObject;

/**
 * An item of the older store's online lists (a theme or a font): its code, title, version, price,
 * price type, free period, trial period, and the checker that tells whether it is on the device
 * and whether the store has a newer version of it.
 */
public class OnlineThemeItem extends JsonModel {
	public String title;
	public String versionCode;
	public String price;
	public PriceType priceType;
	public long freeTime;
	public long trialTime;
	public InstalledItemChecker checker;

	public OnlineThemeItem(JSONObject source) {
		super(source);
		this.category = JsonUtils.getString(source, "type");
		this.resourceType = "FONT".equals(category) ? ResourceType.FONT : ResourceType.THEME;
		this.title = name;
		this.versionCode = JsonUtils.getString(source, "versionCode");
		this.price = JsonUtils.getString(source, "price");
		this.priceType = PriceType.parse(JsonUtils.getString(source, "payType"));
		this.freeTime = source.optLong("freeTime");
		this.trialTime = source.optLong("trialTime");
		this.checker = resourceType == ResourceType.FONT ? InstalledItemChecker.FONT : InstalledItemChecker.THEME;
	}

	@Override
	public boolean isRemote() {
		return true;
	}
}

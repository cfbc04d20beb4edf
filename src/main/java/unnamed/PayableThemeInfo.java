package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adds a payment flag and the raw JSON the item was parsed from.
 */
public class PayableThemeInfo extends ThemeInfo2 {

    public boolean free;
    public String sourceJson;
    /** The store's listed price text, its price type, its current price and its trial period. */
    public String price = "";
    public PriceType priceType = PriceType.FREE;
    public double currentPrice;
    public long trialTime;

    public PayableThemeInfo() {
        free = true;
    }

    public PayableThemeInfo(JSONObject json) {
        super(json);
        // Items default to free. Only a non-empty payType changes that, and any value other than
        // "FREE" marks the item as paid.
        free = true;

        String payType = JsonUtils.getString(json, "payType");
        if (!TextUtils.isEmpty(payType)) {
            free = "FREE".equals(payType);
        }
        price = JsonUtils.getString(json, "price");
        priceType = PriceType.parse(payType);
        currentPrice = json.optDouble("currentPrice", json.optDouble("price", 0));
        trialTime = json.optLong("trialTime");

        // Previews under info's launcher entry are appended after any top-level previews. A JSON
        // error stops the appending but keeps entries already added.
        try {
            if (json.has("info")) {
                JSONObject info = JsonUtils.getJSONObject(json, "info");
                if (info.has("com.qihoo360.launcher")) {
                    JSONObject laucherData = info.getJSONObject("com.qihoo360.launcher");
                    if (laucherData.has("previews")) {
                        JSONArray ps = laucherData.getJSONArray("previews");
                        // Top-level parsing leaves null when "previews" was missing or malformed.
                        if (previews == null) previews = new ArrayList<String>();
                        for (int i = 0; i < ps.length(); ++i) {
                            previews.add(ps.getString(i));
                        }
                    }
                }
            }
        } catch (JSONException e) {
        }
    }

    /**
     * A paid item that the store offers at no charge for now (its current price is 0). This is
     * the store's listing, not a purchase.
     */
    public boolean isLimitFree() {
        return priceType == PriceType.CHARGE && currentPrice <= 0;
    }

    public static boolean isPaid(PayableThemeInfo info) {
        return !info.free;
    }
}

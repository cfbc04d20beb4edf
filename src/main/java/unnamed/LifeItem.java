/*
 * One named life-index entry with two strings, stored as a two-element JSON array. The name is not
 * in the array, because DailyLife uses it as the info key.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONException;

public class LifeItem {
    private String name;
    private String primary;
    private String secondary;

    public String getName() {
        return name;
    }

    /**
     * A null or empty array gives null, and a one-element array makes getString(1) throw
     * JSONException.
     */
    public static LifeItem fromJson(String name, JSONArray jsonArray) throws JSONException {
        LifeItem lifeItem = new LifeItem();
        if (jsonArray != null && jsonArray.length() != 0) {
            lifeItem.name = name;
            lifeItem.primary = jsonArray.getString(0);
            lifeItem.secondary = jsonArray.getString(1);
            return lifeItem;
        }

        return null;
    }

    public JSONArray toJson() {
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(primary);
        jsonArray.put(secondary);
        return jsonArray;
    }
}

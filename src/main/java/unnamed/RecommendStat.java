/*
 * Aggregate for one param JSON group: its type and value, the largest sort id and the earliest
 * timestamp seen. The JSON constructor parses the {"type":…,"param":{"value":…}} form that
 * RecommendApp writes. A parse failure is ignored and keeps whatever was parsed before it, so
 * value stays -1 if nothing was read.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class RecommendStat {

    private int type;
    private int value = -1;
    private String label = null;
    private int sortId = -1;
    private String jsonValue;
    private long timestamp = -1;

    public RecommendStat(int type, int value, String label, int sortId) {
        this.type = type;
        this.sortId = sortId;
        this.value = value;
    }

    public RecommendStat(String jsonValue, int sortId, long timestamp) {
        this.jsonValue = jsonValue;
        this.sortId = sortId;
        this.timestamp = timestamp;
        if (jsonValue == null) {
            return;
        }
        try {
            JSONObject obj = new JSONObject(jsonValue);
            this.type = obj.getInt("type");
            JSONObject o = obj.getJSONObject("param");
            this.value = o.getInt("value");
        } catch (JSONException e) {
        }
    }

    /**
     * Example: from sortId 3 and timestamp 100, update(5, 80) gives 5 and 80, while update(2, 120)
     * changes nothing.
     */
    public void update(int sortId, long createTime) {
        if (this.sortId < sortId) {
            this.sortId = sortId;
        }
        if (this.timestamp > createTime) {
            this.timestamp = createTime;
        }
    }

    public int getType() {
        return type;
    }

    public int getValue() {
        return value;
    }

    public int getSortId() {
        return sortId;
    }

    public long getTimestamp() {
        return timestamp;
    }
}

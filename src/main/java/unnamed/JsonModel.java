package unnamed;

import org.json.JSONObject;

/**
 * A store item read from the store's detail answer: its id (the item's code), name, download url,
 * the signature the download is checked against, its category and resource type.
 */
public class JsonModel {
    public String id;
    public String name;
    public String url;
    public String signature;
    public String category;
    public ResourceType resourceType;
    public JSONObject source;

    public JsonModel() {
    }

    public JsonModel(JSONObject source) {
        this.source = source;
        this.id = JsonUtils.getString(source, "id");
        this.name = JsonUtils.getString(source, "name");
        this.url = JsonUtils.getString(source, "url");
        this.signature = JsonUtils.getString(source, "signature");
    }

    /**
     * True for an item that comes from the store rather than from this device.
     */
    public boolean isRemote() {
        return false;
    }
}

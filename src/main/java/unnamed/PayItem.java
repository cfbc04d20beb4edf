package unnamed;

import java.io.Serializable;

/**
 * The store item a payment is for, as the pay pages hand it to each other: its code, type
 * ("theme", "font", ...), name and price (null until the store has told it).
 */
public class PayItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private String code;
    private String type;
    private String name;
    private String price;
    private String thumbnailUrl;

    public PayItem() {
    }

    public PayItem(String code, String type, String name, String price) {
        this.code = code;
        this.type = type;
        this.name = name;
        this.price = price;
    }

    public String getCode() {
        return code;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    /** The address of the item's small cover; null when the starting page gave none. */
    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }
}

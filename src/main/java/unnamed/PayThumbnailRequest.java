package unnamed;

/**
 * Loads the small cover of the item a payment is for, for the pay confirm page.
 */
public class PayThumbnailRequest extends BitmapRequest {
    private final PayItem item;

    public PayThumbnailRequest(PayItem item) {
        this.item = item;
    }

    @Override
    public String getUrl() {
        return item.getThumbnailUrl();
    }
}

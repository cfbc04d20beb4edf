package unnamed;

import java.util.UUID;

/**
 * One visit to the store, from its screen's creation to its destruction. The visit's key goes with
 * every online list request, so the server can page one list the same way for the whole visit
 * (the list pages and the preview screens that page on from them ask with the same key).
 */
public class StoreLifecycle {
    private static String key = "";

    public static synchronized void onStoreCreate() {
        key = UUID.randomUUID().toString();
    }

    public static synchronized void onStoreDestroy() {
        key = "";
    }

    /**
     * The current visit's key; "" outside a visit.
     */
    public static synchronized String getKey() {
        return key;
    }
}

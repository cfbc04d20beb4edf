/*
 * Stand-in for the outside billing service: how a purchase-record sync ends. The stand-in service
 * (PurchaseRecordStore) only ever ends it with onFailure.
 */
package unnamed;

import java.util.List;

public interface PurchaseSyncCallback {

    /** The product ids the account has bought. */
    void onSuccess(List<String> data);

    /** The service answered with an error. */
    void onFailure(String responseString);

    /** The request could not be made. */
    void onError(int requestId);
}

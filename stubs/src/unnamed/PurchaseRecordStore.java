/*
 * Stand-in for the outside billing service: the store of an account's purchase records. In this
 * build nothing has been bought: there are no records for anyone, and a sync with the service
 * fails, so no paid item ever counts as bought.
 */
package unnamed;

import android.content.Context;

import com.qihoo360.minilauncher.R;

import java.util.ArrayList;
import java.util.List;

public class PurchaseRecordStore {

    /** The product ids the account has bought: none in this build. */
    public static List<String> getPurchaseRecords(Context context, String userId) {
        return new ArrayList<String>();
    }

    /** Refuses: the sync always ends with onFailure and brings no records. */
    public static void syncPurchases(Context context, String userId, String authToken, String deviceId,
            String versionName, PurchaseSyncCallback callback) {
        if (callback != null) {
            callback.onFailure(context.getString(R.string.billing_service_unavailable));
        }
    }
}

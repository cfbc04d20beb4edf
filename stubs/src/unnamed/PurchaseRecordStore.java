/*
 * Stand-in for the outside billing service: the store of an account's purchase records. In this
 * build nothing has been bought: there are no records for anyone, so no paid item ever counts as
 * bought.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class PurchaseRecordStore {

    /** The product ids the account has bought: none in this build. */
    public static List<String> getPurchaseRecords(Context context, String userId) {
        return new ArrayList<String>();
    }
}

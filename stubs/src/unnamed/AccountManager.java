/*
 * Stand-in for the outside accounts SDK: the store of signed-in accounts. In this build nobody is
 * signed in and no account is stored: saving one is refused.
 */
package unnamed;

import android.content.Context;

public class AccountManager {

    /**
     * Refuses: the stand-in stores no account. The exception reaches the caller's failure path, so
     * the page shows its sign-in error instead of a success.
     */
    public static void saveAccount(Context context, AccountRecord record) {
        throw new IllegalStateException(AccountsServiceStandIn.errorMessage(context));
    }
}

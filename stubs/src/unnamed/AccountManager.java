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

    /** The signed-in account: none in this build. */
    public static AccountInfo getAccount(Context context) {
        return null;
    }

    /** The signed-in account: none in this build. */
    public static AccountInfo getAccountInfo(Context context) {
        return getAccount(context);
    }

    /** Signs the current account out: there is none in this build, so nothing is left to clear. */
    public static void logout(Context context) {
    }
}

/*
 * Stand-in for the outside accounts SDK: the account a finished registration gives back; it is
 * handed on as the signed-in account. The stand-in never makes one.
 */
package unnamed;

import android.text.TextUtils;

public class AccountInfo extends UserAccount {

    /** Signed in when the account carries both sign-in cookies. */
    public boolean isLogin() {
        return !TextUtils.isEmpty(q) && !TextUtils.isEmpty(t);
    }

    /** The Q sign-in cookie's value. */
    public String getQ() {
        return q;
    }

    /** The T sign-in cookie's value. */
    public String getT() {
        return t;
    }

    public String getQCookie() {
        return getQ();
    }

    public String getTCookie() {
        return getT();
    }
}

/*
 * Stand-in for the outside accounts SDK: the record of an account to keep (account name, qid, Q and
 * T cookies, whether it is the current one, and extra data such as nickname and user name).
 */
package unnamed;

import android.os.Bundle;

public class AccountRecord {
    public final String account;
    public final String qid;
    public final String q;
    public final String t;
    public final boolean current;
    public final Bundle data;

    public AccountRecord(String account, String qid, String q, String t, boolean current, Bundle data) {
        this.account = account;
        this.qid = qid;
        this.q = q;
        this.t = t;
        this.current = current;
        this.data = data;
    }
}

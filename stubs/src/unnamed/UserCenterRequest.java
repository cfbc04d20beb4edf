/*
 * Stand-in for the outside accounts SDK: a call to the user center (an account check by qid with
 * its Q/T cookies, or a sign-in with an OAuth token). There is no user center in this build: every
 * call answers with the service's error reply and sets no cookie.
 */
package unnamed;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class UserCenterRequest {
    private final Context context;
    private final Map<String, String> cookies = new HashMap<String, String>();

    public UserCenterRequest(Context context, Map<String, String> params, QidParams qidParams) {
        this.context = context;
    }

    public UserCenterRequest(Context context, OAuthLoginParams params) {
        this.context = context;
    }

    /** The reply's body: always the error reply (errno/errmsg and code/msg). */
    public String execute() {
        return AccountsServiceStandIn.errorReply(context);
    }

    /** The cookies the reply set: none. */
    public Map<String, String> getCookies() {
        return cookies;
    }
}

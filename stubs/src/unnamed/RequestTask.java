/*
 * Stand-in for the outside accounts SDK: sends a UserRequest and gives back the reply's body and
 * cookies. There is no service in this build: every request answers with the error reply
 * (errno/errmsg) and sets no cookie.
 */
package unnamed;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class RequestTask {
    private final Context context;
    private final Map<String, String> cookies = new HashMap<String, String>();

    public RequestTask(Context context, UserRequest request) {
        this.context = context;
    }

    public String execute() {
        return AccountsServiceStandIn.errorReply(context);
    }

    public Map<String, String> getCookies() {
        return cookies;
    }
}

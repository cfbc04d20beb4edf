/*
 * Stand-in for the outside accounts (sign-in) SDK: the one answer its requests give in this build.
 * There is no sign-in service here, so every sign-in, registration, OAuth or binding request fails
 * with the same server-style error: nobody is signed in and no account is stored.
 */
package unnamed;

import android.content.Context;

import com.qihoo360.minilauncher.R;

import org.json.JSONException;
import org.json.JSONObject;

public final class AccountsServiceStandIn {
    /** The error type the SDK's listeners get for a failed request: the server's answer. */
    public static final int ERROR_TYPE_SERVER = 2;
    /** The status of that error: the service is not available. */
    public static final int ERROR_STATUS_UNAVAILABLE = -1;

    private AccountsServiceStandIn() {
    }

    public static String errorMessage(Context context) {
        return context.getString(R.string.accounts_service_unavailable);
    }

    /**
     * The error reply of the user-center calls, in the fields the pages read: errno/errmsg (OAuth
     * login and binding) and code/msg (account check).
     */
    public static String errorReply(Context context) {
        String message = errorMessage(context);
        try {
            JSONObject reply = new JSONObject();
            reply.put("errno", String.valueOf(ERROR_STATUS_UNAVAILABLE));
            reply.put("errmsg", message);
            reply.put("code", ERROR_STATUS_UNAVAILABLE);
            reply.put("msg", message);
            return reply.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}

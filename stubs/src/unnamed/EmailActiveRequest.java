/*
 * Stand-in for the outside accounts SDK: asks the service to send an account's activation mail
 * again, answering on the client's looper. There is no service in this build: the request fails
 * with the service's error.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class EmailActiveRequest {
    private final Context context;
    private final Handler handler;
    private final EmailActiveListener listener;

    public EmailActiveRequest(Context context, ClientAuthKeys keys, Looper looper, EmailActiveListener listener) {
        this.context = context;
        this.handler = new Handler(looper);
        this.listener = listener;
    }

    public void request(String account, String captcha) {
        final String message = AccountsServiceStandIn.errorMessage(context);
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(AccountsServiceStandIn.ERROR_TYPE_SERVER,
                        AccountsServiceStandIn.ERROR_STATUS_UNAVAILABLE, message);
            }
        });
    }
}

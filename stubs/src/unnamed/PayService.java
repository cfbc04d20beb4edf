/*
 * Stand-in for the outside billing service: the request for a phone-bill pay page. In this build
 * no payment can be started: every request fails.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

public interface PayService {

    /** Message sent when the request failed (arg1 2: no connection, else a service error). */
    int MSG_PAY_FAILED = -65532;

    void requestPay(Context context, Handler handler, boolean retry, String payType, String phoneNumber);
}

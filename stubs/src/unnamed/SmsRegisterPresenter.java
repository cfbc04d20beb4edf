/*
 * Stand-in for the outside accounts SDK: registers a mobile number by SMS code (sends the code,
 * then commits it) and tells its listener on the main thread. There is no service in this build:
 * both steps fail with the service's error; no code is sent and no account is made.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class SmsRegisterPresenter {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private SmsRegisterListener listener;

    public SmsRegisterPresenter(Context context) {
        this.context = context;
    }

    public void setListener(SmsRegisterListener listener) {
        this.listener = listener;
    }

    public void sendCaptcha(String mobile, String zone, boolean auto) {
        fail();
    }

    public void commitCaptcha(String captcha) {
        fail();
    }

    private void fail() {
        final SmsRegisterListener target = listener;
        final String message = AccountsServiceStandIn.errorMessage(context);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (target != null) {
                    target.onError(AccountsServiceStandIn.ERROR_TYPE_SERVER,
                            AccountsServiceStandIn.ERROR_STATUS_UNAVAILABLE, message);
                }
            }
        });
    }
}

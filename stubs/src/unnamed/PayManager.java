/*
 * Stand-in for the outside billing service's entry point. In this build no payment can be made:
 * every pay request fails at once with the service's error (never a pay page, never a success).
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

public class PayManager implements PayService {

    private static PayManager instance;

    /** The cover the page that opened the payment handed over, shown once by the confirm page. */
    private Bitmap thumbnail;

    public static synchronized PayManager getInstance() {
        if (instance == null) {
            instance = new PayManager();
        }
        return instance;
    }

    /** Refuses: answers with MSG_PAY_FAILED (a service error) and never with a pay page. */
    @Override
    public void requestPay(Context context, Handler handler, boolean retry, String payType, String phoneNumber) {
        if (handler != null) {
            Message msg = handler.obtainMessage(MSG_PAY_FAILED);
            msg.arg1 = 1;
            msg.sendToTarget();
        }
    }

    public Bitmap getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(Bitmap thumbnail) {
        this.thumbnail = thumbnail;
    }

    /**
     * The pay page's result (0 paid, 100 failed, 200 cancelled). The stand-in records nothing: no
     * payment is ever taken as made in this build.
     */
    public void onPayResult(int code, String result) {
    }
}

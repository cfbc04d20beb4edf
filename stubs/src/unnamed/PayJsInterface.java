/*
 * Stand-in for the outside billing service: the script bridge ("paywebview") through which the
 * service's pay page tells the app how a payment ended. In this build no payment is ever taken:
 * whatever the page reports, the stand-in reports the payment as not made (result code 2, no
 * "PayResult") and closes the pay page.
 */
package unnamed;

import android.app.Activity;
import android.webkit.JavascriptInterface;

public class PayJsInterface {

    /** The result code a pay page returns when no payment was made. */
    public static final int RESULT_NOT_PAID = 2;

    private final Activity activity;

    public PayJsInterface(Activity activity, Object listener) {
        this.activity = activity;
    }

    /** Called by the pay page when it is done; the stand-in always answers "not paid". */
    @JavascriptInterface
    public void onPayResult(String result) {
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.setResult(RESULT_NOT_PAID);
                activity.finish();
            }
        });
    }
}

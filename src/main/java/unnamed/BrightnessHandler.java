/*
 * Sets the flashlight white-screen window to full brightness once that activity is on top,
 * checking again every 200 ms until it is.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.view.WindowManager;

import com.qihoo360.minilauncher.widget.switcher.WhiteScreenForFlashlightActivity;

public class BrightnessHandler extends Handler {
    final WhiteScreenForFlashlightActivity activity;

    public BrightnessHandler(WhiteScreenForFlashlightActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages that arrive after the activity starts finishing are dropped, which also ends
        // the 200 ms retry loop.
        if (!activity.isFinishing()) {
            switch (msg.what) {
                case 1:
                    if (!MathUtils.isTopActivity(activity.getApplicationContext(), WhiteScreenForFlashlightActivity.class)) {
                        // Not on top yet, so brightness stays untouched and the same check is
                        // queued again 200 ms later.
                        WhiteScreenForFlashlightActivity.getHandler(activity).sendEmptyMessageDelayed(1, 200);
                        break;
                    }
                    Window window = activity.getWindow();
                    WindowManager.LayoutParams params = window.getAttributes();
                    // 1.0 is the top of the window brightness override range and applies only to
                    // this window.
                    params.screenBrightness = 1.0f;
                    window.setAttributes(params);
                    break;
            }
        }
    }
}

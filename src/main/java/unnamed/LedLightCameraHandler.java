/*
 * Handler that, for message 1, calls the static LedLightCameraActivity.handleDelayedMessage with
 * the activity given at construction; every other message is ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.qihoo360.minilauncher.widget.switcher.resolver.light.LedLightCameraActivity;

public class LedLightCameraHandler extends Handler {
    final LedLightCameraActivity activity;

    public LedLightCameraHandler(LedLightCameraActivity owner) {
        super();
        this.activity = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                LedLightCameraActivity.handleDelayedMessage(this.activity);
                return;
            default:
                return;
        }
    }
}

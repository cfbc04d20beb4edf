package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Takes the guide overlay down for good when the FORCE_HIDE broadcast arrives (see
 * GuideOverlay.attach), the same way the handler does once the chooser has left.
 */
class GuideOverlayReceiver extends BroadcastReceiver {
    final GuideOverlay overlay;

    GuideOverlayReceiver(GuideOverlay overlay) {
        this.overlay = overlay;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        overlay.dismissed = true;
        overlay.handler.removeMessages(0);
        overlay.handler.removeMessages(1);
        if (overlay.shown) {
            overlay.shown = false;
            try {
                overlay.windowManager.removeView(overlay.view);
            } catch (Exception e) {
                // not attached
            }
        }
        overlay.detach();
    }
}

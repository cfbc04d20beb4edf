/*
 * Handler that works only while the owning AutoPackageTipController has showing set: message 1
 * calls showNextTip, message 2 calls postShowNextTip, and it drops all other messages and any
 * message that arrives while not showing.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

class AnimationHandler extends Handler {
    final AutoPackageTipController owner;

    AnimationHandler(AutoPackageTipController autoPackageTipController) {
        owner = autoPackageTipController;
    }

    @Override
    public void handleMessage(Message msg) {
        if (owner.showing) {
            switch (msg.what) {
                case 1:
                    owner.showNextTip();
                    return;
                case 2:
                    owner.postShowNextTip();
                    return;
                default:
                    return;
            }
        }
    }
}

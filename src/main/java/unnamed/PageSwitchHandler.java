/*
 * Runs the delayed page switch posted by PageSwitcher.scheduleSwitch, where message 1 carries the
 * destination under "target_location". The switch applies only if that destination is still the
 * latest scheduled target, or if no target is set (-1). The pages between the old and new slot
 * then shift, and the new slot becomes current.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

class PageSwitchHandler extends Handler {
    final PageSwitcher owner;

    PageSwitchHandler(PageSwitcher owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: {
                int targetLocation = msg.getData().getInt("target_location");
                if (owner.targetIndex == targetLocation || owner.targetIndex == -1) {
                    owner.pendingIndex = null;
                    owner.shiftPages(owner.currentIndex, targetLocation);
                    owner.currentIndex = targetLocation;
                }
                break;
            }
        }
    }
}

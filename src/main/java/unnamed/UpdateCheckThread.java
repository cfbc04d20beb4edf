/*
 * Background worker started by UpdateChecker. After a 2-second delay it fetches upgrade info,
 * stores it on the owner, and sends message 1 to the owner's handler unless that version code is
 * the ignored one. Exceptions are swallowed, and the finally block records the check time and
 * releases the running flag.
 */
package unnamed;

import android.os.Message;

class UpdateCheckThread extends Thread {

    final UpdateChecker owner;

    UpdateCheckThread(UpdateChecker owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(2000);
            owner.updateInfo = UpgradeHelper.fetchUpgradeInfo(owner.context, "auto");
            int ignoredVersion = UpgradeHelper.getIgnoredVersionCode(owner.context);
            if (owner.updateInfo != null) {
                if (ignoredVersion != owner.updateInfo.getVersionCode().intValue()) {
                    Message msg = MathUtils.obtainMessage(owner.handler, 1, null, null);
                    owner.handler.sendMessage(msg);
                }
            }
        } catch (InterruptedException e) {
        } catch (Exception e) {
        } finally {
            owner.saveCheckTime();
            UpdateChecker.release();
        }
    }
}

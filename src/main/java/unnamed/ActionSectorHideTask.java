/*
 * Runnable that, when run, tells the given ActionSector's listener that the sector is no longer
 * showing by calling setShowing(false).
 */
package unnamed;

import com.qihoo360.minilauncher.features.quickaccess.ActionSector;

public class ActionSectorHideTask implements Runnable {
    final ActionSector instance;

    public ActionSectorHideTask(ActionSector actionSector) {
        this.instance = actionSector;
    }

    @Override
    public void run() {
        ActionSector.getListener(this.instance).setShowing(false);
    }
}

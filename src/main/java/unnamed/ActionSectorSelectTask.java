/*
 * Runnable that commits an ActionSector's pending selection. It first notifies the listener of the
 * change from the old index to the pending index, then animates between the two.
 */
package unnamed;

import com.qihoo360.minilauncher.features.quickaccess.ActionSector;

public class ActionSectorSelectTask implements Runnable {
    final ActionSector instance;

    public ActionSectorSelectTask(ActionSector actionSector) {
        this.instance = actionSector;
    }

    @Override
    public void run() {
        // Nothing happens when no index is pending (-1), when the pending index is past the last
        // item, or when it is already the selected one.
        if (ActionSector.getPendingIndex(this.instance) != -1 && ActionSector.getPendingIndex(this.instance) < ActionSector.getItemCount(this.instance) && ActionSector.getPendingIndex(this.instance) != ActionSector.getSelectedIndex(this.instance)) {
            // Read once so that the listener and the animation both get the same starting index.
            int oldPos = ActionSector.getSelectedIndex(this.instance);
            ActionSector.getListener(this.instance).onSelectionChanged(oldPos, ActionSector.getPendingIndex(this.instance));
            this.instance.animateSelection(oldPos, ActionSector.getPendingIndex(this.instance), true);
        }
    }
}

/*
 * Runnable that makes the sector view visible, then animates the selection from the last item to
 * the current selection, with the final flag false.
 */
package unnamed;

import android.view.View;

import com.qihoo360.minilauncher.features.quickaccess.ActionSector;

public class ActionSectorShowTask implements Runnable {
    final ActionSector instance;

    public ActionSectorShowTask(ActionSector actionSector) {
        this.instance = actionSector;
    }

    @Override
    public void run() {
        ActionSector.getSectorView(this.instance).setVisibility(View.VISIBLE);
        // Example: with 5 items and index 2 selected, the animation runs from index 4 to index 2.
        this.instance.animateSelection(ActionSector.getItemCount(this.instance) - 1, ActionSector.getSelectedIndex(this.instance), false);
    }
}

/*
 * Long-click listener that returns true for every view, so the long press counts as handled and
 * nothing else happens.
 */
package unnamed;

import android.view.View;

class ConsumeLongClickListener implements View.OnLongClickListener {
    final AutoPackageTipController owner;

    ConsumeLongClickListener(AutoPackageTipController autoPackageTipController) {
        owner = autoPackageTipController;
    }

    @Override
    public boolean onLongClick(View v) {
        return true;
    }
}

/*
 * Click listener whose onClick does nothing, so a click on its view has no effect.
 */
package unnamed;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {
    final AutoPackageTipController owner;

    NoOpClickListener(AutoPackageTipController autoPackageTipController) {
        owner = autoPackageTipController;
    }

    @Override
    public void onClick(View view) {
    }
}

/*
 * Anchor click handler that resets the owner's config and then asks the owner to schedule its
 * popup.
 */
package unnamed;

import android.view.View;

class PopupClickListener implements View.OnClickListener {

    final DelayedPopupHelper owner;

    PopupClickListener(DelayedPopupHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.config.reset();
        owner.scheduleShow();
    }
}

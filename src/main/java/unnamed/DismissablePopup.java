package unnamed;

import android.content.Context;
import android.view.View;

class DismissablePopup extends BasePopup {
    final DelayedPopupHelper owner;

    public DismissablePopup(DelayedPopupHelper owner, Context context, Item item, View view,
                            boolean useTwoStepDismiss) {
        super(context, item, view, useTwoStepDismiss);
        this.owner = owner;
    }

    /**
     * Clears the owner's reference so it no longer points at a dismissed popup.
     */
    @Override
    public void onDismiss() {
        super.onDismiss();
        this.owner.popup = null;
    }
}

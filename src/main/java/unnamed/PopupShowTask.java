package unnamed;

class PopupShowTask implements Runnable {
    final DelayedPopupHelper owner;
    private DismissablePopup popup;

    public PopupShowTask(DelayedPopupHelper delayedPopupHelper, DismissablePopup popup) {
        owner = delayedPopupHelper;
        this.popup = popup;
    }

    /**
     * The popup becomes the owner's current one, and the pending task is cleared, only if the
     * popup is still showing when this runs.
     */
    @Override
    public void run() {
        if (popup.isShowing()) {
            owner.popup = popup;
            owner.pendingTask = null;
        }
    }
}

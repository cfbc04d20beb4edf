/*
 * Removes the dismissed search view from the launcher's lifecycle callbacks. PopupDismissListener
 * posts it to the launcher handler.
 */
package unnamed;

class DismissViewRunnable implements Runnable {
    final PopupDismissListener dismissListener;

    DismissViewRunnable(PopupDismissListener popupDismissListener) {
        this.dismissListener = popupDismissListener;
    }

    @Override
    public void run() {
        this.dismissListener.launcher.getLifecycleCallbacks().unregister(this.dismissListener.view);
    }
}

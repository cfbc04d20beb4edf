/*
 * Listener given to the T9 search view. Cancelling or closing the view both dismiss the popup
 * window.
 */
package unnamed;

import android.widget.PopupWindow;

final class T9ViewCallback implements T9ViewListener {
    final PopupWindow window;

    T9ViewCallback(final PopupWindow window) {
        this.window = window;
    }

    @Override
    public void onCancel() {
        this.window.dismiss();
    }

    @Override
    public void onClose() {
        this.window.dismiss();
    }
}

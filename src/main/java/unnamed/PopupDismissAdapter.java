/*
 * Adapts DismissCallback to a PopupWindow, closing that window when onDismiss is called.
 */
package unnamed;

import android.widget.PopupWindow;

final class PopupDismissAdapter implements DismissCallback {

    final PopupWindow window;

    PopupDismissAdapter(PopupWindow window) {
        this.window = window;
    }

    @Override
    public void onDismiss() {
        this.window.dismiss();
    }

}

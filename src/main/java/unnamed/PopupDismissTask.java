/*
 * Removes the popup's shading view if one is set: stops its animation, detaches it from the drag
 * layer, then clears the reference so a second run does nothing.
 */
package unnamed;

import com.qihoo360.minilauncher.features.quickaccess.Popup;

public class PopupDismissTask implements Runnable {
    final Popup popup;

    public PopupDismissTask(Popup popup) {
        this.popup = popup;
    }

    @Override
    public void run() {
        if (Popup.getShadingView(popup) != null) {
            Popup.getShadingView(popup).clearAnimation();
            Popup.getLauncher(popup).getDragLayer().removeView(Popup.getShadingView(popup));
            Popup.setShadingView(popup, null);
        }
    }
}

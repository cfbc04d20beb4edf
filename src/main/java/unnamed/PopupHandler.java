/*
 * Handles every message the same way: unless the popup is closing, it takes the group at the
 * action sector's current section index and loads that group's icons into the icon sector with its
 * full-sector flag.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.qihoo360.minilauncher.features.quickaccess.Popup;

public class PopupHandler extends Handler {
    final Popup popup;

    public PopupHandler(Popup popup) {
        this.popup = popup;
    }

    @Override
    public void handleMessage(Message m) {
        if (!Popup.isClosing(popup)) {
            QuickAccessGroup selectedSection = Popup.getSections(popup)[Popup.getActionSector(
                    popup).getCurrentSection()];
            Popup.getIconSector(popup).setIcons(Popup.getIconLoader(popup).getSections(selectedSection),
                    true, selectedSection.isFullSector());
        }
    }
}

/*
 * What the screen manager controller needs from its host: busy state, drop targets, drag layer,
 * delete zone and content view.
 */
package unnamed;

import android.view.View;

import com.qihoo360.minilauncher.screens.DeleteZone;
import com.qihoo360.minilauncher.ui.dragdrop.DragLayer;

public interface ScreenManagerHost {
    boolean isBusy();
    DragController getListenerHub();
    DragLayer getDragLayer();
    DeleteZone getDeleteZone();
    View getContentView();
}

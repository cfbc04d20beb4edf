/*
 * Supplies the screen manager controller's host callbacks by reading through the state controller
 * to the launcher on every call. It therefore returns the launcher's current drag layer, drag
 * controller and delete zone. Busy means the launcher is still starting up.
 */
package unnamed;

import android.view.View;

import com.qihoo360.minilauncher.screens.DeleteZone;
import com.qihoo360.minilauncher.ui.dragdrop.DragLayer;

class LauncherStateHostAdapter implements ScreenManagerHost {
  final LauncherStateController controller;

  LauncherStateHostAdapter(LauncherStateController controller1) {
    controller = controller1;
  }

  @Override
  public boolean isBusy() {
    return controller.launcher.mStartingUp;
  }

  @Override
  public DragLayer getDragLayer() {
    return controller.launcher.getDragLayer();
  }

  @Override
  public DragController getListenerHub() {
    return controller.launcher.getDragControllerRef();
  }

  @Override
  public DeleteZone getDeleteZone() {
    return controller.launcher.getDeleteZone();
  }

  @Override
  public View getContentView() {
    return controller.workspace;
  }
}

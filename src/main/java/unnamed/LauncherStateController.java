/*
 * Tracks which LauncherMode the launcher is in and changes modes only through setMode. setMode
 * calls exit on the current mode before switching and enter on the new one. The enter and exit
 * helpers guard on the current mode, except enterEdit, which switches from any mode. Also owns the
 * sliding panel used to judge editing and the screen manager controller, which reaches the
 * launcher through LauncherStateHostAdapter.
 */
package unnamed;

import com.qihoo360.minilauncher.Launcher;
import com.qihoo360.minilauncher.screens.Workspace;
import com.qihoo360.minilauncher.screens.dockbar.WorkspaceDockbar;

public class LauncherStateController {
  private LauncherMode mode = LauncherMode.NORMAL;
  final Launcher launcher;
  final Workspace workspace;
  final WorkspaceDockbar dockbar;
  final SlidingPanel dragHandler;
  final ScreenManagerController dragController;

  public LauncherStateController(Launcher launcher1) {
    launcher = launcher1;
    workspace = launcher1.getWorkspace();
    dockbar = launcher1.getDockbar();
    dragHandler = new SlidingPanel(launcher);
    dragController = new ScreenManagerController(launcher.getLayoutInflater(), launcher, new LauncherStateHostAdapter(this));
  }

  public void enterScreenManager(boolean synthetic) {
    if (mode == LauncherMode.NORMAL)
      setMode(LauncherMode.SCREEN_MANAGER, synthetic);
  }

  public void exitScreenManager(boolean synthetic) {
    if (mode == LauncherMode.SCREEN_MANAGER)
      setMode(LauncherMode.NORMAL, synthetic);
  }

  public void clearDrag() {
    dragController.hidePreview();
  }

  public boolean isDragging() {
    return dragController.isShown();
  }

  /**
   * Unguarded. From the screen manager it exits that mode first; from edit it runs exit and enter
   * again with the new cell info.
   */
  public void enterEdit(CellContextInfo cellInfo, boolean isSynthetic) {
    setMode(LauncherMode.EDIT, isSynthetic, cellInfo);
  }

  public void exitEdit(boolean isSynthetic) {
    if (mode == LauncherMode.EDIT)
      setMode(LauncherMode.NORMAL, isSynthetic);
  }

  public boolean isEditing() {
    // Parsed as (EDIT and panel present) ? panel.isActive() : false, so being in EDIT alone is not
    // enough.
    return mode == LauncherMode.EDIT && dragHandler != null ? dragHandler.isActive() : false;
  }

  public void setMode(LauncherMode newMode, boolean isSynthetic, Object... params) {
    // Runs even when newMode equals the current mode, and params reach only the new mode's enter.
    mode.exit(this, isSynthetic);
    mode = newMode;
    mode.enter(this, isSynthetic, params);
  }

  public void onScreenChanged(boolean showBackground, int position) {
    dragController.adjustPadding(showBackground, position);
  }

  /**
   * Leaves edit mode or the screen manager; false when the launcher was already in normal mode.
   */
  public boolean handleBackPressed() {
    if (mode == LauncherMode.NORMAL)
      return false;
    setMode(LauncherMode.NORMAL, true);
    return true;
  }

  public void refresh(boolean refreshPreview) {
    workspace.refreshEditMode();
    if (refreshPreview)
      dragController.refreshPreview();
  }

  public void onBindingFinished() {
    dragController.refreshPreview();
  }

  public void setEnabled(boolean enabled) {
    // The flag is static, so it applies to every ScreenManagerController. Disabling also leaves an
    // open screen manager, passing false as synthetic.
    ScreenManagerController.enabled = enabled;
    if (!enabled)
      exitScreenManager(false);
  }
}

/*
 * Handles the OK button of the delete-screen dialog: it resets the confirm timer, then removes the
 * current screen.
 */
package unnamed;

import android.content.DialogInterface;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
  final EditModeController editor;

  DeleteConfirmListener(EditModeController editor) {
    this.editor = editor;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    editor.resetDragState();
    editor.trimAddScreens();
  }
}

/*
 * Click handler for the leading add button: it resets the confirm timer, then inserts a screen at
 * index 1.
 */
package unnamed;

import android.view.View;

class LeadingAddScreenClickListener implements View.OnClickListener {
  final EditModeController editor;

  LeadingAddScreenClickListener(EditModeController editor) {
    this.editor = editor;
  }

  @Override
  public void onClick(View v) {
    editor.resetDragState();
    editor.addScreen(true);
  }
}

/*
 * Click handler for the trailing add button: it resets the confirm timer, then inserts a screen
 * just before the trailing AddScreen.
 */
package unnamed;

import android.view.View;

class TrailingAddScreenClickListener implements View.OnClickListener {
  final EditModeController editor;

  TrailingAddScreenClickListener(EditModeController editor) {
    this.editor = editor;
  }

  @Override
  public void onClick(View v) {
    editor.resetDragState();
    editor.addScreen(false);
  }
}

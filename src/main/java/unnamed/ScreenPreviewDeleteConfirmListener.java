/*
 * Positive-button handler of the delete confirmation; it removes the screen index captured when
 * the dialog was built, through the preview that showed it.
 */
package unnamed;

import android.content.DialogInterface;

class ScreenPreviewDeleteConfirmListener implements DialogInterface.OnClickListener {
    final ScreenPreview preview;
    final int index;

    ScreenPreviewDeleteConfirmListener(ScreenPreview preview, int index) {
        this.preview = preview;
        this.index = index;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        preview.removeScreen(index);
    }
}

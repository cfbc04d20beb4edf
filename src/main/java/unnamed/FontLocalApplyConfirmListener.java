/*
 * Dialog button handler for a font. The positive button starts a FontLocalConfirmThread, which
 * calls font.delete with the stored listener off the UI thread; any other button only dismisses
 * the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.qihoo360.minilauncher.themes.font.page.FontLocalPreviewActivity;

public class FontLocalApplyConfirmListener implements DialogInterface.OnClickListener {
	final FontLocalPreviewActivity activity;
	final FontBase font;
	final FontListener listener;

	public FontLocalApplyConfirmListener(FontLocalPreviewActivity activity, FontBase font, FontListener listener) {
		this.activity = activity;
		this.font = font;
		this.listener = listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON_POSITIVE) {
			Thread confirmThread = new FontLocalConfirmThread(this);
			confirmThread.start();
		} else {
			dialog.dismiss();
		}
	}
}

/*
 * Dialog handler that dismisses the dialog only when the positive button is pressed and does
 * nothing for other buttons.
 */
package unnamed;

import android.content.DialogInterface;

import com.qihoo360.minilauncher.themes.font.page.FontLocalPreviewActivity;

public class FontLocalPreviewDismissListener implements DialogInterface.OnClickListener {
	final FontLocalPreviewActivity activity;

	public FontLocalPreviewDismissListener(FontLocalPreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON_POSITIVE) {
			dialog.dismiss();
		}
	}
}

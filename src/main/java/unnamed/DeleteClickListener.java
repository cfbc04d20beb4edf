/*
 * Confirmation listener that asks the preview activity to redownload its theme, but only when the
 * positive button is pressed; any other button is ignored here.
 */
package unnamed;

import android.content.DialogInterface;

import com.qihoo360.minilauncher.themes.theme.page.ThemeLocalPreviewActivity;

public class DeleteClickListener implements DialogInterface.OnClickListener {
	final ThemeLocalPreviewActivity activity;

	public DeleteClickListener(ThemeLocalPreviewActivity activity2) {
		this.activity = activity2;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		if (which == DialogInterface.BUTTON_POSITIVE) {
			ThemeLocalPreviewActivity.callRedownloadTheme(activity);
		}
	}

}

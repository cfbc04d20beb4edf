/*
 * Dialog handler for the theme preview: the positive button opens the wireless settings screen,
 * and any other button dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.qihoo360.minilauncher.themes.theme.page.ThemeLocalPreviewActivity;

public class ThemeLocalPreviewClickListener implements DialogInterface.OnClickListener {
	final ThemeLocalPreviewActivity activity;

	public ThemeLocalPreviewClickListener(ThemeLocalPreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON_POSITIVE) {
			SettingsLauncher.openWirelessSettings(activity);
		} else {
			dialog.dismiss();
		}
	}
}

/*
 * Handles the buttons of a theme-apply dialog. On the positive button it starts an
 * ApplyThemeThread, which reads the theme, activity and callback fields below to apply the theme
 * off the main thread. Any other button only dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.qihoo360.minilauncher.themes.theme.page.ThemeLocalPreviewActivity;

public class ApplyClickListener implements DialogInterface.OnClickListener {
	final ThemeBase theme;
	final ThemeLocalPreviewActivity activity;
	final ThemeCallback callback;

	public ApplyClickListener(ThemeLocalPreviewActivity activity2, final ThemeBase pTheme, final ThemeCallback pCallback) {
		theme = pTheme;
		activity = activity2;
		callback = pCallback;
	}

	@Override
	public void onClick(final DialogInterface diaInterface, final int which) {
		if (which == DialogInterface.BUTTON_POSITIVE) {
			new ApplyThemeThread(this).start();
		} else {
			diaInterface.dismiss();
		}
	}

}

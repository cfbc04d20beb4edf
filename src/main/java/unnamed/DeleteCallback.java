package unnamed;

import com.qihoo360.minilauncher.themes.theme.page.ThemeLocalPreviewActivity;

/**
 * Told when a theme has been removed without leaving the screen (a zip theme); the activity then
 * checks the removal and reports it. An uninstalled APK theme reports through onActivityResult.
 */
public class DeleteCallback implements ThemeCallback {
	final ThemeLocalPreviewActivity activity;

	public DeleteCallback(ThemeLocalPreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onThemeReady(ThemeBase pTheme) {
		activity.checkDeleted();
	}
}

/*
 * Task that clears the theme preview activity's images when run.
 */
package unnamed;

import com.qihoo360.minilauncher.themes.theme.page.ThemeLocalPreviewActivity;

public class ThemeLocalPreviewRunnable implements Runnable {
	final ThemeLocalPreviewActivity activity;

	public ThemeLocalPreviewRunnable(ThemeLocalPreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		ThemeLocalPreviewActivity.invokeClearImages(activity);
	}
}

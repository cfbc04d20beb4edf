/*
 * Background half of the preview reload. It loads the activity's theme, then posts
 * MSG_RELOAD_FINISHED through the activity's handler, so the UI refresh always follows the load.
 */
package unnamed;

import com.qihoo360.minilauncher.themes.theme.page.ThemeLocalPreviewActivity;

class PreviewReloadThread extends Thread {
	final PreviewHandler    handler;

	PreviewReloadThread(final PreviewHandler pHandler) {
		super();
		handler = pHandler;
	}

	@Override
	public void run() {
		ThemeLocalPreviewActivity.invokeLoadTheme(handler.activity);
		ThemeLocalPreviewActivity.getHandler(handler.activity).sendEmptyMessage(PreviewHandler.MSG_RELOAD_FINISHED);
	}

}

/*
 * Background half of the overview reload. It reloads the theme list, then posts
 * MSG_RELOAD_FINISHED through the fragment's handler, so the UI update only runs after loading
 * completes.
 */
package unnamed;

import com.qihoo360.minilauncher.themes.theme.page.ThemeLocalOverviewFragment;

class OverviewReloadThread extends Thread {
	final OverviewHandler    handler;

	OverviewReloadThread(final OverviewHandler pHandler) {
		super();
		handler = pHandler;
	}

	@Override
	public void run() {
		ThemeLocalOverviewFragment.callReloadThemes(handler.overviewFragment);
		ThemeLocalOverviewFragment.getHandler(handler.overviewFragment).sendEmptyMessage(OverviewHandler.MSG_RELOAD_FINISHED);
	}

}

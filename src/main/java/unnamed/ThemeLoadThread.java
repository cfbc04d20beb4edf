/*
 * Runs ThemeApplyHelper.loadTheme on a separate thread, passing the owning theme's context and
 * code with the handler and both flags fixed at construction.
 */
package unnamed;

import android.os.Handler;

class ThemeLoadThread extends Thread {

	final boolean    forceUpdate;
	final boolean    quiet;
	final Handler    handler;
	final ThemeBase owner;

	ThemeLoadThread(final ThemeBase pTheme, final Handler pHandler, final boolean pUpdate, final boolean pQuiet) {
		owner = pTheme;
		handler = pHandler;
		forceUpdate = pUpdate;
		quiet = pQuiet;
	}

	@Override
	public void run() {
		ThemeApplyHelper.loadTheme(owner.context, owner.code, handler, forceUpdate, quiet);
	}

}

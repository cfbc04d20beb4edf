/*
 * Carries the arguments of one theme apply so applyThemeAsync can run ThemeApplyHelper.applyTheme
 * on a new thread, with null for the last argument.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

final class ThemeApplyRunnable implements Runnable {
	final Context context;
	final ThemeBase theme;
	final Handler parent;
	final long startTime;
	final boolean useCache;

	ThemeApplyRunnable(Context context, ThemeBase theme, Handler parent, long startTime, boolean useCache) {
		this.context = context;
		this.theme = theme;
		this.parent = parent;
		this.startTime = startTime;
		this.useCache = useCache;
	}

	@Override
	public void run() {
		ThemeApplyHelper.applyTheme(this.context, this.theme, this.parent, this.startTime, this.useCache, null);
	}
}

/*
 * Thread that runs ThemeApplyHelper.loadTheme with the stored arguments; startLoad creates it so
 * lookup and apply happen off the caller's thread.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

final class ThemeLoadThread2 extends Thread {
	final Context context;
	final String name;
	final Handler parent;
	final boolean useCache;
	final boolean fullApply;

	ThemeLoadThread2(Context context, String name, Handler parent, boolean useCache, boolean fullApply) {
		super();
		this.context = context;
		this.name = name;
		this.parent = parent;
		this.useCache = useCache;
		this.fullApply = fullApply;
	}

	@Override
	public void run() {
		ThemeApplyHelper.loadTheme(this.context, this.name, this.parent, this.useCache, this.fullApply);
	}
}

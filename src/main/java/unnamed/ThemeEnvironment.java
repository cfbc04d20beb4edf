/*
 * Holds the screen metrics and scale info for a LockLayout. init must run first, since it creates
 * the ScreenMetrics and sets up the shared Invalidator and ParameterContainer with the context and
 * theme info.
 */
package unnamed;

import android.content.Context;

public class ThemeEnvironment {
    final LockLayout owner;
    private ScreenMetrics engine;
    private final ScaleInfo scaleInfo = new ScaleInfo();

    public ThemeEnvironment(LockLayout owner) {
        this.owner = owner;
    }

    public void init(final Context context, final ThemeInfo meta) {
        this.engine = new ScreenMetrics(context);
        Invalidator.setContext(context);
        Invalidator.setThemeInfo(meta);
        ParameterContainer.init(context);
    }

    public ScreenMetrics getEngine() {
        return this.engine;
    }

    public ScaleInfo getScaleInfo() {
        return this.scaleInfo;
    }
}

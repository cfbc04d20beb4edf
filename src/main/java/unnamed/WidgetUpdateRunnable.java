/*
 * Runs WidgetHelper.updateWidgetSize for one widget host view, passing the stored x and y twice,
 * as both the first and the second pair of values.
 */
package unnamed;

import android.appwidget.AppWidgetHostView;

import com.qihoo360.minilauncher.Launcher;

public class WidgetUpdateRunnable implements Runnable {

    final Launcher launcher;
    final AppWidgetHostView hostView;
    final int x;
    final int y;

    public WidgetUpdateRunnable(Launcher launcher, AppWidgetHostView hostView, int x, int y) {
        this.launcher = launcher;
        this.hostView = hostView;
        this.x = x;
        this.y = y;
    }

    @Override
    public void run() {
        WidgetHelper.updateWidgetSize(hostView, x, y, x, y);
    }

}

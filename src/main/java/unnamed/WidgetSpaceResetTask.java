/*
 * Runnable whose only action is to set D on the held WidgetSpace to true, on whichever thread runs
 * it.
 */
package unnamed;

import mobi.intuitit.android.widget.WidgetSpace;

public class WidgetSpaceResetTask implements Runnable {
    final WidgetSpace widgetSpace;

    public WidgetSpaceResetTask(WidgetSpace widgetSpace) {
        this.widgetSpace = widgetSpace;
    }

    @Override
    public void run() {
        widgetSpace.D = true;
    }
}

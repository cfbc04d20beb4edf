/*
 * Delayed long-press check for a WidgetView that works like ClockWidgetLongPressRunnable;
 * resetPressState stores the window attach count as the mode that run compares.
 */
package unnamed;

import com.qihoo360.minilauncher.widget.WidgetView;

public class WidgetViewLongPressRunnable implements Runnable {

    final WidgetView widgetView;

    public WidgetViewLongPressRunnable(WidgetView widgetView) {
        this.widgetView = widgetView;
    }

    @Override
    public void run() {

        // Needs a long-press checker, window focus and a mode equal to attachCountOf;
        // performLongClick runs only if the view is not already long-pressed, and the flag is set
        // only when the click was handled.
        if (WidgetView.getLongPressChecker(widgetView) != null &&
                widgetView.hasWindowFocus() &&
                WidgetView.getMode(widgetView) == WidgetView.attachCountOf(widgetView)) {
            final boolean handled;
            if (!WidgetView.isLongPressed(widgetView))
                handled = widgetView.performLongClick();
            else
                handled = false;
            if (handled) {
                WidgetView.setLongPressed(widgetView, true);
            }
        }
    }

    public void resetPressState() {
        WidgetView.setMode(widgetView, WidgetView.getWindowAttachCount(widgetView));
    }

}

/*
 * Delayed long-press check for a ClockWidgetContentView: when run it triggers performLongClick if
 * the press is still valid, and resetPressState records the value that check compares against.
 */
package unnamed;

import com.qihoo360.minilauncher.widget.clock.ClockWidgetContentView;

public class ClockWidgetLongPressRunnable implements Runnable {

    final ClockWidgetContentView clockView;

    public ClockWidgetLongPressRunnable(ClockWidgetContentView clockView) {
        this.clockView = clockView;
    }

    @Override
    public void run() {
        // Fires only while the view has a parent and window focus and the mode saved by
        // resetPressState still equals attachCountOf.
        if (ClockWidgetContentView.parentOf(clockView) != null &&
                clockView.hasWindowFocus() &&
                ClockWidgetContentView.getMode(clockView) == ClockWidgetContentView.attachCountOf(clockView)) {

            final boolean handled;
            if (!ClockWidgetContentView.isLongPressed(clockView)) {

                handled = clockView.performLongClick();

            } else {
                handled = false;
            }
            // The long-pressed flag is set only when performLongClick was handled, and while it
            // stays set later runs do nothing.
            if (handled) {
                ClockWidgetContentView.setLongPressed(clockView, true);
            }
        }
    }

    public void resetPressState() {
        ClockWidgetContentView.setMode(clockView, ClockWidgetContentView.windowAttachCountOf(clockView));
    }

}

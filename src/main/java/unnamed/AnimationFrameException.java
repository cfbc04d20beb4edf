/*
 * Widget error whose action string is fixed to the frame-animation error action, with the caller's
 * message passed through to WidgetException.
 */
package unnamed;

import mobi.intuitit.android.widget.WidgetSpace;

public class AnimationFrameException extends WidgetException {
    public AnimationFrameException(WidgetSpace widget, String msg) {
        super(widget, "mobi.intuitit.android.hpp.ERROR_FRAME_ANIMATION", msg);
    }
}

/*
 * Posts a popup for the current item after a delay when the anchor is clicked, via
 * PopupClickListener, which resets config first. target is read from config only while unset and
 * is then written back to config. A popup is built and posted only when none is showing and no
 * task is pending, so repeated clicks within the delay post nothing more.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.view.View;

/**
 * Shows a DismissablePopup at anchor after 150 ms. The anchor is visible and clickable only if
 * config reported a menu at construction.
 */
public class DelayedPopupHelper {

    /*package*/ SlideDelegate config;
    /*package*/ DismissablePopup popup;

    private Context context;
    private Handler handler;
    private View anchor;

    /**
     * Once set, target is reused by later calls instead of being reread from config.
     */
    protected Item target;

    /*package */ PopupShowTask pendingTask;


    public DelayedPopupHelper(Context context, Handler handler, View anchor, SlideDelegate config) {
        this.context = context;
        this.handler = handler;
        this.anchor = anchor;
        this.config = config;

        if (config.hasMenu()) {
            anchor.setVisibility(View.VISIBLE);
            anchor.setOnClickListener(new PopupClickListener(this));
        } else {
            anchor.setVisibility(View.GONE);
        }
    }

    public boolean isPopupShowing() {
        return popup != null && popup.isShowing();
    }

    /**
     * Returns true only when a show task was posted. A non-null pendingTask blocks further
     * scheduling until it is reset.
     */
    public boolean scheduleShow() {
        if (target == null) {
            target = config.getState();
        }

        config.setState(target);
        if (!isPopupShowing() && target != null && pendingTask == null) {
            final DismissablePopup popup = new DismissablePopup(this, context, target, anchor, true);

            pendingTask = new PopupShowTask(this, popup);
            handler.postDelayed(pendingTask, 150);
            return true;
        }
        return false;
    }
}

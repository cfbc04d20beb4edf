package unnamed;

import android.view.View;

/**
 * Lets through one click per interval, so a double tap on a widget acts once. A click is also
 * refused while the view is not on screen.
 */
public class ClickThrottle {
    private static final long DEFAULT_INTERVAL = 500L;

    private final View view;
    private final long interval;
    private long lastClickTime;

    /** intervalMs null takes the default 500 ms. */
    public ClickThrottle(View view, Long intervalMs) {
        this.view = view;
        this.interval = intervalMs == null ? DEFAULT_INTERVAL : intervalMs.longValue();
    }

    /**
     * True when the click at time now (ms) may act; it is then remembered as the last one.
     */
    public boolean tryClick(long now) {
        if (view != null && !view.isShown()) {
            return false;
        }
        // A clock set backwards must not block clicks until it catches up.
        if (now >= lastClickTime && now - lastClickTime < interval) {
            return false;
        }
        lastClickTime = now;
        return true;
    }
}

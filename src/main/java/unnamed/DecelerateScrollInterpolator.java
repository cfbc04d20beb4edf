/*
 * Wraps a DecelerateInterpolator with factor 1, which gives 1 - (1 - t)^2, e.g. 0.75 at t = 0.5.
 * setScrollSize and reset have no effect.
 */
package unnamed;

import android.view.animation.DecelerateInterpolator;

class DecelerateScrollInterpolator extends ScrollInterpolator {
    private final DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator(
            1.0f);

    public DecelerateScrollInterpolator() {
    }

    public void setScrollSize(int size) {
    }

    public void reset() {
    }

    public float getInterpolation(float t) {
        return decelerateInterpolator.getInterpolation(t);
    }
}

/*
 * Adapts the platform AccelerateDecelerateInterpolator to the ScrollInterpolator contract.
 * setScrollSize and reset do nothing, so every scroll uses the same curve, e.g. 0.5 at t = 0.5.
 */
package unnamed;

import android.view.animation.AccelerateDecelerateInterpolator;

class AccelerateDecelerateScrollInterpolator extends ScrollInterpolator {
    private final AccelerateDecelerateInterpolator accelerateDecelerateInterpolator = new AccelerateDecelerateInterpolator();

    public AccelerateDecelerateScrollInterpolator() {
    }

    public void setScrollSize(int size) {
    }

    public void reset() {
    }

    public float getInterpolation(float t) {
        return accelerateDecelerateInterpolator.getInterpolation(t);
    }
}

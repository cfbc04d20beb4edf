/*
 * Averages two platform curves: an OvershootInterpolator with tension 0, giving (t - 1)^3 + 1, and
 * a DecelerateInterpolator with factor 1, giving 1 - (1 - t)^2. At t = 0.5 they give 0.875 and
 * 0.75, so the result is 0.8125. setScrollSize and reset do nothing.
 */
package unnamed;

import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;

class OvershootDecelerateInterpolator extends ScrollInterpolator {
    private final OvershootInterpolator overshootInterpolator = new OvershootInterpolator(
            0.0f);
    private final DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator(
            1.0f);

    public OvershootDecelerateInterpolator() {
    }

    public void setScrollSize(int size) {
    }

    public void reset() {
    }

    public float getInterpolation(float t) {
        return (overshootInterpolator.getInterpolation(t) + decelerateInterpolator
                .getInterpolation(t)) / 2.0f;
    }
}

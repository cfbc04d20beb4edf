/*
 * Cubic easing f(t)=4.6t³−9.3t²+5.7t, which maps 0 to 0 and 1 to 1 but overshoots to about 1.1
 * mid-way. Reverse mode mirrors the curve as 1−f(1−t).
 */
package unnamed;

import android.view.animation.Interpolator;

class EaseInterpolator implements Interpolator {
    private boolean reverse = false;

    public EaseInterpolator(boolean reverse) {
        this.reverse = reverse;
    }

    public EaseInterpolator() {
        this(false);
    }

    @Override
    public float getInterpolation(float progress) {
        if (!this.reverse) {
            return easeCurve(progress);
        }
        return 1.0f - easeCurve(1.0f - progress);
    }

    private float easeCurve(float t) {
        return ((((4.6f * t) * t) - (9.3f * t)) + 5.7f) * t;
    }
}

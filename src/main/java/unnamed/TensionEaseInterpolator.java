/*
 * Overshoot-style curve ((T + 1)f + T)f^2 + 1 with f = t - 1. Tension starts at 1.3 when
 * RomUtil.isOvershootEnabled() returns true, and at 0 otherwise.
 */
package unnamed;

public class TensionEaseInterpolator extends ScrollInterpolator {
    private float mTension;

    public TensionEaseInterpolator() {
        mTension = RomUtil.isOvershootEnabled() ? 1.3f : 0.0f;
    }

    public void setScrollSize(int i) {
        mTension = i > 0 ? 0.0f / i : 0.0f;
    }

    public void reset() {
        mTension = 0.0f;
    }

    public float getInterpolation(float i) {
        float f = (i - 1.0f);
        // With tension 1.3 at t = 0.9 the value is 1.0107, past 1; with tension 0 it is 1 + f^3.
        return (f * (mTension + 1.0f) + mTension) * (f * f) + 1.0f;
    }
}
